/*
 * Builds an Ending bid slip. The user enters one digit and a point value, and each add turns the
 * digit into the ten two-digit numbers that end with it. Each number becomes a row through
 * Common.addData2new, and a running total shown in et_amt grows with each add. The rows stay in
 * tlist and the numbers in group_val across adds, and both go, with the total, to
 * Common.setBidsDialognew when a bid is placed. Placing a bid first opens a wallet dialog that
 * reads the balances Common wrote into the wallet views in initview. The chosen wallet carries
 * over to later bids on the same screen.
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

public class NewEndingActivity extends AppCompatActivity implements View.OnClickListener{
    EditText et_pana,et_points,et_amt;

    TextView txtBack,tv_title,txtWallet_amount,tv_wallet1,tv_wallet2,txtwinWallet;
    Button btnBetStatus,btn_add,btn_bid;
    /**
     * Intent extras read in initview; getStringExtra returns null for an absent key, so type can
     * become null and lose its "" default.
     */
    String dashName,m_id,end_time,start_time,type="",game_id,bet_type;
    Session_management session_management;
    /**
     * Bid rows shared with Common: addData2new appends to this list and setBidsDialognew receives
     * it, and while it is empty the wallet dialog never opens.
     */
    ArrayList<TableModel> tlist = new ArrayList<>();
    NewTableAdaper tableAdaper;
    LoadingBar progressDialog;
    Common common;
    ListView list_table;
    RelativeLayout relativeLayout7;
    /**
     * The only accepted house values; the trimmed input must equal one of them exactly, so entries
     * such as "07" or "10" are rejected.
     */
    private final String[] single_digits = new String[]{"0","1","2", "3", "4", "5","6", "7","8", "9"};
    /**
     * Running sum of ten times the points over every add; no shown code resets it, so it grows
     * until the screen closes.
     */
    Integer total=0;
    /**
     * Every generated number from every add, ten per add, passed whole to the bid call.
     */
    JSONArray group_val = new JSONArray();
    /**
     * wallet_type stays empty until the dialog picks a wallet, and main, win and w hold balance
     * text as read from the wallet views at bid time.
     */
    String is_homepage="1",wallet_type="",w="",main="",win="";
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ending);
        initview();
        Date c = new Date();
        // The bid handler takes the first space-separated token of this button text as the bid
        // date. The "dd/MM/yyyy" part must therefore stay first, with no leading space.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy EEEE");
        String formattedDate = df.format(c);
        // The button shows the date, the weekday name and the running status.
        btnBetStatus.setText(formattedDate+" "+"BET RUNNING");

    }

    private void initview()
    {
        tv_wallet1=findViewById(R.id.tv_wallet1);
        tv_wallet2=findViewById(R.id.tv_wallet2);
        tv_wallet2.setVisibility(View.GONE);
        tv_wallet1.setVisibility(View.GONE);

        tv_title=findViewById(R.id.tv_title);
        tv_title.setText(" Ending Play");
        relativeLayout7=findViewById(R.id.relativeLayout7);
        btnBetStatus=findViewById(R.id.btnBetStatus);
        progressDialog = new LoadingBar(this);
        txtWallet_amount=findViewById(R.id.wallet_amount);
        txtwinWallet=findViewById(R.id.txtwinWallet);
        // When opened from the NewGamesActivity menu, game_id arrives as "16" and m_type as
        // "close".
        dashName = getIntent().getStringExtra("matkaName");
        game_id = getIntent().getStringExtra("game_id");
        m_id = getIntent().getStringExtra("m_id");
        bet_type = getIntent().getStringExtra("m_type");
        end_time = getIntent().getStringExtra("end_time");
        start_time = getIntent().getStringExtra("start_time");
        type = getIntent().getStringExtra("type");
        session_management = new Session_management(this);
        list_table =  findViewById(R.id.list_table);
        txtBack=findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this::onClick);
        et_pana=findViewById(R.id.et_pana);
        btn_add=findViewById(R.id.btn_add);
        btn_bid=findViewById(R.id.btn_bid);
        btn_bid.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        et_points=findViewById(R.id.et_points);
        et_amt=findViewById(R.id.et_amt);
        common = new Common(this);
        // Common loads both balances for this user into the two wallet views, and the bid dialog
        // reads them back as plain text.
        common.registerNetworkBroadcast();
        common.setWallet_Amount(txtWallet_amount,progressDialog,common.getUserID());
        common.setWinningWallet_Amount(txtwinWallet,progressDialog,common.getUserID());
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.txtBack) {
            finish();
        }
        else if(view.getId()==R.id.btn_bid) {

            // With no rows added, only a toast is shown.
            if (tlist.size() > 0) {
                win=txtwinWallet.getText().toString();
                main=txtWallet_amount.getText().toString();
                // An earlier wallet choice goes on with the balance read just now.
                w=wallet_type.equals("wallet_points")?win:main;
                dialog = new Dialog(NewEndingActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_wallet);
                // Full-width, content-high and centred, with a transparent window so the layout's
                // own background shows.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.show();
                RadioButton rv_main = dialog.findViewById(R.id.rv_main);
                RadioButton rv_win = dialog.findViewById(R.id.rv_win);
                Button btn_rv = dialog.findViewById(R.id.btn_rv);
                rv_win.setText("Winning Amount Wallet :Rs."+win);
                rv_main.setText("Main Wallet :Rs."+main);
                btn_rv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checked radio sets the wallet and its balance. With neither checked,
                        // an earlier choice and w stay in force, so only a first bid with nothing
                        // checked reaches the toast.
                        if (rv_main.isChecked()) {
                            wallet_type="main_wallet_points";
                            w=main;
                        } else if (rv_win.isChecked()) {
                            wallet_type="wallet_points";
                            w=win;
                        }

                        Log.e("zxdcfgh",w+"---"+wallet_type);
                        if(wallet_type.isEmpty())
                        {
                            Toast.makeText(NewEndingActivity.this, "Please select any wallet type", Toast.LENGTH_SHORT).show();

                        }
                        else {

                            ArrayList<JSONObject> digitsList = new ArrayList<>();
                            ArrayList<JSONObject> betTypeList = new ArrayList<>();
                            ArrayList<JSONObject> pointsList = new ArrayList<>();

                            String userID = session_management.getUserDetails().get("id");

                            Date c = new Date();
                            SimpleDateFormat df1 = new SimpleDateFormat("dd/MM/yyyy ");

                            String formattedDate = df1.format(c);

                            JSONObject json = new JSONObject();
                            try {
                                json.put("points", pointsList);
                                json.put("digits", digitsList);
                                json.put("bettype", betTypeList);
                                json.put("user_id", userID);
                                json.put("matka_id", m_id);
                                json.put("date", formattedDate);
                                json.put("game_id", game_id);


                                JSONArray jsonArray = new JSONArray();
                                jsonArray.put(json);

                                // w is the chosen wallet's balance text: a negative value stops
                                // here, and zero or more goes on. Text that is not a number throws
                                // NumberFormatException, which is not the JSONException caught
                                // below.
                                if (Double.parseDouble(w) < 0) {
                                    common.showToast("Insufficient Amount");
                                    return;
                                }
                                // Turned off before the call; btn_bid is handed to
                                // setBidsDialognew along with the rows.
                                btn_bid.setEnabled(false);


                                String k = btnBetStatus.getText().toString().trim();
                                // Splitting on single spaces leaves the "dd/MM/yyyy" part in g[0],
                                // ahead of the weekday and "BET", "RUNNING".
                                String[] g = k.split(" ");
                                String bid_date = g[0];
                                // Passes the rows, the chosen balance as a number, the wallet
                                // type, every number in group_val and the et_amt total text.
                                common.setBidsDialognew(tlist, m_id, bid_date, game_id,
                                        Double.parseDouble(w), dashName, progressDialog, btn_bid, start_time, end_time,wallet_type, is_homepage,group_val,et_amt.getText().toString(),type);
                            }catch (JSONException e) {
                                e.printStackTrace();
                            } }


                    }
                });

            } else {
                common.showToast("Please Add Some Bids");
            }}
        else if (view.getId() == R.id.btn_add) {
            // Both inputs are trimmed, so spaces alone count as empty.
            String house = et_pana.getText().toString().trim();
            String points = et_points.getText().toString().trim();
            if (TextUtils.isEmpty(house)) {
                et_pana.setError("Enter House");
                et_pana.requestFocus();
            } else if (TextUtils.isEmpty(points)) {
                et_points.setError("Enter Amount");
                et_points.requestFocus();

            } else {



                // Only a single digit 0–9 gets past this check; the field is cleared otherwise.
                if (!(Arrays.asList(single_digits).contains(house))) {
                    common.showToast("This is invalid House");
                    et_pana.setText("");
                    et_pana.requestFocus();

                } else {
                    Integer.parseInt(et_points.getText().toString().trim());

                    ArrayList<String> digit_list = new ArrayList<String>();

                    // every single digit followed by the entered ending digit
                    for (int i = 0; i < single_digits.length; i++) {
                        // House "7" gives 07, 17, …, 97; the same ten strings go into the list for
                        // this add and into group_val for the whole slip.
                        digit_list.add(single_digits[i]+house);
                        group_val.put(single_digits[i]+house);



                    }
                    Log.e("digitList" , "=="+group_val);

                    setArray(digit_list, points);
                }
            }
        }
    }

    public void setArray(ArrayList<String> digit_list, String points) {
        // digit_list always holds ten numbers from the add handler, and points is the trimmed
        // amount text.
        Log.d("total_value", "setArray: "+digit_list.size()+"--"+points);

        // Each add stakes 10 × points, for example 250 for points "25", on top of the earlier adds.
        Integer points_total = digit_list.size() * Integer.parseInt(points);
        total += points_total;

        // et_amt shows the slip total, not this add alone.
        et_amt.setText(String.valueOf(total));


        for (int i = 0; i < digit_list.size(); i++) {
            relativeLayout7.setVisibility(View.VISIBLE);
            // Each number becomes its own row with the same points, side "close" and game
            // "Ending"; the list, adapter, ListView and btn_add go to Common with it.
            common.addData2new(digit_list.get(i), points, "close", "Ending", tlist, tableAdaper, list_table,btn_add);
        }

        // Clearing both fields and refocusing the house field readies the next add.
        et_pana.setText("");
        et_points.setText("");

        et_pana.requestFocus();

    }
}
