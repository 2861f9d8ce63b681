/*
 * Reads the signed-in user's id from the private "session" preferences and returns it in a fresh
 * map under "id", with an empty string when no id is stored.
 */
package games.bazar.teerbazaronline.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/** The signed-in user, as sign-in leaves it in the "session" preferences. */
public class Session_management {
    private final SharedPreferences prefs;

    public Session_management(Context context) {
        prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        user.put("id", prefs.getString("id", ""));
        return user;
    }
}
