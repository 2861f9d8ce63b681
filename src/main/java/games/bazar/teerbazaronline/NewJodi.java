/*
 * Lets the user build a list of two-digit bids and submit them from a chosen wallet. onCreate
 * reads the market and game from the intent, fills the two wallet balances through Common and
 * stamps the running date on btnBetStatus. Each Add checks the number and points, adds them to the
 * running total and group_val, and hands the row to Common.addData2new, which fills tlist and the
 * table. Bid reads both balances, asks for a wallet, disables itself and opens Common's confirm
 * dialog with the chosen balance, or two dialogs for a two-round game.
 */
package games.bazar.teerbazaronline;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import games.bazar.teerbazaronline.Adapter.NewTableAdaper;
import games.bazar.teerbazaronline.Common.Common;
import games.bazar.teerbazaronline.Model.TableModel;
import games.bazar.teerbazaronline.utils.LoadingBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;

/**
 * Screen for a bet on single two-digit numbers ("00" to "99"), each with its own points. The game
 * is the "gametype" extra (singlenumber or guti); the FC screens name their own. With game_page
 * "fsbs" the bids go in once per round, as on the Housing & Ending screen.
 */
public class NewJodi extends AppCompatActivity implements View.OnClickListener {
    EditText et_pana, et_points, et_amt;
    TextView txtBack, tv_title, txtWallet_amount, tv_wallet1, tv_wallet2, txtwinWallet;
    Button btnBetStatus, btn_add, btn_bid;
    /**
     * game_page is "" unless the intent carries it, so only an explicit "fsbs" leads to the
     * two-round path.
     */
    String dashName, m_id, end_time, start_time, type = "", game_id, game_page = "", game_name, fr_id, sr_id;
    /**
     * Shared with the table adapter Common builds, so rows appear as soon as addData2new notifies
     * it.
     */
    ArrayList<TableModel> tlist = new ArrayList<>();
    NewTableAdaper tableAdaper;
    LoadingBar progressDialog;
    Common common;
    ListView list_table;
    RelativeLayout relativeLayout7;
    /**
     * Running sum of all added points, shown in et_amt; it is never reduced, since rows are only
     * added.
     */
    Integer total = 0;
    /**
     * Every added number in add order, passed on with the bids.
     */
    JSONArray group_val = new JSONArray();
    /**
     * wallet_type is "" until a wallet is first chosen and then kept for later Bid presses on this
     * screen; w holds the chosen balance as text.
     */
    String is_homepage = "1", wallet_type = "", w = "", main = "", win = "";
    private Dialog dialog;

    public NewJodi() {
        // Android creates the activity through this constructor, which leaves game_name null so
        // onCreate takes it from the "gametype" extra.
        this(null);
    }

