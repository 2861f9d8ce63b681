/*
 * Opens the app: on create it loads the bid config into min_bid, starts the network warning and
 * posts get_matka for the market list. Each market becomes one list row of name and times, and the
 * row's position indexes back into matkaArray, so a tap sends that market's id, name, times and
 * type to NewGamesActivity. A separate button opens How_toplay.
 */
package games.bazar.teerbazaronline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;

import games.bazar.teerbazaronline.Common.Common;
import games.bazar.teerbazaronline.Intefaces.OnGetConfigData;
import games.bazar.teerbazaronline.Model.ConfigModel;
import games.bazar.teerbazaronline.NewGames.NewGamesActivity;
import games.bazar.teerbazaronline.utils.LoadingBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The start: loads the minimum bid and the markets; a market opens its games menu.
 */
public class HomeActivity extends AppCompatActivity {
    /** The minimum points of one bid, from the backend's config. */
    public static int min_bid;
    /**
     * Filled from names built in matkaArray order, which keeps row positions and array indexes in
     * step.
     */
    ListView list_matka;
    Common common;
    LoadingBar progressDialog;
    /**
     * Empty until get_matka answers; it is then replaced by the backend's "data" array.
     */
    JSONArray matkaArray = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        list_matka = findViewById(R.id.list_matka);
        progressDialog = new LoadingBar(this);
        common = new Common(this);
        // The receiver this registers is released when this activity is destroyed.
        common.registerNetworkBroadcast();
        common.getConfigData(new OnGetConfigData() {
            @Override
            public void onGetConfigData(ConfigModel configModel) {
                // Set when the config answer arrives, so it stays 0 until then; the value must be
                // a whole number or parseInt throws.
                min_bid = Integer.parseInt(configModel.getMin_bid_amount());
            }
        });
        findViewById(R.id.btn_how).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, How_toplay.class));
            }
        });
        list_matka.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row position equals array index, since names was filled from matkaArray in
                // order.
                JSONObject matka = matkaArray.optJSONObject(position);
                Intent intent = new Intent(HomeActivity.this, NewGamesActivity.class);
                // The name is sent twice, as "matkaName" and as "title".
                intent.putExtra("m_id", matka.optString("id"));
                intent.putExtra("matkaName", matka.optString("name"));
                intent.putExtra("title", matka.optString("name"));
                intent.putExtra("start_time", matka.optString("start_time"));
                intent.putExtra("end_time", matka.optString("end_time"));
                intent.putExtra("type", matka.optString("type"));
                startActivity(intent);
            }
        });
        getMatka();
    }

    private void getMatka() {
        progressDialog.show();
        common.post("get_matka", new HashMap<String, String>(), progressDialog, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                // A refused answer leaves the list as it was and only shows the backend's error.
                if (!response.optBoolean("responce")) {
                    common.showToast(response.optString("error"));
                    return;
                }
                matkaArray = response.optJSONArray("data");
                ArrayList<String> names = new ArrayList<>();
                for (int i = 0; i < matkaArray.length(); i++) {
                    JSONObject matka = matkaArray.optJSONObject(i);
                    // A market named "X" from 10:00 to 11:00 shows as "X" above "10:00 - 11:00".
                    names.add(matka.optString("name") + "\n" + matka.optString("start_time") + " - " + matka.optString("end_time"));
                }
                list_matka.setAdapter(new ArrayAdapter<>(HomeActivity.this, android.R.layout.simple_list_item_1, names));
            }
        });
    }
}
