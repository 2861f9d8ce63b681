/*
 * Stores one digit and the points entered for it; only the points change after construction.
 */
package games.bazar.teerbazaronline.Model;

/** A digit with the points put on it; type is "house" or "end". */
public class DigitPointModel {
    private final String digit, type, game_name;
    /**
     * Changed in place by DigitPointAdapter's text watcher as the user types.
     */
    private String point;

    public DigitPointModel(String digit, String point, String type) {
        // Gives an empty game name.
        this(digit, point, type, "");
    }

    public DigitPointModel(String digit, String point, String type, String game_name) {
        this.digit = digit;
        this.point = point;
        this.type = type;
        this.game_name = game_name;
    }

    public String getDigit() {
        return digit;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getType() {
        return type;
    }

    public String getGame_name() {
        return game_name;
    }
}
