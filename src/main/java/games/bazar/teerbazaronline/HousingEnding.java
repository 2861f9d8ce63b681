/*
 * Lets the user place housing-and-ending bets: two ten-row lists (digits 0 to 9), one for housing
 * and one for ending, take a point amount per digit through DigitPointAdapter. Each "update"
 * broadcast expands the chosen digits into two-digit numbers, rebuilds the bid table and total
 * through setArray, and shows the numbers in a ten-column grid. Submitting checks every entered
 * amount against HomeActivity.min_bid, then setBidList asks for a wallet and passes the table rows
 * to Common, as one bid or, on the "fsbs" page, as two half-total bids. onStart refreshes both
 * wallet balances and the bet session, and the receiver registered in onCreate is unregistered in
 * onDestroy.
 */
package games.bazar.teerbazaronline;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import games.bazar.teerbazaronline.Adapter.DigitPointAdapter;
import games.bazar.teerbazaronline.Adapter.SelectedPointAdapter;
import games.bazar.teerbazaronline.Adapter.TableAdaper;
import games.bazar.teerbazaronline.Common.Common;
import games.bazar.teerbazaronline.Intefaces.OnGetConfigData;
import games.bazar.teerbazaronline.Intefaces.VolleyCallBack;
import games.bazar.teerbazaronline.Model.ConfigModel;
import games.bazar.teerbazaronline.Model.DigitPointModel;
import games.bazar.teerbazaronline.Model.TableModel;
import games.bazar.teerbazaronline.utils.LoadingBar;
import games.bazar.teerbazaronline.utils.Session_management;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HousingEnding extends AppCompatActivity implements View.OnClickListener {
    ArrayList<DigitPointModel> house_list;
    ArrayList<DigitPointModel> end_list;
    ArrayList<DigitPointModel> digitList;
    /**
     * The ten digits in order; they seed both input lists and supply the other digit when a
     * selection is expanded into ten two-digit numbers.
     */
    private final String[] single_digits = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    TextView txtMatka;
    Button btnBetStatus;
    String matName = "";
    String beforeTextChangeHouse = "";
    String beforeTextChangeValueEnd = "";
    String dashName;
    RecyclerView rv_digits;
    RecyclerView rv_house, rv_end;
    int stat = 0;
    DigitPointAdapter houseAdapter;
    DigitPointAdapter endAdapter;
    LoadingBar progressDialog;
    String TAG = "HousingEnding";
    Button btnSubmit;
    String main = "";
    String win = "";
    String wallet_type = "";
    String w = "";
    TextView txtWallet_amount;
    ListView listView;
    List<TableModel> list;
    private Dialog dialog;
    TableAdaper tableAdaper;
    TextView tv_Total;
    TextView tv_timer;
    Common common;
    Session_management session_management;
    ArrayList<DigitPointModel> s_e_list, s_h_list;
    ArrayList<DigitPointModel> selectedList;
    SelectedPointAdapter selectedPointAdapter;
    TextView txtwinWallet;
    BroadcastReceiver mMessageReceiver;
    TextView bt_back;
    TextView tv_wallet1, tv_wallet2;
    /**
     * Digits of every table row, sent only with the two "fsbs" bids; it is reset each time the
     * wallet dialog's submit is pressed.
     */
    JSONArray group_val = new JSONArray();
    private String bet_type;
    private String start_time, end_time;
    TextView tv_game, txt_timer;
    private String game_id, m_id;
    String game_page = "", fr_id = "", sr_id = "";

    /**
     * Static, so it is shared by every instance; it stays "0" until the config callback below
     * fills it.
     */
    public static String max_bet_amount = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housing_ending);
        common = new Common(this);
        common.registerNetworkBroadcast();
        session_management = new Session_management(this);
        Intent i = getIntent();
        // These three extras are optional and default to "", so the equalsIgnoreCase on game_page
        // in setBidList always has a non-null string.
        if (i.hasExtra("game_page")) {
            game_page = i.getStringExtra("game_page");
        }
        if (i.hasExtra("fr_id")) {
            fr_id = i.getStringExtra("fr_id");
        }
        if (i.hasExtra("sr_id")) {
            sr_id = i.getStringExtra("sr_id");
        }

        // Unlike the extras above, these are read unchecked; dashName must be present because
        // toString is called on it below.
        dashName = i.getStringExtra("matkaName");
        game_id = i.getStringExtra("game_id");
        m_id = i.getStringExtra("m_id");
        bet_type = i.getStringExtra("m_type");
        end_time = i.getStringExtra("end_time");
        start_time = i.getStringExtra("start_time");
        list = new ArrayList();
        selectedList = new ArrayList<>();
        s_e_list = new ArrayList<>();
        s_h_list = new ArrayList<>();
        digitList = new ArrayList<>();
        listView = findViewById(R.id.list_table);
        tv_game = findViewById(R.id.tv_game);
        rv_house = findViewById(R.id.rv_house);
        rv_end = findViewById(R.id.rv_end);
        rv_digits = findViewById(R.id.rv_dgits);
        tv_Total = findViewById(R.id.tv_total);
        txt_timer = findViewById(R.id.timer);
        tv_timer = findViewById(R.id.tv_timer);
        btnBetStatus = findViewById(R.id.btnBetStatus);
        txtMatka = findViewById(R.id.tv_title);
        progressDialog = new LoadingBar(this);
        txtWallet_amount = findViewById(R.id.txtWallet);
        txtwinWallet = findViewById(R.id.txtwinWallet);
        bt_back = findViewById(R.id.txtBack);
        btnSubmit = findViewById(R.id.btn_sbmit);
        txtMatka.setSelected(true);
        txtMatka.setText(dashName.toString());
        tv_game.setText("Housing & Ending");
        tv_wallet1 = findViewById(R.id.tv_wallet1);
        tv_wallet2 = findViewById(R.id.tv_wallet2);
        tv_wallet2.setVisibility(View.GONE);
        tv_wallet1.setVisibility(View.GONE);
        bt_back.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        house_list = new ArrayList<>();
        end_list = new ArrayList<>();
        // The config arrives asynchronously, so max_bet_amount may still be "0" while the user is
        // entering points.
        common.getConfigData(new OnGetConfigData() {
            @Override
            public void onGetConfigData(ConfigModel configModel) {
                max_bet_amount = configModel.getMax_bid_amount();
            }
        });

        // Each list gets ten rows at point "0"; the type "house" or "end" later decides whether
        // the digit becomes the first or the second digit of the expanded numbers.
        for (int i1 = 0; i1 < single_digits.length; i1++) {
            house_list.add(new DigitPointModel(single_digits[i1], "0", "house"));
            end_list.add(new DigitPointModel(single_digits[i1], "0", "end"));
        }
        rv_house.setLayoutManager(new LinearLayoutManager(this));
        rv_end.setLayoutManager(new LinearLayoutManager(this));
        houseAdapter = new DigitPointAdapter(house_list, "Housing", HousingEnding.this);
        endAdapter = new DigitPointAdapter(end_list, "Ending", HousingEnding.this);
        rv_house.setAdapter(houseAdapter);
        rv_end.setAdapter(endAdapter);
        Date currentTime = new Date();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        String currentTimeString = df.format(currentTime);
        // the timers only start when all times are well formed
        try {
            df.parse(start_time);
            df.parse(end_time);
            df.parse(currentTimeString);
            // Both countdowns are started, but the start countdown's view is hidden next, so only
            // the end countdown is visible.
            common.setCounterTimer(common.getTimeDifference(start_time), txt_timer);
            common.setEndCounterTimer(common.getTimeDifference(end_time), tv_timer);
            txt_timer.setVisibility(View.GONE);
            tv_timer.setVisibility(View.VISIBLE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver rebuilds the whole selection from the adapters on every broadcast,
                // so both lists are cleared first to avoid duplicates.
                selectedList.clear();
                digitList.clear();
                // Housing selections are added before ending selections, so housing numbers come
                // first in the grid and the table.
                s_e_list = endAdapter.getSelectedList();
                s_h_list = houseAdapter.getSelectedList();
                for (int i = 0; i < s_h_list.size(); i++) {
                    selectedList.add(s_h_list.get(i));
                }
                for (int i = 0; i < s_e_list.size(); i++) {
                    selectedList.add(s_e_list.get(i));
                }
                Log.e(TAG, "selctedList:" + selectedList.toString());

                // each housing digit is the first, each ending digit the second digit of ten numbers
                for (int i = 0; i < selectedList.size(); i++) {
                    for (int j = 0; j < single_digits.length; j++) {
                        // Example: housing digit 3 at 10 points yields 30, 31 … 39 at 10 points
                        // each; ending digit 3 yields 03, 13 … 93.
                        if (selectedList.get(i).getType().equals("house")) {
                            digitList.add(new DigitPointModel(selectedList.get(i).getDigit() + single_digits[j], selectedList.get(i).getPoint(), selectedList.get(i).getType(), selectedList.get(i).getGame_name()));
                        } else {
                            digitList.add(new DigitPointModel(single_digits[j] + selectedList.get(i).getDigit(), selectedList.get(i).getPoint(), selectedList.get(i).getType(), selectedList.get(i).getGame_name()));

                        }
                    }
                    // setArray clears the table before refilling it, so calling it after each
                    // selection still leaves a table built from the full digitList after the last
                    // pass.
                    setArray(digitList, bet_type);
                }
                try {
                    // With nothing selected the loop above never calls setArray, so this call is
                    // what empties the table and the total.
                    if (selectedList.size() == 0) {
                        setArray(digitList, bet_type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e("digitList", digitList.toString());
                // A new adapter is made on each broadcast; ten columns put the ten numbers of one
                // selected digit on one grid row.
                selectedPointAdapter = new SelectedPointAdapter(digitList, HousingEnding.this);
                rv_digits.setLayoutManager(new GridLayoutManager(HousingEnding.this, 10));
                rv_digits.setAdapter(selectedPointAdapter);
                selectedPointAdapter.notifyDataSetChanged();
            }
        };
        // API 26 and above take the exported flag; below that the receiver is registered without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mMessageReceiver, new IntentFilter("update"), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(mMessageReceiver, new IntentFilter("update"));
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtBack) {
            finish();
        } else if (v.getId() == R.id.btn_sbmit) {
            // Amounts from both adapters are checked; empty and "0" entries are skipped, and the
            // first one below min_bid stops the submit with a toast.
            ArrayList<String> tempList = new ArrayList<>();
            tempList.addAll(endAdapter.getActualPointList());
            tempList.addAll(houseAdapter.getActualPointList());
            Log.e("cfvgbhj", String.valueOf(tempList.size()));
            if (tempList.size() > 0) {
                for (int i = 0; i < tempList.size(); i++) {
                    if (!(tempList.get(i).isEmpty()) && !(tempList.get(i).equals("0"))) {
                        Log.e("tempList", tempList.get(i));
                        if (Integer.parseInt(tempList.get(i)) < HomeActivity.min_bid) {
                            common.showToast("Minimum biding amount is " + HomeActivity.min_bid);
                            return;
                        }
                    }
                }
            }
            // Passes the table that setArray built, so an empty table reaches the "Please Add Some
            // Bids" branch in the dialog.
            setBidList((ArrayList) list);
        }
    }


    @Override
    protected void onStart() {
        // Runs each time the screen becomes visible, so wallet balances and the bet-session label
        // are refreshed after returning from other screens.
        super.onStart();
        common.setWallet_Amount(txtWallet_amount, progressDialog, common.getUserID());
        common.setWinningWallet_Amount(txtwinWallet, progressDialog, common.getUserID());
        common.getBetSession(m_id, progressDialog, new VolleyCallBack() {
            @Override
            public void getTimeDiffrence(HashMap<String, String> diffMap) {
                Long.parseLong(diffMap.get("s_diff"));
                Long.parseLong(diffMap.get("e_diff"));
                // The label is the current date as dd/MM/yyyy, then the weekday name, then "BET
                // RUNNING".
                Date date = new Date();
                String start_day = new SimpleDateFormat("dd/MM/yyyy EEEE").format(date);
                btnBetStatus.setText(start_day + " BET RUNNING");
                progressDialog.dismiss();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; the receiver stays registered for the
        // activity's whole lifetime.
        unregisterReceiver(mMessageReceiver);
    }

    /**
     * Rebuilds the bid table from digitPointArrayList through Common.addData2, then sums the
     * points of the rows it holds; e.g. rows at 10, 10 and 5 give 25.
     */
    public void setArray(ArrayList<DigitPointModel> digitPointArrayList, String bettype) {
        list.clear();
        for (int i = 0; i < digitPointArrayList.size(); i++) {
            common.addData2(digitPointArrayList.get(i).getDigit(), digitPointArrayList.get(i).getPoint(), bettype, digitPointArrayList.get(i).getGame_name(), list, tableAdaper, listView, btnSubmit);
        }

        Log.e("tablelist", list.size() + "\n" + list.toString());
        int total = 0;
        for (int pos = 0; pos < list.size(); pos++) {
            total += Integer.parseInt(list.get(pos).getPoints());
        }

        tv_Total.setText(String.valueOf(total));
        Log.e("before_tv_Total", String.valueOf(total));

        // An empty input overrides the "0" just shown: the total is blanked and the button label
        // goes back to SUBMIT.
        if (digitPointArrayList.size() <= 0) {
            tv_Total.setText("");
            btnSubmit.setText("SUBMIT");
            Log.e("after_tv_Total", String.valueOf(total));

        }

    }

    /**
     * Balances are read from the wallet TextViews, so they must already hold numbers, since the
     * chosen one is parsed as a double after the wallet is picked.
     */
    public void setBidList(final ArrayList<TableModel> challan) {
        win = txtwinWallet.getText().toString();
        main = txtWallet_amount.getText().toString();
        // An earlier wallet choice goes on with the balance read just now.
        w = wallet_type.equals("wallet_points") ? win : main;
        // A new dialog is built on every submit; the radio buttons show the balances read just
        // above.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_wallet);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        RadioButton rv_main = dialog.findViewById(R.id.rv_main);
        RadioButton rv_win = dialog.findViewById(R.id.rv_win);
        Button submit = dialog.findViewById(R.id.btn_rv);

        rv_win.setText("Winning Amount Wallet :Rs." + win);
        rv_main.setText("Main Wallet :Rs." + main);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                group_val = new JSONArray();
                // If neither button is checked and no earlier choice exists, wallet_type stays
                // empty, the toast is shown and the dialog stays open.
                if (rv_main.isChecked()) {
                    wallet_type = "main_wallet_points";
                    w = main;
                } else if (rv_win.isChecked()) {
                    wallet_type = "wallet_points";
                    w = win;
                }
                Log.e("zxdcfgh", w + "---" + wallet_type);
                if (wallet_type.isEmpty()) {
                    Toast.makeText(HousingEnding.this, "Please select any wallet type", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    if (challan.size() > 0) {
                        ArrayList<String> digits = new ArrayList<>();
                        ArrayList<String> bettype = new ArrayList<>();
                        ArrayList<String> points = new ArrayList<>();
                        String user_id = session_management.getUserDetails().get("id");
                        Date date = new Date();//get current date
                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy ");
                        String current_date = format.format(date);
                        JSONObject mainObj = new JSONObject();
                        try {
                            mainObj.put("points", points);
                            mainObj.put("digits", digits);
                            mainObj.put("bettype", bettype);
                            mainObj.put("user_id", user_id);
                            mainObj.put("matka_id", m_id);
                            mainObj.put("date", current_date);
                            mainObj.put("game_id", game_id);
                            Log.e("housing_game_id", "onClick: " + m_id);
                            JSONArray mainArray = new JSONArray();
                            mainArray.put(mainObj);
                            // Only a negative balance is refused here; a zero balance goes on to
                            // Common.
                            if (Double.parseDouble(w) < 0) {
                                common.showToast("Insufficient Amount");

                            } else if (game_page.equalsIgnoreCase("fsbs")) {
                                group_val = new JSONArray();
                                for (TableModel tableModel : challan) {
                                    Log.e("temp_data", tableModel.getDigits() + " - " + tableModel.getPoints());
                                    group_val.put(tableModel.getDigits());
                                }
                                SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy EEEE");
                                String result = date_format.format(new Date());
                                // Takes the first space-separated part of "dd/MM/yyyy EEEE", which
                                // is the date without the weekday.
                                String date1 = result.split(" ")[0];
                                common.setBidsDialogBS(challan, fr_id, date1, game_id, Double.parseDouble(w), dashName, progressDialog, btnSubmit, start_time, end_time, wallet_type, "1", group_val, String.valueOf(Double.parseDouble(tv_Total.getText().toString()) / 2), bet_type, "fr_id", m_id, fr_id, sr_id);
                                common.setBidsDialogBS(challan, sr_id, date1, game_id, Double.parseDouble(w), dashName, progressDialog, btnSubmit, start_time, end_time, wallet_type, "1", group_val, String.valueOf(Double.parseDouble(tv_Total.getText().toString()) / 2), bet_type, "sr_id", m_id, fr_id, sr_id);
                            } else {
                                // The submit button is disabled before the single bid is sent and
                                // is also handed to Common with the request.
                                btnSubmit.setEnabled(false);
                                common.setBidsDialog2(challan, m_id, current_date, game_id, Double.parseDouble(w), dashName, progressDialog, btnSubmit, start_time, end_time, wallet_type);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        common.showToast("Please Add Some Bids");
                    }

                }

            }
        });
    }
}
