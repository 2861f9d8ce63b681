/*
 * Checks the refusals made by the bet screens and the BackendStub server: points under the
 * config's minimum bid, empty fields, numbers of the wrong length, a missing wallet choice, a
 * cancelled bids dialog, a wallet short of the sum, and a failed or lost connection. Each check
 * reads the error set on a field, the latest toast, or the wallet the server keeps, to show that
 * nothing was added, charged or opened.
 */
package games.bazar.teerbazaronline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import games.bazar.teerbazaronline.NewGames.DirectFCActivity;
import games.bazar.teerbazaronline.NewGames.NewHousingActivity;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths the jobs rest on. */
public class RulesTest extends AppTestBase {

    @Test
    @Config(qualifiers = "h1000dp")
    public void pointsUnderTheMinimumBidAreRefused() throws Exception {
        HousingActivity housing = housing();
        // 5 points are under the minimum of 10 from the config.
        JobsTest.add(housing, "3", "5");
        assertEquals("Minimum bid amount is 10", ((EditText) housing.findViewById(R.id.et_points)).getError().toString());
        // No adapter means the table was never filled.
        assertNull(((ListView) housing.findViewById(R.id.list_table)).getAdapter());

        HousingEnding screen = open(menu(0), R.id.btn_houseend, HousingEnding.class);
        JobsTest.points(screen, R.id.rv_house, 1, "5");
        // Ten house numbers at 5 points make 50.
        await(() -> text(screen, R.id.tv_total).equals("50"));
        screen.findViewById(R.id.btn_sbmit).performClick();
        assertEquals("Minimum biding amount is 10", ShadowToast.getTextOfLatestToast());
        // The latest dialog has no btn_rv, so no wallet choice was offered.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_rv) == null);
    }

    @Test
    public void emptyFieldsAndInvalidNumbersAreRefused() throws Exception {
        NewHousingActivity house = open(menu(0), R.id.btn_house, NewHousingActivity.class);
        house.findViewById(R.id.btn_add).performClick();
        assertEquals("Enter House", ((EditText) house.findViewById(R.id.et_pana)).getError().toString());
        // A house is one digit, so "12" is refused and the field is cleared.
        JobsTest.add(house, "12", "10");
        assertEquals("This is invalid House", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(house, R.id.et_pana));

        NewJodi single = open(menu(0), R.id.btn_single, NewJodi.class);
        // A single number takes two digits: "7" is refused, while "07" gets past the number check
        // and is stopped by the empty points.
        JobsTest.add(single, "7", "10");
        assertEquals("This is invalid Number", ShadowToast.getTextOfLatestToast());
        JobsTest.add(single, "07", "");
        assertEquals("Enter Amount", ((EditText) single.findViewById(R.id.et_points)).getError().toString());
        // Bid with an empty table.
        single.findViewById(R.id.btn_bid).performClick();
        assertEquals("Please Add Some Bids", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWalletMustBeChosenAndCancelGivesTheButtonBack() throws Exception {
        NewJodi screen = open(menu(1), R.id.btn_direct, DirectFCActivity.class);
        JobsTest.add(screen, "12", "10");
        bid(screen, R.id.btn_bid, 0);
        assertEquals("Please select any wallet type", ShadowToast.getTextOfLatestToast());
        // Confirming without a wallet opens no bids dialog.
        assertEquals(0, bidsDialogs().size());
        // The wallet dialog is still the latest, so a wallet can be chosen and confirmed again.
        ShadowDialog.getLatestDialog().findViewById(R.id.rv_main).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rv).performClick();
        TextView summary = bidsDialogs().get(0).findViewById(R.id.tv_bids);
        // The summary works out the balance before anything is sent: 1000 before and 1000 − 10 =
        // 990 after, shown as decimals.
        assertTrue(summary.getText().toString().endsWith("Bids: 1\nPoints: 10\nWallet before: 1000.0\nWallet after: 990.0"));
        assertTrue(!screen.findViewById(R.id.btn_bid).isEnabled());
        bidsDialogs().get(0).findViewById(R.id.btn_cancel).performClick();
        // Bid stays disabled while the bids dialog is open, and cancelling enables it again.
        assertTrue(screen.findViewById(R.id.btn_bid).isEnabled());
        // Cancelling charged nothing.
        assertEquals("1000", wallet("main_wallet_points"));
    }

    @Test
    public void aWalletShortOfTheSumIsRefusedWithTheBackendsError() throws Exception {
        NewJodi screen = open(menu(1), R.id.btn_direct, DirectFCActivity.class);
        // 600 points against a win wallet of 500.
        JobsTest.add(screen, "12", "600");
        bid(screen, R.id.btn_bid, R.id.rv_win);
        submit();
        // The toast repeats the server's error text word for word.
        assertEquals("Insufficient balance: 500 points, bids need 600", ShadowToast.getTextOfLatestToast());
        assertEquals("500", wallet("wallet_points"));
        // After the refusal Bid is enabled again, so the user can try again.
        assertTrue(screen.findViewById(R.id.btn_bid).isEnabled());
    }

    @Test
    public void aFailedRequestAndALostNetworkAreReported() throws Exception {
        // Port 0 takes a free port, and the try-with-resources closes it before the request, so
        // connecting there is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("backend.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        How_toplay screen = start(How_toplay.class, new Intent());
        await(() -> "No connection to the server".equals(ShadowToast.getTextOfLatestToast()));
        // The failed request leaves the text empty.
        assertEquals("", text(screen, R.id.tv_play_dis));

        Context app = RuntimeEnvironment.getApplication();
        // With no active network the connectivity broadcast below is read as lost internet.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> "No internet connection".equals(ShadowToast.getTextOfLatestToast()));
    }
}
