/*
 * Gives NewJodi the name "Same FC", used as its title and game name instead of the "gametype"
 * extra.
 */
package games.bazar.teerbazaronline.NewGames;

import games.bazar.teerbazaronline.NewJodi;

/** The Same FC bet: the single-number screen under its own title and game name. */
public class SameFCActivity extends NewJodi {
    public SameFCActivity() {
        super("Same FC");
    }
}
