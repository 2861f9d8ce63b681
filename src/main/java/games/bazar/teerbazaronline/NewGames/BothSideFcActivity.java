/*
 * Gives NewJodi the name "Both Side FC", which it uses as both title and game name in place of the
 * "gametype" extra.
 */
package games.bazar.teerbazaronline.NewGames;

import games.bazar.teerbazaronline.NewJodi;

/** The Both Side FC bet: the single-number screen under its own title and game name. */
public class BothSideFcActivity extends NewJodi {
    public BothSideFcActivity() {
        super("Both Side FC");
    }
}
