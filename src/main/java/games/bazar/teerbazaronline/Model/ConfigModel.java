/*
 * Holds the minimum and maximum bid amounts as the strings the backend sent, fixed at
 * construction.
 */
package games.bazar.teerbazaronline.Model;

public class ConfigModel {
    private final String min_bid_amount, max_bid_amount;

    public ConfigModel(String min_bid_amount, String max_bid_amount) {
        this.min_bid_amount = min_bid_amount;
        this.max_bid_amount = max_bid_amount;
    }

    public String getMin_bid_amount() {
        return min_bid_amount;
    }

    public String getMax_bid_amount() {
        return max_bid_amount;
    }
}
