/*
 * Runs each job from the start screen to a placed bid against the BackendStub server. It covers
 * the market list and the extras it passes on, the how-to-play text, the games menu and its
 * closing time, and each bet screen's table, total and wallet charge. Numbers go in through add,
 * which types a number and points and clicks Add, or through points for the house and ending
 * lists. Bids are then placed and submitted through the AppTestBase helpers, and the test checks
 * the wallet balances the server keeps.
 */
package games.bazar.teerbazaronline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import games.bazar.teerbazaronline.NewGames.BothSideFcActivity;
import games.bazar.teerbazaronline.NewGames.DirectFCActivity;
import games.bazar.teerbazaronline.NewGames.NewEndingActivity;
import games.bazar.teerbazaronline.NewGames.NewGamesActivity;
import games.bazar.teerbazaronline.NewGames.NewHousingActivity;
import games.bazar.teerbazaronline.NewGames.SameFCActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** One test a job of the app, each started the way the app starts it. */
public class JobsTest extends AppTestBase {

    @Test
    public void startListsMarketsSetsMinimumBidAndOpensTheirScreens() throws Exception {
        HomeActivity home = home();
        // 10 is the minimum bid sent by the config reply.
        assertEquals(10, HomeActivity.min_bid);
        ListView markets = home.findViewById(R.id.list_matka);
        assertEquals(2, markets.getAdapter().getCount());
        // Position 1 is the second market, so the intent must carry m_id "2", "Evening FC" and
        // type "fc".
        markets.performItemClick(null, 1, 1);
        Intent menu = shadowOf(home).getNextStartedActivity();
        assertEquals(NewGamesActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("2", menu.getStringExtra("m_id"));
        assertEquals("Evening FC", menu.getStringExtra("matkaName"));
        assertEquals("fc", menu.getStringExtra("type"));
        assertEquals("23:59:59", menu.getStringExtra("end_time"));
        // open fails unless btn_how starts How_toplay.
        open(home, R.id.btn_how, How_toplay.class);
    }

    @Test
    public void howToPlayShowsTheBackendsTextAsPlainText() throws Exception {
        How_toplay screen = open(home(), R.id.btn_how, How_toplay.class);
        // The text arrives with the getIndex reply, so the test waits for it before checking how
        // it starts.
        await(() -> text(screen, R.id.tv_play_dis).contains("Pick a market"));
        assertTrue(text(screen, R.id.tv_play_dis).startsWith("How to play"));
    }

    @Test
    public void gamesMenuOpensEachBetScreenWhileOpenAndSaysBidClosedAfter() throws Exception {
        NewGamesActivity menu = menu(0);
        int[] buttons = {R.id.btn_single, R.id.btn_house, R.id.btn_end, R.id.btn_houseend, R.id.btn_guti, R.id.btn_direct, R.id.btn_same, R.id.btn_both};
        // Paired with the buttons by index; Single and Guti both open NewJodi.
        Class<?>[] screens = {NewJodi.class, NewHousingActivity.class, NewEndingActivity.class, HousingEnding.class, NewJodi.class, DirectFCActivity.class, SameFCActivity.class, BothSideFcActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("1", next.getStringExtra("m_id"));
        }
        // Built by hand with both times at midnight, so at any time of day the session has already
        // ended.
        Intent closed = new Intent().putExtra("m_id", "1").putExtra("type", "bs").putExtra("start_time", "00:00:00").putExtra("end_time", "00:00:00");
        NewGamesActivity late = start(NewGamesActivity.class, closed);
        await(() -> text(late, R.id.tv_timer).equals("Bid Closed"));
        late.findViewById(R.id.btn_house).performClick();
        assertEquals("Bid closed", ShadowToast.getTextOfLatestToast());
        // Null means the click started no screen.
        assertEquals(null, shadowOf(late).getNextStartedActivity());
    }

    @Test
    public void housePlayAddsTenNumbersAndChargesTheMainWallet() throws Exception {
        NewHousingActivity screen = open(menu(0), R.id.btn_house, NewHousingActivity.class);
        add(screen, "3", "10");
        // House 3 expands to 30 through 39 at 10 points each, so the total is 10 × 10 = 100.
        assertEquals("30 10 Housing,31 10 Housing,32 10 Housing,33 10 Housing,34 10 Housing,35 10 Housing,36 10 Housing,37 10 Housing,38 10 Housing,39 10 Housing", rows(screen));
        assertEquals("100", text(screen, R.id.et_amt));
        add(screen, "5", "20");
        // House 5 at 20 adds 10 × 20 = 200, which gives 300.
        assertEquals("300", text(screen, R.id.et_amt));
        bid(screen, R.id.btn_bid, R.id.rv_main);
        submit();
        // The main wallet goes from 1000 to 1000 − 300 = 700; the win wallet stays at 500.
        assertEquals("700", wallet("main_wallet_points"));
        assertEquals("500", wallet("wallet_points"));
    }

    @Test
    public void endingPlayAddsTenNumbersAndChargesTheWinningWallet() throws Exception {
        NewEndingActivity screen = open(menu(0), R.id.btn_end, NewEndingActivity.class);
        add(screen, "7", "10");
        // Ending 7 expands to the ten numbers 07, 17, … 97.
        assertEquals("07 10 Ending,17 10 Ending,27 10 Ending,37 10 Ending,47 10 Ending,57 10 Ending,67 10 Ending,77 10 Ending,87 10 Ending,97 10 Ending", rows(screen));
        assertEquals("100", text(screen, R.id.et_amt));
        add(screen, "2", "5");
        // 10 × 5 = 50 more, which gives 150.
        assertEquals("150", text(screen, R.id.et_amt));
        bid(screen, R.id.btn_bid, R.id.rv_win);
        submit();
        // Charged to the win wallet: 500 − 150 = 350, and the main wallet is untouched.
        assertEquals("350", wallet("wallet_points"));
        assertEquals("1000", wallet("main_wallet_points"));
    }

    @Test
    public void housingAddsTenRowsAndSavesFromTheMainWallet() throws Exception {
        HousingActivity screen = housing();
        add(screen, "4", "20");
        assertEquals(10, ((ListView) screen.findViewById(R.id.list_table)).getAdapter().getCount());
        // Waits until the wallet reply has shown the main balance before saving.
        await(() -> text(screen, R.id.wallet_amount).equals("1000"));
        screen.findViewById(R.id.digit_save).performClick();
        TextView summary = bidsDialogs().get(0).findViewById(R.id.tv_bids);
        // 10 bids of 20 points make 200.
        assertTrue(summary.getText().toString().startsWith("Morning Teer\nBids: 10\nPoints: 200"));
        submit();
        // 1000 − 200 = 800.
        assertEquals("800", wallet("main_wallet_points"));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void housingAndEndingBuildsTheGridAndSubmitsBothRounds() throws Exception {
        NewGamesActivity menu = menu(0);
        menu.findViewById(R.id.btn_houseend).performClick();
        // sr_id "2" is added to the menu's intent; with it the screen opens two bids dialogs and
        // posts to market 2, then market 1.
        HousingEnding screen = start(HousingEnding.class, shadowOf(menu).getNextStartedActivity().putExtra("sr_id", "2"));
        points(screen, R.id.rv_house, 1, "10");
        points(screen, R.id.rv_end, 2, "20");
        RecyclerView grid = screen.findViewById(R.id.rv_dgits);
        // 20 grid items are ten Housing numbers (10 to 19) plus ten Ending numbers (02 to 92).
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 20);
        assertEquals(20, ((ListView) screen.findViewById(R.id.list_table)).getAdapter().getCount());
        // 10 × 10 + 10 × 20 = 300.
        assertEquals("300", text(screen, R.id.tv_total));
        assertTrue(rows(screen).startsWith("10 10 Housing,11 10 Housing,"));
        assertTrue(rows(screen).endsWith(",82 20 Ending,92 20 Ending"));
        bid(screen, R.id.btn_sbmit, R.id.rv_main);
        // A single wallet choice leads to two bids dialogs.
        assertEquals(2, bidsDialogs().size());
        submit();
        assertEquals("700", wallet("main_wallet_points"));
        submit();
        // Each submit charges 300: 1000 to 700, then 700 to 400.
        assertEquals("400", wallet("main_wallet_points"));
        // The first posted bid goes to market 2, from sr_id, and the second goes to the menu's
        // market 1.
        assertEquals("2", backend.bids().getJSONObject(0).getString("matka_id"));
        assertEquals("1", backend.bids().getJSONObject(1).getString("matka_id"));
    }

    @Test
    public void singleNumberAndGutiTakeTwoDigitNumbersInBothRounds() throws Exception {
        NewGamesActivity menu = menu(0);
        menu.findViewById(R.id.btn_guti).performClick();
        NewJodi screen = start(NewJodi.class, shadowOf(menu).getNextStartedActivity().putExtra("sr_id", "2"));
        assertEquals("Guti", text(screen, R.id.tv_title));
        add(screen, "12", "10");
        add(screen, "05", "20");
        // Guti keeps the two digits as typed, leading zero included; the total is 10 + 20 = 30.
        assertEquals("12 10 guti,05 20 guti", rows(screen));
        assertEquals("30", text(screen, R.id.et_amt));
        bid(screen, R.id.btn_bid, R.id.rv_win);
        submit();
        submit();
        // Both submits charge 30 to the win wallet: 500 − 60 = 440.
        assertEquals("440", wallet("wallet_points"));
        assertEquals("2", backend.bids().getJSONObject(0).getString("matka_id"));
        assertEquals("1", backend.bids().getJSONObject(1).getString("matka_id"));
        // Single Number opens the same class as Guti, with its own title.
        assertEquals("Single Number", text(open(menu(0), R.id.btn_single, NewJodi.class), R.id.tv_title));
    }

    @Test
    public void directSameAndBothSideFcEachPlaceTheirOwnGame() throws Exception {
        int[] buttons = {R.id.btn_direct, R.id.btn_same, R.id.btn_both};
        Class<?>[] screens = {DirectFCActivity.class, SameFCActivity.class, BothSideFcActivity.class};
        String[] games = {"Direct FC", "Same FC", "Both Side FC"};
        for (int i = 0; i < buttons.length; i++) {
            // Each round starts the menus afresh, but the server keeps its state within the test;
            // asSubclass throws unless the screen class extends NewJodi.
            NewJodi screen = (NewJodi) open(menu(1), buttons[i], screens[i].asSubclass(NewJodi.class));
            assertEquals(games[i], text(screen, R.id.tv_title));
            // Gives the numbers 40, 41 and 42 in turn.
            add(screen, "4" + i, "10");
            assertEquals("4" + i + " 10 " + games[i], rows(screen));
            bid(screen, R.id.btn_bid, R.id.rv_main);
            submit();
            // The main wallet drops by 10 each round: 990, 980, 970.
            assertEquals(String.valueOf(990 - 10 * i), wallet("main_wallet_points"));
        }
    }

    static void add(Activity screen, String number, String points) {
        type(screen, R.id.et_pana, number);
        type(screen, R.id.et_points, points);
        screen.findViewById(R.id.btn_add).performClick();
    }

    /** Types points against a digit in the house or ending list. */
    static void points(HousingEnding screen, int listId, int digit, String points) throws InterruptedException {
        RecyclerView list = screen.findViewById(listId);
        // The view holder is null until the list has bound that position, so the test waits before
        // typing.
        await(() -> list.findViewHolderForAdapterPosition(digit) != null);
        ((TextView) list.findViewHolderForAdapterPosition(digit).itemView.findViewById(R.id.et_point)).setText(points);
    }
}
