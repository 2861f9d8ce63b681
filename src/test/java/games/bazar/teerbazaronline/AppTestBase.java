/*
 * Sets up each Robolectric test. Before each test it starts a BackendStub on a free port, points
 * AppController's address rewriting at it through backend.url, and stores user id "1" where
 * Session_management reads it; after each test it stops that server. The helpers drive screens the
 * way a user would: they start or open activities from clicks, type into fields, read the bid
 * table, pick a wallet and submit. Volley delivers replies on the main looper, so every wait goes
 * through await, which idles that looper while it polls.
 */
package games.bazar.teerbazaronline;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;
import games.bazar.teerbazaronline.Model.TableModel;
import games.bazar.teerbazaronline.NewGames.NewGamesActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts the backend stand-in on a free port, points the app at it and signs user "1" in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the system choose a free port, which port() reads back. A new server per
        // test reloads the data file, so wallets and bids start fresh in every test.
        backend = new BackendStub(0, "stubs/backend.json");
        // AppController reads this on each request, so it must be set before any screen starts;
        // RulesTest overwrites it to reach a closed port.
        System.setProperty("backend.url", "http://127.0.0.1:" + backend.port() + "/");
        // The preferences name and key match Session_management; commit writes synchronously, so
        // the id is there when the first screen starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", 0).edit().putString("id", "1").commit();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds, as replies from the backend arrive. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times with a 10 ms sleep, about 5 seconds in all, idling the main
        // looper each time so queued Volley replies are delivered.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold when the limit is reached.
        assertTrue(condition.getAsBoolean());
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks a view and starts the screen that the click asked for, with the extras it gave. */
    protected static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // The message is the started intent's text, so a wrong screen shows what was started
        // instead.
        assertTrue(next + "", next.getComponent().getClassName().equals(screen.getName()));
        return start(screen, next);
    }

    /** The start screen once it has loaded the config and the markets. */
    protected static HomeActivity home() throws InterruptedException {
        // min_bid is static and survives between tests; resetting it to 0 lets the wait below see
        // that the config reply of this run has arrived.
        HomeActivity.min_bid = 0;
        HomeActivity home = start(HomeActivity.class, new Intent());
        ListView markets = home.findViewById(R.id.list_matka);
        // Done when the market list has an adapter and the config has set min_bid above zero.
        await(() -> markets.getAdapter() != null && HomeActivity.min_bid > 0);
        return home;
    }

    /** The games menu of the market at the given place on the start screen. */
    protected static NewGamesActivity menu(int market) throws InterruptedException {
        HomeActivity home = home();
        ListView markets = home.findViewById(R.id.list_matka);
        // The position and the id are both the market's index; the intent this starts carries that
        // market's extras.
        markets.performItemClick(null, market, market);
        return start(NewGamesActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /** The Housing screen of the first market, started with the extras the menu gives its siblings. */
    protected static HousingActivity housing() throws InterruptedException {
        // Called only to wait for the config, so min_bid is loaded; the Housing extras are then
        // written by hand.
        home();
        return start(HousingActivity.class, new Intent().putExtra("matkaName", "Morning Teer").putExtra("m_id", "1").putExtra("game_id", "16")
                .putExtra("m_type", "close").putExtra("start_time", "00:00:00").putExtra("end_time", "23:59:59"));
    }

    protected static void type(Activity screen, int viewId, String text) {
        ((TextView) screen.findViewById(viewId)).setText(text);
    }

    protected static String text(Activity screen, int viewId) {
        return ((TextView) screen.findViewById(viewId)).getText().toString();
    }

    /** The rows in the screen's bid table, as "number points game". */
    protected static String rows(Activity screen) {
        ListView table = screen.findViewById(R.id.list_table);
        StringBuilder rows = new StringBuilder();
        // Reads through the adapter, not the child views, so rows outside the visible area count
        // too; two rows give, for example, "12 10 guti,05 20 guti".
        for (int i = 0; i < table.getAdapter().getCount(); i++) {
            TableModel row = (TableModel) table.getAdapter().getItem(i);
            rows.append(i == 0 ? "" : ",").append(row.getDigits()).append(" ").append(row.getPoints()).append(" ").append(row.getGame_name());
        }
        return rows.toString();
    }

    /** Waits for the wallets, clicks Bid, picks a wallet (none for 0) in dialog_wallet and goes on. */
    protected static void bid(Activity screen, int bidId, int walletId) throws InterruptedException {
        // The win-wallet text is empty until the wallet reply arrives, so this keeps Bid from
        // being clicked before the balances are known.
        await(() -> !text(screen, R.id.txtwinWallet).isEmpty());
        screen.findViewById(bidId).performClick();
        Dialog wallets = ShadowDialog.getLatestDialog();
        // A walletId of 0 confirms without choosing, which RulesTest uses to check the refusal.
        if (walletId != 0) {
            wallets.findViewById(walletId).performClick();
        }
        wallets.findViewById(R.id.btn_rv).performClick();
    }

    /** Submits the latest open bids dialog and waits for the backend's answer. */
    protected static void submit() throws InterruptedException {
        // Cleared so the wait below ends on this submit's toast, not on an earlier one.
        ShadowToast.reset();
        // Index 0 is the newest open bids dialog; when a screen opens two, calling submit twice
        // sends them newest first.
        bidsDialogs().get(0).findViewById(R.id.btn_submit).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** The open bids dialogs, the latest first. */
    protected static List<Dialog> bidsDialogs() {
        List<Dialog> open = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only bids dialogs have btn_submit, so the wallet dialog and the loading spinner are
            // left out.
            if (dialog.isShowing() && dialog.findViewById(R.id.btn_submit) != null) {
                // Inserting at the front reverses the order in which the dialogs were shown.
                open.add(0, dialog);
            }
        }
        return open;
    }

    protected String wallet(String which) {
        // Reads the server's current record for user "1", so it reflects every charge made so far;
        // optString gives "" for a missing key.
        return backend.user("1").optString(which);
    }
}