    /** The FC screens give their game's name, which is also their title. */
    protected NewJodi(String game_name) {
        this.game_name = game_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_housing);
        tv_wallet1 = findViewById(R.id.tv_wallet1);
        tv_wallet2 = findViewById(R.id.tv_wallet2);
        // Both wallet labels are hidden; the balances are shown through txtWallet_amount and
        // txtwinWallet.
        tv_wallet2.setVisibility(View.GONE);
        tv_wallet1.setVisibility(View.GONE);
        tv_title = findViewById(R.id.tv_title);
        relativeLayout7 = findViewById(R.id.relativeLayout7);
        btnBetStatus = findViewById(R.id.btnBetStatus);
        progressDialog = new LoadingBar(this);
        txtWallet_amount = findViewById(R.id.wallet_amount);
        txtwinWallet = findViewById(R.id.txtwinWallet);
        dashName = getIntent().getStringExtra("matkaName");
        game_id = getIntent().getStringExtra("game_id");
        m_id = getIntent().getStringExtra("m_id");
        // Guti names its first and second round markets; single number bids both rounds on m_id.
        fr_id = getIntent().hasExtra("fr_id") ? getIntent().getStringExtra("fr_id") : m_id;
        sr_id = getIntent().hasExtra("sr_id") ? getIntent().getStringExtra("sr_id") : m_id;
        end_time = getIntent().getStringExtra("end_time");
        start_time = getIntent().getStringExtra("start_time");
        type = getIntent().getStringExtra("type");
        if (getIntent().hasExtra("game_page")) {
            game_page = getIntent().getStringExtra("game_page");
        }
        if (game_name == null) {
            game_name = getIntent().getStringExtra("gametype");
            // The "gametype" extra is then required, since equals is called on it; "guti" titles
            // the screen "Guti" and any other value "Single Number".
            tv_title.setText(game_name.equals("guti") ? "Guti" : "Single Number");
        } else {
            tv_title.setText(game_name);
        }
        list_table = findViewById(R.id.list_table);
        txtBack = findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);
        et_pana = findViewById(R.id.et_pana);
        et_points = findViewById(R.id.et_points);
        et_amt = findViewById(R.id.et_amt);
        btn_add = findViewById(R.id.btn_add);
        btn_bid = findViewById(R.id.btn_bid);
        btn_add.setOnClickListener(this);
        btn_bid.setOnClickListener(this);
        common = new Common(this);
        common.registerNetworkBroadcast();
        // Both wallet calls share one loading bar, so whichever answer comes first dismisses it.
        common.setWallet_Amount(txtWallet_amount, progressDialog, common.getUserID());
        common.setWinningWallet_Amount(txtwinWallet, progressDialog, common.getUserID());
        // SimpleDateFormat uses the device's default locale, so the weekday name follows the
        // device language.
        btnBetStatus.setText(new SimpleDateFormat("dd/MM/yyyy EEEE").format(new Date()) + " BET RUNNING");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txtBack) {
            finish();
        } else if (view.getId() == R.id.btn_add) {
            // Both fields are trimmed, so surrounding spaces neither fail the checks nor reach the
            // row.
            String number = et_pana.getText().toString().trim();
            String points = et_points.getText().toString().trim();
            if (TextUtils.isEmpty(number)) {
                et_pana.setError("Enter Number");
                et_pana.requestFocus();
            } else if (TextUtils.isEmpty(points)) {
                et_points.setError("Enter Amount");
                et_points.requestFocus();
            } else if (!number.matches("[0-9]{2}")) {
                common.showToast("This is invalid Number");
                et_pana.setText("");
                et_pana.requestFocus();
            } else {
                // Points must be a whole number here or parseInt throws; adding 10 and then 25
                // shows "35".
                total += Integer.parseInt(points);
                et_amt.setText(String.valueOf(total));
                group_val.put(number);
                relativeLayout7.setVisibility(View.VISIBLE);
                // Every row from this screen gets bet type "close" and this screen's game name.
                common.addData2new(number, points, "close", game_name, tlist, tableAdaper, list_table, btn_add);
                et_pana.setText("");
                et_points.setText("");
                et_pana.requestFocus();
            }
        } else if (view.getId() == R.id.btn_bid) {
            // With no rows, Bid shows a toast and opens no wallet dialog.
            if (tlist.size() <= 0) {
                common.showToast("Please Add Some Bids");
                return;
            }
            // The balances are read as the wallet calls wrote them, plain numbers, because
            // Double.parseDouble(w) reads the chosen one back below.
            win = txtwinWallet.getText().toString();
            main = txtWallet_amount.getText().toString();
            // An earlier wallet choice goes on with the balance read just now.
            w = wallet_type.equals("wallet_points") ? win : main;
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_wallet);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.show();
            RadioButton rv_main = dialog.findViewById(R.id.rv_main);
            RadioButton rv_win = dialog.findViewById(R.id.rv_win);
            Button btn_rv = dialog.findViewById(R.id.btn_rv);
            rv_win.setText("Winning Amount Wallet :Rs." + win);
            rv_main.setText("Main Wallet :Rs." + main);
            // When neither radio is checked, an earlier wallet_type is kept with the balance read
            // at this press; only a first press with nothing checked is refused.
            btn_rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rv_main.isChecked()) {
                        wallet_type = "main_wallet_points";
                        w = main;
                    } else if (rv_win.isChecked()) {
                        wallet_type = "wallet_points";
                        w = win;
                    }
                    if (wallet_type.isEmpty()) {
                        Toast.makeText(NewJodi.this, "Please select any wallet type", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    dialog.dismiss();
                    // Stays disabled until a confirm dialog's Cancel, or its Submit's answer or
                    // failure, enables it again.
                    btn_bid.setEnabled(false);
                    // The button reads "<dd/MM/yyyy> <weekday> BET RUNNING": the first word is the date.
                    String date = btnBetStatus.getText().toString().split(" ")[0];
                    // Both rounds get the same rows and the same balance, so each dialog's "Wallet
                    // after" takes the whole total from that balance.
                    if (game_page.equalsIgnoreCase("fsbs")) {
                        // Each round goes to its own market, as on the Housing & Ending screen.
                        common.setBidsDialogBS(tlist, fr_id, date, game_id, Double.parseDouble(w), dashName, progressDialog, btn_bid, start_time, end_time, wallet_type, is_homepage, group_val, et_amt.getText().toString(), type, "fr_id", m_id, fr_id, sr_id);
                        // Opens the Second Round dialog on top of the first; each has its own
                        // Cancel and Submit, and either can re-enable btn_bid.
                        common.setBidsDialogBS(tlist, sr_id, date, game_id, Double.parseDouble(w), dashName, progressDialog, btn_bid, start_time, end_time, wallet_type, is_homepage, group_val, et_amt.getText().toString(), type, "sr_id", m_id, fr_id, sr_id);
                    } else {
                        // One dialog, posting every row to the market in m_id.
                        common.setBidsDialognew(tlist, m_id, date, game_id, Double.parseDouble(w), dashName, progressDialog, btn_bid, start_time, end_time, wallet_type, is_homepage, group_val, et_amt.getText().toString(), type);
                    }
                }
            });
        }
    }
}
