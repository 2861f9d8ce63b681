/*
 * Gives NewJodi the name "Direct FC", used as its title and game name instead of the "gametype"
 * extra.
 */
package games.bazar.teerbazaronline.NewGames;

import games.bazar.teerbazaronline.NewJodi;

/** The Direct FC bet: the single-number screen under its own title and game name. */
public class DirectFCActivity extends NewJodi {
    public DirectFCActivity() {
        super("Direct FC");
    }
}
