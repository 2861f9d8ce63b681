/*
 * Callback that getBetSession calls with a market's session times once the backend answers.
 */
package games.bazar.teerbazaronline.Intefaces;

import java.util.HashMap;

/** Receives a market's bet session: "s_diff" and "e_diff", seconds from now to its start and end. */
public interface VolleyCallBack {
    void getTimeDiffrence(HashMap<String, String> map);
}
