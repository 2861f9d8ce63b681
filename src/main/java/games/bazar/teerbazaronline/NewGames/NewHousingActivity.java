/*
 * Runs the House Play betting screen. The user enters one house digit and a point amount, and each
 * add expands that digit into ten two-digit numbers, which Common puts into the shared tlist,
 * while total and group_val keep running sums across all adds. Wallet balances are loaded into two
 * text views at start-up and read back as text when Bid is pressed. Bid opens a wallet-choice
 * dialog whose confirm button sets wallet_type and the chosen balance w, then hands tlist,
 * group_val, the total and the intent extras to common.setBidsDialognew. initview must run before
 * any click, since it binds every view and creates common.
 */
package games.bazar.teerbazaronline.NewGames;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import games.bazar.teerbazaronline.Adapter.NewTableAdaper;
import games.bazar.teerbazaronline.Common.Common;
import games.bazar.teerbazaronline.Model.TableModel;
import games.bazar.teerbazaronline.R;
import games.bazar.teerbazaronline.utils.LoadingBar;
import games.bazar.teerbazaronline.utils.Session_management;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewHousingActivity extends AppCompatActivity implements View.OnClickListener {
    ListView list_table;
    NewTableAdaper tableAdaper;
    Common common;
    EditText et_points;
    Button btn_bid;
    Button btn_add;
    EditText et_pana;
    TextView tv_wallet1;
    TextView tv_wallet2;
    TextView tv_title;
    TextView txtBack;
    Session_management session_management;
    ArrayList<TableModel> tlist = new ArrayList<>();
    String dashName;
    String game_id;
    String m_id, bet_type;
    String start_time, end_time;

    TextView txtwinWallet, txtWallet_amount;
    RelativeLayout relativeLayout7;
    Button btnBetStatus;
    /**
     * Serves both as the set of valid houses and as the second digits appended to a house, so
     * house "4" yields "40" through "49".
     */
    private final String[] single_digits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    LoadingBar progressDialog;
    /**
     * Running stake of every add since the activity started, shown in et_amt and sent on as that
     * field's text.
     */
    Integer total = 0;
    EditText et_amt;

    /**
     * Collects every two-digit number from every add; it only grows, and the whole array goes to
     * setBidsDialognew.
     */
    JSONArray group_val = new JSONArray();
    String is_homepage = "1";
    /**
     * wallet_type stays empty until the dialog confirms a choice: "main_wallet_points" for the
     * main wallet, "wallet_points" for winnings.
     */
    String type="",wallet_type="";
    private Dialog dialog;
   /**
    * Balances are kept as the text read from the wallet views; w is the one chosen for the bid.
    */
   String w = "",main="",win="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_housing);
        // Views and common must exist before the status text below is set on btnBetStatus.
        initview();

        Date c = new Date();
        // The bid handler takes the first space-separated word of this text as the bid date, so
        // the dd/MM/yyyy part must stay first and contain no spaces.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy EEEE");
        String formattedDate = df.format(c);
        btnBetStatus.setText(formattedDate + " BET RUNNING");



    }

    int minAmount = 10;

    private void initview() {
        relativeLayout7 = findViewById(R.id.relativeLayout7);
        btnBetStatus = findViewById(R.id.btnBetStatus);

        progressDialog = new LoadingBar(NewHousingActivity.this);
        txtWallet_amount = findViewById(R.id.wallet_amount);
        txtwinWallet = findViewById(R.id.txtwinWallet);
        // These extras pass unchanged into setBidsDialognew when a bid is submitted.
        dashName = getIntent().getStringExtra("matkaName");
        game_id = getIntent().getStringExtra("game_id");
        m_id = getIntent().getStringExtra("m_id");
        bet_type = getIntent().getStringExtra("m_type");
        end_time = getIntent().getStringExtra("end_time");
        start_time = getIntent().getStringExtra("start_time");
        type = getIntent().getStringExtra("type");
        session_management = new Session_management(NewHousingActivity.this);
        list_table = findViewById(R.id.list_table);
        et_amt = findViewById(R.id.et_amt);
        tv_wallet1 = findViewById(R.id.tv_wallet1);
        tv_wallet2 = findViewById(R.id.tv_wallet2);

        tv_wallet2.setVisibility(View.GONE);
        tv_wallet1.setVisibility(View.GONE);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("House Play");
        txtBack = findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);
        et_pana = findViewById(R.id.et_pana);
        btn_add = findViewById(R.id.btn_add);
        btn_bid = findViewById(R.id.btn_bid);
        btn_bid.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        et_points = findViewById(R.id.et_points);
        common = new Common(NewHousingActivity.this);
        common.registerNetworkBroadcast();
        // Fills the two balance views whose text onClick later reads back as the main and winning
        // balances.
        common.setWallet_Amount(txtWallet_amount,progressDialog,common.getUserID());
        common.setWinningWallet_Amount(txtwinWallet,progressDialog,common.getUserID());

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txtBack) {
            finish();
        } else if (view.getId() == R.id.btn_bid) {
                // With no added numbers there is nothing to submit, so no wallet dialog opens.
                if(tlist.size()<=0){
                    common.showToast("Please Add Some Bids");
                }else {


                win=txtwinWallet.getText().toString();
                main=txtWallet_amount.getText().toString();
                // An earlier wallet choice goes on with the balance read just now.
                w=wallet_type.equals("wallet_points")?win:main;
                // A fresh dialog is built on each Bid press, with labels showing the balances read
                // just above.
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_wallet);
                dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                dialog.show();
                RadioButton rv_main= dialog.findViewById(R.id.rv_main);
                RadioButton rv_win= dialog.findViewById(R.id.rv_win);
                Button btnRv= dialog.findViewById(R.id.btn_rv);
                rv_win.setText("Winning Amount Wallet :Rs."+win);
                rv_main.setText("Main Wallet :Rs."+main);
                btnRv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If neither button is checked, wallet_type and w keep their previous
                        // values, so the empty check below only stops a first submission made
                        // without a choice.
                        if(rv_main.isChecked()){
                            wallet_type="main_wallet_points";
                            w=main;
                        }else if(rv_win.isChecked()){
                            wallet_type="wallet_points";
                            w=win;
                        }
                        Log.e("zxdcfgh",w+"---"+wallet_type);
                        if(wallet_type.isEmpty()){
                            Toast.makeText(NewHousingActivity.this, "Please select any wallet type", Toast.LENGTH_SHORT).show();
                        }else {
                            ArrayList points = new ArrayList();
                            ArrayList digits = new ArrayList();
                            ArrayList bettype = new ArrayList();

                            String user_id = session_management.getUserDetails().get("id");

                            Date c = new Date();
                            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy ");
                            String formattedDate = df.format(c);

                            JSONObject post_dict1 = new JSONObject();
                            try {
                                post_dict1.put("points", points);
                                post_dict1.put("digits", digits);
                                post_dict1.put("bettype", bettype);
                                post_dict1.put("user_id", user_id);
                                post_dict1.put("matka_id", m_id);
                                post_dict1.put("date", formattedDate);
                                post_dict1.put("game_id", game_id);

                                JSONArray array1 = new JSONArray();
                                array1.put(post_dict1);

                                // Only a negative balance is rejected here; zero or more passes,
                                // and the number is handed to setBidsDialognew.
                                if (Double.parseDouble(w)<(0)) {
                                    common.showToast("Insufficient Amount");
                                } else {
                                    // A disabled button ignores further taps while submission is
                                    // under way; the same button is passed on to setBidsDialognew.
                                    btn_bid.setEnabled(false);
                                    // The status text reads "<date> <weekday> BET RUNNING", so
                                    // splitting on spaces and taking element 0 leaves just the
                                    // dd/MM/yyyy date.
                                    String bid_date = btnBetStatus.getText().toString().trim();
                                    String[] dynStr = bid_date.split(" ");
                                    bid_date = dynStr[0];


                                    common.setBidsDialognew(tlist,m_id, bid_date, game_id, Double.parseDouble(w), dashName, progressDialog, btn_bid, start_time, end_time, wallet_type, is_homepage, group_val, et_amt.getText().toString(),type);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }

                        }
                    }
                });



            }

        } else if (view.getId() == R.id.btn_add) {
            String pana = et_pana.getText().toString().trim();
            String points = et_points.getText().toString().trim();
            // Empty fields are checked in order, so only the first missing one gets an error and
            // focus.
            if (TextUtils.isEmpty(pana)) {
                et_pana.setError("Enter House");
                et_pana.requestFocus();
            } else if (TextUtils.isEmpty(points)) {
                et_points.setError("Enter Amount");
                et_points.requestFocus();
            } else {
                // Only a single character "0" to "9" counts as a house, so "12" or "a" is rejected
                // and the field is cleared.
                if (!Arrays.asList(single_digits).contains(pana)) {
                    // Invalid
                    common.showToast("This is invalid House");
                    et_pana.setText("");
                    et_pana.requestFocus();

                } else {
                    Integer.parseInt(et_points.getText().toString().trim());

                    ArrayList digitList = new ArrayList();

                    // Builds the ten numbers house+digit; house "7" gives "70" through "79", each
                    // also appended to group_val.
                    for (int i = 0; i < single_digits.length; i++) {
                        digitList.add(pana + single_digits[i]);
                        group_val.put(pana + single_digits[i]);
                    }
                    Log.e("digitList", "==" + group_val);

                    // All ten numbers share the same points text, which setArray parses and adds
                    // to total.
                    setArray(digitList, points);

                }
            }
        }
    }

    public void setArray(ArrayList<String> array, String pts) {
        Log.d("total_value", "setArray: "+array.size()+"--"+pts);
        // Total stake of all adds: each add of 10 numbers × 5 points adds 50.
        total+=array.size()*(Integer.parseInt(pts));
        et_amt.setText(String.valueOf(total));
        for (int i = 0; i < array.size(); i++) {

            // Makes relativeLayout7 visible as soon as at least one number is added.
            relativeLayout7.setVisibility(View.VISIBLE);
            // Each number goes to Common with the same points and the fixed labels "close" and
            // "Housing", along with tlist and list_table, which is how tlist grows.
            common.addData2new(array.get(i),pts,"close","Housing",tlist,tableAdaper,list_table,btn_add);
        }
        // Clears both inputs and refocuses the house field so the next house can be typed straight
        // away.
        et_pana.setText("");
        et_points.setText("");
        et_pana.requestFocus();

    }
}
