/*
 * Holds one bid row, fixed at construction, as addData2 creates and bidsDialog submits it.
 */
package games.bazar.teerbazaronline.Model;

/** One bid row: a number, its points, its bet type and the game it belongs to. */
public class TableModel {
    /**
     * points must hold a whole number, since bidsDialog parses it to sum the bids.
     */
    private final String digits, points, bettype, game_name;

    public TableModel(String digits, String points, String bettype, String game_name) {
        this.digits = digits;
        this.points = points;
        this.bettype = bettype;
        this.game_name = game_name;
    }

    public String getDigits() {
        return digits;
    }

    public String getPoints() {
        return points;
    }

    public String getBettype() {
        return bettype;
    }

    public String getGame_name() {
        return game_name;
    }
}
