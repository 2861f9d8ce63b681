/*
 * Gathers the helpers that every betting screen shares. Every backend call goes through post,
 * which sends a POST to BASE_URL plus the call name; a successful answer reaches the caller's
 * listener, which checks the "responce" flag and reads "data", "message" or "error", while a
 * Volley failure dismisses the loading bar, re-enables an optional button and shows
 * VolleyErrorMessage. The network receiver and the countdowns hand their cleanup to onDestroy,
 * which ties it to the screen's lifecycle, so the Context given to the constructor must also be a
 * LifecycleOwner. Bids are built row by row with addData2, then one of the setBidsDialog variants
 * funnels into bidsDialog, which confirms them and posts insert_bid.
 */
package games.bazar.teerbazaronline.Common;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import games.bazar.teerbazaronline.Adapter.TableAdaper;
import games.bazar.teerbazaronline.Intefaces.OnGetConfigData;
import games.bazar.teerbazaronline.Intefaces.VolleyCallBack;
import games.bazar.teerbazaronline.Model.ConfigModel;
import games.bazar.teerbazaronline.Model.TableModel;
import games.bazar.teerbazaronline.R;
import games.bazar.teerbazaronline.utils.AppController;
import games.bazar.teerbazaronline.utils.CustomJsonRequest;
import games.bazar.teerbazaronline.utils.LoadingBar;
import games.bazar.teerbazaronline.utils.Session_management;

import java.time.Duration;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What every screen shares: the backend calls, the countdowns, the bid table and the bids dialog.
 */
public class Common {
    /**
     * Each call name is appended to this prefix, so post("get_wallet", ...) posts to the prefix
     * followed by get_wallet.
     */
    private static final String BASE_URL = "https://backend.example/api/";
    /**
     * Used for toasts, dialogs, inflation and receivers, and cast to LifecycleOwner in onDestroy;
     * an AppCompatActivity serves both roles.
     */
    private final Context context;

    public Common(Context context) {
        this.context = context;
    }

