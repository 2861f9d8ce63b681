/*
 * Lets a user place Housing bets on one board: a single house digit is expanded into the ten
 * two-digit numbers that begin with it. Each of those numbers goes to Common.addData, along with
 * the entered points and the bet type, and the rows build up in tlist, which feeds the table.
 * Board name, ids and session times are read from the launching Intent in initview. onStart
 * refreshes the wallet and bet status whenever the screen becomes visible. Save hands tlist and
 * the wallet figure to Common.setBidsDialog.
 */
package games.bazar.teerbazaronline;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import games.bazar.teerbazaronline.Adapter.TableAdaper;
import games.bazar.teerbazaronline.Common.Common;
import games.bazar.teerbazaronline.Intefaces.VolleyCallBack;
import games.bazar.teerbazaronline.Model.TableModel;
import games.bazar.teerbazaronline.utils.LoadingBar;
import games.bazar.teerbazaronline.utils.Session_management;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HousingActivity extends AppCompatActivity implements View.OnClickListener
{
    EditText et_pana, et_points;
    /**
     * Bid rows built up by Add and handed to setBidsDialog on Save; Save does nothing but show a
     * toast while this is empty.
     */
    ArrayList<TableModel> tlist;
    TableAdaper tableAdaper;
    Button btn_add;
    TextView tv_game, tv_p, txtBack, txtDigit, txtMatka;
    private Button btnBetStatus, btnSave;
    ListView list_table;
    Common common;
    LoadingBar progressDialog;
    TextView tv_Wallet;
    /**
     * m_id and matka_id are both read from the same "m_id" extra; only matka_id is used after
     * initview.
     */
    String m_id, bet_type;
    private String matka_id, game_name, game_id, matka_name, e_time, s_time;
    Session_management session_management;
    /**
     * Serves as both the set of valid house inputs and the second digits used when a house is
     * expanded.
     */
    private final String[] single_digits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housing);
        // Must run after setContentView, because every findViewById lookup in initview needs the
        // inflated layout.
        initview();
    }
    private void initview() {
        txtMatka = findViewById(R.id.board);
        list_table = findViewById(R.id.list_table);
        et_pana = findViewById(R.id.et_pana);
        et_points = findViewById(R.id.et_points);
        btn_add = findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);
        btnSave = findViewById(R.id.digit_save);
        btnSave.setOnClickListener(this);

        txtMatka.setSelected(true);
        tv_game = findViewById(R.id.tv_game);
        tv_p = findViewById(R.id.txtdgt);
        btnBetStatus = findViewById(R.id.btnBetStatus);
        progressDialog = new LoadingBar(this);
        tv_Wallet = findViewById(R.id.wallet_amount);

        txtBack = findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);
        tlist = new ArrayList<>();
        txtDigit = findViewById(R.id.txtDigit);

        common = new Common(this);
        common.registerNetworkBroadcast();
        session_management = new Session_management(getApplicationContext());

        common.setWallet_Amount(tv_Wallet, progressDialog, common.getUserID());
        Intent intent = getIntent();
        String name = intent.getStringExtra("matkaName");
        m_id = intent.getStringExtra("m_id");
        txtMatka.setText(name.toString() + "-Housing");
        tv_game.setText("Housing");
        tv_p.setText("House");
        // Passed unchanged into every row that setArray adds, so all ten expanded numbers share
        // one bet type.
        bet_type = intent.getStringExtra("m_type");

        matka_name = intent.getStringExtra("matkaName");
        game_name = intent.getStringExtra("game_name");
        matka_id = intent.getStringExtra("m_id");
        game_id = intent.getStringExtra("game_id");
        s_time = intent.getStringExtra("start_time");
        e_time = intent.getStringExtra("end_time");

        Date calendar = new Date();
        // The pattern gives day/month/year followed by the full weekday name for the status label.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy EEEE");
        String d_ = format.format(calendar);
        Log.e("bettype", "onCreate: "+bet_type );
        btnBetStatus.setText(d_ + " BET RUNNING");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The wallet is fetched again on every start, so the balance is current when the user
        // comes back from another screen.
        common.setWallet_Amount(tv_Wallet, progressDialog, common.getUserID());
        // The session is looked up by board id, and the callback rewrites the status label and
        // closes the loading bar that was shown for the request.
        common.getBetSession(matka_id, progressDialog, new VolleyCallBack() {
            @Override
            public void getTimeDiffrence(HashMap<String, String> map) {
                Long diff_s = Long.parseLong(map.get("s_diff"));
                Long diff_e = Long.parseLong(map.get("e_diff"));

                Date calendar = new Date();
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy EEEE");
                String d_ = format.format(calendar);
                btnBetStatus.setText(d_ + " BET RUNNING");
                progressDialog.dismiss();
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id among back, add and save.
        if (v.getId() == R.id.txtBack) {
            finish();
        } else if (v.getId() == R.id.btn_add) {
            String pana = "", points = "";
            pana = et_pana.getText().toString().trim();

            points = et_points.getText().toString().trim();
            if (TextUtils.isEmpty(pana)) {
                et_pana.setError("Enter House");
                et_pana.requestFocus();
                return;
            } else if (TextUtils.isEmpty(points)) {
                et_points.setError("Enter Some Point");
                et_points.requestFocus();
                return;
            } else if (!Arrays.asList(single_digits).contains(pana)) {
                common.showToast("This is invalid House");
                et_pana.setText("");
                et_pana.requestFocus();
                return;
            } else if (Integer.parseInt(et_points.getText().toString().trim()) < HomeActivity.min_bid) {
                et_points.setError(getString(R.string.minimum_bid_amount_is) + HomeActivity.min_bid);
                et_points.requestFocus();
                return;
            } else {

                // Expand the house digit into all ten two-digit numbers it starts
                ArrayList<String> digitList = new ArrayList<>();
                // Worked case: house "3" gives 30, 31, 32 and so on up to 39, ten entries in all.
                for (int i = 0; i < single_digits.length; i++) {
                    digitList.add(pana + single_digits[i]);
                }

                Log.e("digitList", digitList.toString());

                setArray(digitList, points, bet_type);
            }

        } else if (v.getId() == R.id.digit_save) {

            // Saving needs at least one added row; otherwise a toast asks for bids.
            if (tlist.size() > 0) {
                ArrayList<String> list_digit=new ArrayList<>();
                ArrayList<String> list_points=new ArrayList<>();
                ArrayList<String> list_bettype=new ArrayList<>();
                JSONArray MainArray = new JSONArray();
                HashMap<String, String> user = session_management.getUserDetails();
                String id = user.get("id");
                Date calendar = new Date();
                // This pattern leaves out the weekday and ends in a space, and its output is the
                // "date" value passed to setBidsDialog.
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy ");
                String d_ = format.format(calendar);


                JSONObject mainObject = new JSONObject();
                try {
                    mainObject.put("points", list_points);
                    mainObject.put("digits", list_digit);
                    mainObject.put("bettype", list_bettype);
                    mainObject.put("user_id", id);

                    mainObject.put("matka_id", matka_id);
                    mainObject.put("date", d_);
                    mainObject.put("game_id", game_id);
                    MainArray.put(mainObject);

                    double w_amt;
                    // The wallet TextView text is parsed as a double, so this relies on
                    // setWallet_Amount having written a plain number there.
                    w_amt = Double.parseDouble(tv_Wallet.getText().toString());
                    double balance = 0;
                    if (balance > w_amt) {
                        common.showToast("Insufficient Amount");
                        return;
                    } else {
                        // The button is disabled before the dialog opens so a second tap cannot
                        // start another submission; the button itself is also handed to
                        // setBidsDialog.
                        btnSave.setEnabled(false);
                        common.setBidsDialog(w_amt,tlist, matka_id, d_, game_id, w_amt, matka_name, progressDialog, btnSave, s_time, e_time);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                common.showToast("Please Add Some Bids");
            }
        }
    }

    /**
     * Calls Common.addData once for each generated number, all with the same points and bet type,
     * using the shared list, adapter and table view. The inputs are cleared and focus returns to
     * the house field inside the loop, so they are already empty after the first pass and the user
     * can type the next house straight away.
     */
    public void setArray(ArrayList<String> digitlist, String points, String bet_type) {
        for (int i = 0; i < digitlist.size(); i++) {
            common.addData(digitlist.get(i), points, bet_type, tlist, tableAdaper, list_table, btnSave);
            et_pana.setText("");
            et_points.setText("");
            et_pana.requestFocus();
        }
    }
}
