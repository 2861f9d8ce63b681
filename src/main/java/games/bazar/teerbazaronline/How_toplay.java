/*
 * Shows the how-to-play text: onCreate sets the header and calls getPlayDetails, which GETs the
 * index endpoint and puts the first data element's how_to_play field into tv_play_dis as plain
 * text. The back view finishes the activity.
 */
package games.bazar.teerbazaronline;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import games.bazar.teerbazaronline.Common.Common;
import games.bazar.teerbazaronline.Model.TimeSlots;
import games.bazar.teerbazaronline.utils.AppController;
import games.bazar.teerbazaronline.utils.CustomJsonRequest;
import games.bazar.teerbazaronline.utils.LoadingBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class How_toplay extends AppCompatActivity {
    private TextView board;
    ArrayList<TimeSlots> timeList;
    String discription;
    private TextView txtback;
    LoadingBar progressDialog;
    Common common;
    private TextView tv_play_dis;
    String wno = "";
    int wSaturday = 0;
    int wSunday = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_toplay);

        tv_play_dis = findViewById(R.id.tv_play_dis);

        progressDialog = new LoadingBar(How_toplay.this);
        txtback = findViewById(R.id.txtBack);
        board = findViewById(R.id.board);
        board.setText("How To Play");

        tv_play_dis = findViewById(R.id.tv_play_dis);
        common = new Common(this);
        common.registerNetworkBroadcast();
        timeList = new ArrayList<>();
        // Captured before the request, so it holds only the layout's initial text.
        discription = tv_play_dis.getText().toString().trim();
        getPlayDetails();
        txtback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void getPlayDetails() {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        // The params map is empty; the request carries no parameters.
        CustomJsonRequest jsonObjectRequest = new CustomJsonRequest(Request.Method.GET, "https://backend.example/api/getIndex", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                Log.e("howtoplay_discription", "onResponse: " + response);
                try {
                    // The server's success flag uses the key "responce"; when false, the server's
                    // "error" string is shown as a toast.
                    boolean responce = response.getBoolean("responce");
                    if (responce) {
                        JSONArray dataArray = response.getJSONArray("data");
                        // Only the first element of "data" is read; an empty array or a missing
                        // key throws and lands in the generic "Something went wrong" toast.
                        JSONObject object = dataArray.getJSONObject(0);
                        String detail = object.getString("how_to_play");
                        // Html.fromHtml followed by toString keeps the text but drops all HTML
                        // formatting.
                        tv_play_dis.setText(Html.fromHtml(detail).toString());
                    } else {
                        common.showToast(response.getString("error"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(How_toplay.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                error.printStackTrace();

                // An empty message from VolleyErrorMessage shows no toast; the loading bar is
                // dismissed either way.
                String message = common.VolleyErrorMessage(error);

                if (!message.isEmpty()) {
                    common.showToast(message);
                }
            }
        });


        // 500000 ms timeout, one retry, backoff multiplier 1.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1f));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest,
                "json_splash_request");
    }
}