    /** Tells the user, as long as the screen lives, whenever the device has no network. */
    public void registerNetworkBroadcast() {
        // The receiver ignores the intent's extras and asks ConnectivityManager for the active
        // network each time, so any change that leaves no connected network shows the toast.
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                NetworkInfo info = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    showToast("No internet connection");
                }
            }
        };
        // Each call registers a new receiver, so calling this twice on one screen gives two toasts
        // per change until the screen is destroyed.
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Pairs the register with exactly one unregister, at ON_DESTROY of the same screen.
        onDestroy(() -> context.unregisterReceiver(receiver));
    }

    /** Runs release when the screen that made this Common is destroyed. */
    private void onDestroy(final Runnable release) {
        ((LifecycleOwner) context).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            // Every other lifecycle event passes through the observer without effect.
            if (event == Lifecycle.Event.ON_DESTROY) {
                release.run();
            }
        });
    }

    public String getUserID() {
        // Reads the "id" entry of the stored session details, building a new Session_management
        // over this context on each call.
        return new Session_management(context).getUserDetails().get("id");
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void setWallet_Amount(TextView textView, LoadingBar progressDialog, String user_id) {
        setWallet(textView, progressDialog, user_id, "main_wallet_points");
    }

    public void setWinningWallet_Amount(TextView textView, LoadingBar progressDialog, String user_id) {
        setWallet(textView, progressDialog, user_id, "wallet_points");
    }

    /** Shows one wallet's balance as a plain number, which the screens parse back. */
    private void setWallet(final TextView textView, final LoadingBar progressDialog, String user_id, final String wallet) {
        // The bar is shown before posting; the success listener and post's error path both dismiss
        // it, so it never stays up after an answer.
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        post("get_wallet", params, progressDialog, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                // The success flag is read under the key "responce", spelled exactly so;
                // optBoolean gives false when it is absent, which takes the error branch.
                if (response.optBoolean("responce")) {
                    // The wallet key picks the balance: "main_wallet_points" for the main wallet,
                    // "wallet_points" for the winning one; the text is written as the backend
                    // sends it.
                    textView.setText(response.optJSONObject("data").optString(wallet));
                } else {
                    showToast(response.optString("error"));
                }
            }
        });
    }

    /** Hands the market's s_diff and e_diff to the callback, which dismisses the loading bar. */
    public void getBetSession(String matka_id, final LoadingBar progressDialog, final VolleyCallBack callBack) {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("matka_id", matka_id);
        post("get_bet_session", params, progressDialog, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // On success the bar stays up, since dismissing it is left to callBack; only the
                // failure branch dismisses it here.
                if (response.optBoolean("responce")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("s_diff", response.optString("s_diff"));
                    map.put("e_diff", response.optString("e_diff"));
                    // Both values are passed on as the strings the backend sent; optString gives
                    // "" for a missing one.
                    callBack.getTimeDiffrence(map);
                } else {
                    progressDialog.dismiss();
                    showToast(response.optString("error"));
                }
            }
        });
    }

    public void getConfigData(final OnGetConfigData onGetConfigData) {
        // Passes null as the loading bar, so a transport failure only shows the toast.
        post("get_config", new HashMap<String, String>(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // data is read before the flag check but used only on success.
                JSONObject data = response.optJSONObject("data");
                if (response.optBoolean("responce")) {
                    onGetConfigData.onGetConfigData(new ConfigModel(data.optString("min_bid_amount"), data.optString("max_bid_amount")));
                } else {
                    showToast(response.optString("error"));
                }
            }
        });
    }

    /** Milliseconds from now to the given "HH:mm:ss" today; negative once it has passed. */
    public long getTimeDifference(String time) {
        // With now at 10:00:00 and time "10:30:00" this gives 1,800,000; "09:30:00" gives
        // -1,800,000, since LocalTime never wraps to the next day.
        return Duration.between(LocalTime.now(), LocalTime.parse(time)).toMillis();
    }

    public void setCounterTimer(long millis, TextView textView) {
        countDown(millis, textView, "00h:00m:00s");
    }

    public void setEndCounterTimer(long millis, TextView textView) {
        countDown(millis, textView, "Bid Closed");
    }

    /** Stops with the screen, so a screen left before the end is not held and updated. */
    private void countDown(long millis, final TextView textView, final String finished) {
        // Ticks once a second until millis have passed, then writes the finished text instead.
        final CountDownTimer timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long left) {
                // Hours are not wrapped at 24: 3,725,000 ms left shows "01h:02m:05s", since
                // 3,725,000/60,000 = 62 and 62 % 60 = 2.
                textView.setText(String.format("%02dh:%02dm:%02ds", left / 3600000, left / 60000 % 60, left / 1000 % 60));
            }

            @Override
            public void onFinish() {
                textView.setText(finished);
            }
        }.start();
        // Each countdown registers its own cancel, so a screen that starts several stops them all
        // on destroy.
        onDestroy(timer::cancel);
    }

    /** A short message for each kind of failure; empty for one it doesn't know. */
    public String VolleyErrorMessage(VolleyError error) {
        // Volley's NoConnectionError is a subclass of NetworkError, so it must be tested first or
        // it would get the generic network message.
        if (error instanceof TimeoutError) {
            return "The server took too long to answer";
        } else if (error instanceof NoConnectionError) {
            return "No connection to the server";
        } else if (error instanceof AuthFailureError) {
            return "The server refused the request";
        } else if (error instanceof ServerError) {
            return "The server failed";
        } else if (error instanceof NetworkError) {
            return "Network error";
        } else if (error instanceof ParseError) {
            return "The server's answer could not be read";
        }
        // An unlisted error type gets "", which post still passes to showToast.
        return "";
    }

    public void addData(String digit, String points, String bettype, List<TableModel> list, TableAdaper tableAdaper, ListView listView, Button button) {
        // Rows added this way carry an empty game name.
        addData2(digit, points, bettype, "", list, tableAdaper, listView, button);
    }

    public void addData2new(String digit, String points, String bettype, String game_name, List<TableModel> list, TableAdaper tableAdaper, ListView listView, Button button) {
        addData2(digit, points, bettype, game_name, list, tableAdaper, listView, button);
    }

    /**
     * Adds one row to the screen's list, shows the list in the ListView (the adapter argument is
     * never set by the screens) and puts the row count on the button.
     */
    public void addData2(String digit, String points, String bettype, String game_name, List<TableModel> list, TableAdaper tableAdaper, ListView listView, Button button) {
        // The row goes into the caller's list, which the adapter below wraps, so notifying is
        // enough for it to appear.
        list.add(new TableModel(digit, points, bettype, game_name));
        // The first add creates the adapter; later adds only notify it, so one ListView must
        // always be given the same list object.
        if (listView.getAdapter() == null) {
            listView.setAdapter(new TableAdaper(list, context));
        } else {
            ((TableAdaper) listView.getAdapter()).notifyDataSetChanged();
        }
        // The text before the first "(" is kept and the new count appended: "ADD (2)" becomes "ADD
        // (3)", and plain "ADD" becomes "ADD(1)".
        button.setText(button.getText().toString().split("\\(")[0] + "(" + list.size() + ")");
    }

    /** Submits from the main wallet. */
    public void setBidsDialog(double wallet, List<TableModel> list, String matka_id, String date, String game_id, double w_amt, String matka_name, LoadingBar progressDialog, Button button, String start_time, String end_time) {
        // Always submits with wallet_type "main_wallet_points".
        bidsDialog(list, matka_id, date, game_id, wallet, matka_name, progressDialog, button, "main_wallet_points");
    }

    public void setBidsDialog2(List<TableModel> list, String matka_id, String date, String game_id, double wallet, String matka_name, LoadingBar progressDialog, Button button, String start_time, String end_time, String wallet_type) {
        bidsDialog(list, matka_id, date, game_id, wallet, matka_name, progressDialog, button, wallet_type);
    }

    public void setBidsDialognew(List<TableModel> list, String matka_id, String date, String game_id, double wallet, String matka_name, LoadingBar progressDialog, Button button, String start_time, String end_time, String wallet_type, String is_homepage, JSONArray group_val, String amount, String type) {
        bidsDialog(list, matka_id, date, game_id, wallet, matka_name, progressDialog, button, wallet_type);
    }

    /** One round ("fr_id" or "sr_id") of a first-and-second-round bid, posted to matka_id. */
    public void setBidsDialogBS(List<TableModel> list, String matka_id, String date, String game_id, double wallet, String matka_name, LoadingBar progressDialog, Button button, String start_time, String end_time, String wallet_type, String is_homepage, JSONArray group_val, String amount, String bet_type, String round, String m_id, String fr_id, String sr_id) {
        // Any round other than "fr_id" is titled as the second: market "X" with "fr_id" gives "X -
        // First Round", with "sr_id" "X - Second Round".
        String title = matka_name + (round.equals("fr_id") ? " - First Round" : " - Second Round");
        bidsDialog(list, matka_id, date, game_id, wallet, title, progressDialog, button, wallet_type);
    }

    /**
     * Shows the bids, their points and the wallet before and after. Cancel closes it; Submit posts
     * insert_bid and shows the backend's answer. Either way the button works again.
     */
    private void bidsDialog(final List<TableModel> list, final String matka_id, final String date, final String game_id, double wallet, String title, final LoadingBar progressDialog, final Button button, final String wallet_type) {
        // Every row's points must be a whole number, or parseInt throws before the dialog is
        // shown.
        int total = 0;
        // The bets are built now, so rows added to list after the dialog opens are not in what
        // Submit posts.
        final JSONArray bets = new JSONArray();
        for (TableModel model : list) {
            // For rows of 10 and 25 points the total is 35.
            total += Integer.parseInt(model.getPoints());
            HashMap<String, String> bet = new HashMap<>();
            bet.put("digit", model.getDigits());
            bet.put("points", model.getPoints());
            bet.put("bettype", model.getBettype());
            bet.put("game_name", model.getGame_name());
            bets.put(new JSONObject(bet));
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bids);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside taps cannot close the dialog, so the button is re-enabled only through
        // Cancel or Submit. With rows of 10 and 25 points and a wallet of 100.0 the text shows
        // "Points: 35" and "Wallet after: 65.0".
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.tv_bids)).setText(title + "\nBids: " + list.size() + "\nPoints: " + total
                + "\nWallet before: " + wallet + "\nWallet after: " + (wallet - total));
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                button.setEnabled(true);
            }
        });
        dialog.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first and the loading bar covers the request until an answer
                // or failure.
                dialog.dismiss();
                progressDialog.show();
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", getUserID());
                params.put("matka_id", matka_id);
                params.put("game_id", game_id);
                params.put("date", date);
                params.put("wallet_type", wallet_type);
                // Posted as one JSON string: an array with one object per row, holding digit,
                // points, bettype and game_name.
                params.put("bets", bets.toString());
                // Passing the button lets a transport failure re-enable it as well as a normal
                // answer.
                post("insert_bid", params, progressDialog, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        button.setEnabled(true);
                        // A successful answer shows the backend's "message", a refused one its
                        // "error".
                        showToast(response.optBoolean("responce") ? response.optString("message") : response.optString("error"));
                    }
                }, button);
            }
        });
        dialog.show();
    }

    /** Posts a backend call; on failure the loading bar goes and the user is told why. */
    public void post(String call, HashMap<String, String> params, LoadingBar progressDialog, Response.Listener<JSONObject> listener) {
        // No button is re-enabled on failure for calls made through this overload.
        post(call, params, progressDialog, listener, null);
    }

    /** On failure the loading bar goes, the button works again and the user is told why. */
    private void post(String call, HashMap<String, String> params, final LoadingBar progressDialog, Response.Listener<JSONObject> listener, final Button button) {
        // Answers go to listener; what Volley reports as a VolleyError goes to the error listener
        // below.
        AppController.getInstance().addToRequestQueue(new CustomJsonRequest(Request.Method.POST, BASE_URL + call, params, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Null for calls that show no loading bar, such as getConfigData.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Null unless the call came from bidsDialog's Submit.
                if (button != null) {
                    button.setEnabled(true);
                }
                showToast(VolleyErrorMessage(error));
            }
        }), call);
    }
}
