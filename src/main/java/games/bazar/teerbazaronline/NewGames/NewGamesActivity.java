/*
 * Game menu for one market. It reads the market id, name and open and close times from its Intent,
 * shows the times in 12-hour form and runs a countdown to the close time. The countdown also acts
 * as the gate: each game button first checks whether the timer text reads "Bid Closed", which
 * onFinish sets. Only while it does not, the button starts its bidding screen with the market
 * extras plus a game id and mode. The "type" extra picks which of two button groups is visible.
 * initview must run before the time parsing in onCreate, because it loads start_time and end_time.
 */
package games.bazar.teerbazaronline.NewGames;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import games.bazar.teerbazaronline.Common.Common;
import games.bazar.teerbazaronline.HousingEnding;
import games.bazar.teerbazaronline.NewJodi;
import games.bazar.teerbazaronline.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class NewGamesActivity extends AppCompatActivity implements View.OnClickListener {
Button btn_single,btn_house,btn_end,btn_direct,btn_same,btn_both,btn_guti,btn_houseend;
String type="",title="";
/**
 * Raw Intent extras; start_time and end_time are 24-hour "HH:mm:ss" text.
 */
String m_id,start_time,end_time,matkaName="";
Common common;
TextView txtBack,tv_title,tv_open,tv_close,tv_timer;
    CountDownTimer countDownTimer=null;
    /**
     * The open and close times in "h:mm a" form, as shown on screen.
     */
    String e_time="",s_time="";
LinearLayout lin_bs,lin_fc;
    /**
     * fr_id and sr_id both take the "m_id" extra, so both equal m_id.
     */
    String fr_id="",sr_id="",game_redirect="",game_id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_games);
        initview();

        try {
            // The incoming times must fit "HH:mm:ss"; one that does not ends in the catch below,
            // leaving the labels blank and no timer running.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            Date date_start = sdf.parse(start_time);
            Date date_end = sdf.parse(end_time);
            // For example "18:30:00" becomes "6:30 PM".
            s_time = new SimpleDateFormat("h:mm a").format(date_start);
            e_time = new SimpleDateFormat("h:mm a").format(date_end);

            // compare times of day only, all on the same reference date
            SimpleDateFormat df_out = new SimpleDateFormat("h:mm a");
            // Going through "h:mm a" drops the open and close seconds; now keeps its seconds. A
            // date-less parse puts all three times on the same default date, so only the time of
            // day is compared. For example, with end 18:30:00 and now 17:45:20, the difference is
            // 44 min 40 s = 2,680,000 ms.
            Date date = df_out.parse(s_time);
            Date date1 = df_out.parse(e_time);
            // Formatting now and parsing it back keeps only the time of day, on the same default
            // date as the close time.
            String new_str = sdf.format(new Date());
            Date new_date = sdf.parse(new_str);
            // Once today's close has passed, this is zero or less, and CountDownTimer.start then
            // calls onFinish at once, so the menu opens already showing "Bid Closed".
            long difference = date1.getTime() - new_date.getTime();
            Log.d("millllll", "initview: "+difference);
            tv_open.setText(s_time);
            tv_close.setText(e_time);
            // The timer field starts as null, so nothing is cancelled on a first create.
            if (countDownTimer != null) {

                countDownTimer.cancel();
            }
            // Ticks once a second until the close time.
            countDownTimer = new CountDownTimer(difference, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Each unit drops the whole larger units: for 2,680,000 ms, hours 0, minutes
                    // 44 − 0 = 44, seconds 2680 − 2640 = 40, shown as "00h:44m:40s". Hours lose
                    // whole days, so they stay below 24.
                    long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished));
                    long minute = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
                    long second = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                    tv_timer.setText(String.format("%1$02d", hours) + "h:" + String.format("%1$02d", minute) + "m:" + String.format("%1$02d", second)+"s");
                }

                public void onFinish() {
                    // This exact text is the flag every game button checks before opening a
                    // screen.
                    tv_timer.setText("Bid Closed");
                }

            }.start();


        }
        catch (ParseException e)
        {
           e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown stops with the screen, so it neither holds nor updates a closed menu.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void initview() {
        common = new Common(this);
        common.registerNetworkBroadcast();
        tv_timer=findViewById(R.id.tv_timer);
        tv_close=findViewById(R.id.tv_close);
        tv_open=findViewById(R.id.tv_open);
        m_id = getIntent().getStringExtra("m_id");
        end_time = getIntent().getStringExtra("end_time");
        start_time = getIntent().getStringExtra("start_time");
        matkaName = getIntent().getStringExtra("matkaName");
        fr_id = getIntent().getStringExtra("m_id");
        sr_id = getIntent().getStringExtra("m_id");
        lin_bs=findViewById(R.id.lin_bs);
        lin_fc=findViewById(R.id.lin_fc);
        tv_title=findViewById(R.id.tv_title);

        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        tv_title.setText(title);
        // A missing "type" extra is null, and this call then throws; "bs" in any case shows the
        // lin_bs group, and any other value shows lin_fc.
        if(type.equalsIgnoreCase("bs")) {

            lin_bs.setVisibility(View.VISIBLE);
            lin_fc.setVisibility(View.GONE);
        }
        else{
            lin_bs.setVisibility(View.GONE);
            lin_fc.setVisibility(View.VISIBLE);
        }

        btn_single = findViewById(R.id.btn_single);
        btn_house = findViewById(R.id.btn_house);
        btn_end = findViewById(R.id.btn_end);
        btn_direct = findViewById(R.id.btn_direct);
        btn_same = findViewById(R.id.btn_same);
        btn_both = findViewById(R.id.btn_both);
        btn_houseend=findViewById(R.id.btn_houseend);
        btn_guti = findViewById(R.id.btn_guti);
        btn_guti.setOnClickListener(this);
        btn_houseend.setOnClickListener(this);
        btn_direct.setOnClickListener(this);
        btn_same.setOnClickListener(this);
        btn_both.setOnClickListener(this);
        btn_single.setOnClickListener(this);
        btn_house.setOnClickListener(this);
        btn_end.setOnClickListener(this);
        txtBack=findViewById(R.id.txtBack);
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });




    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_guti) {

            // The live timer text is the only gate; while the countdown runs or the times failed
            // to parse, the screen opens.
            if(!tv_timer.getText().toString().equalsIgnoreCase("Bid Closed")) {
                Intent k = new Intent(NewGamesActivity.this, NewJodi.class);
                k.putExtra("matkaName", matkaName);
                // Markets "124" and "123" get their own game ids, 24 and 25; any other market gets
                // this button's default of "2".
                if (m_id.equals("124")) {
                    k.putExtra("game_id", "24");

                } else if (m_id.equals("123")) {
                    k.putExtra("game_id", "25");
                } else {
                    k.putExtra("game_id", "2");
                }
                k.putExtra("m_id", m_id);
                k.putExtra("end_time", end_time);
                k.putExtra("start_time", start_time);
                k.putExtra("m_type", "close");
                // The guti flow also sends the gametype, game_page "fsbs" and both copies of m_id
                // that NewJodi may read.
                k.putExtra("gametype", "guti");
                k.putExtra("game_page", "fsbs");
                k.putExtra("fr_id", fr_id);
                k.putExtra("sr_id", sr_id);
                Log.e("455new_matka", "onClick: " + m_id + "game_id24");
                startActivity(k);
            }
            else  common.showToast("Bid closed");
        }
        else if (view.getId() == R.id.btn_houseend) {

            if(!tv_timer.getText().toString().equalsIgnoreCase("Bid Closed")) {
                Intent at = new Intent(NewGamesActivity.this, HousingEnding.class);
                at.putExtra("matkaName", matkaName);
                // The same market mapping as the guti button, with "16" as the default.
                if (m_id.equals("124")) {
                    at.putExtra("game_id", "24");

                } else if (m_id.equals("123")) {
                    at.putExtra("game_id", "25");
                } else {
                    at.putExtra("game_id", "16");
                }
                at.putExtra("m_id", m_id);
                at.putExtra("end_time", end_time);
                at.putExtra("start_time", start_time);
                at.putExtra("m_type", "close");
                at.putExtra("game_page", "fsbs");
                at.putExtra("fr_id", fr_id);
                at.putExtra("sr_id", sr_id);
                startActivity(at);
                Log.e("455_matka", "onClick: " + m_id + "game_id25");
            }
            else  common.showToast("Bid closed");
        }
        else if(view.getId()==R.id.btn_house)
        {

            // Opens the house screen with a fixed game id "16", whatever the market, plus type and
            // title.
            if(!tv_timer.getText().toString().equalsIgnoreCase("Bid Closed")) {
                Intent at = new Intent(NewGamesActivity.this, NewHousingActivity.class);
                at.putExtra("type", type);
                at.putExtra("title", title);
                at.putExtra("matkaName", matkaName);
                at.putExtra("m_id", m_id);
                at.putExtra("end_time", end_time);
                at.putExtra("start_time", start_time);
                at.putExtra("game_id", "16");
                at.putExtra("m_type", "close");
                startActivity(at);
            }
            else  common.showToast("Bid closed");
        }

        else if(view.getId()==R.id.btn_end)
        {

            // Opens NewEndingActivity, which reads matkaName, game_id, m_id, m_type, the two times
            // and type; it sets its own heading, not this title.
            if(!tv_timer.getText().toString().equalsIgnoreCase("Bid Closed")) {
                Intent at = new Intent(NewGamesActivity.this, NewEndingActivity.class);
                at.putExtra("type", type);
                at.putExtra("title", title);
                at.putExtra("matkaName", matkaName);
                at.putExtra("m_id", m_id);
                at.putExtra("end_time", end_time);
                at.putExtra("start_time", start_time);
                at.putExtra("game_id", "16");
                at.putExtra("m_type", "close");
                startActivity(at);
            }
            else  common.showToast("Bid closed");
        }

        else if(view.getId()==R.id.btn_single)
        {

            // Single-number play reuses NewJodi with gametype "singlenumber" and a fixed game id
            // "2", with no per-market mapping.
            if(!tv_timer.getText().toString().equalsIgnoreCase("Bid Closed")) {
                Intent at = new Intent(NewGamesActivity.this, NewJodi.class);

                at.putExtra("type", type);
                at.putExtra("title", title);
                at.putExtra("matkaName", matkaName);
                at.putExtra("m_id", m_id);
                at.putExtra("end_time", end_time);
                at.putExtra("start_time", start_time);
                at.putExtra("game_id", "2");
                at.putExtra("m_type", "close");
                at.putExtra("gametype", "singlenumber");
                at.putExtra("game_page", "fsbs");
                startActivity(at);
            }

            else  common.showToast("Bid closed");
        }
        else if(view.getId()==R.id.btn_both)
        {

            // Both-side FC; the three FC screens below all send game id "21".
            if(!tv_timer.getText().toString().equalsIgnoreCase("Bid Closed")) {
                Intent at = new Intent(NewGamesActivity.this, BothSideFcActivity.class);
                at.putExtra("type", type);
                at.putExtra("title", title);
                at.putExtra("matkaName", matkaName);
                at.putExtra("m_id", m_id);
                at.putExtra("end_time", end_time);
                at.putExtra("start_time", start_time);
                at.putExtra("game_id", "21");
                at.putExtra("m_type", "close");
                startActivity(at);
            }
            else  common.showToast("Bid closed");
        }

        else if(view.getId()==R.id.btn_same)
        {

            // Same-FC screen, with the same extras and game id as the both-side button.
            if(!tv_timer.getText().toString().equalsIgnoreCase("Bid Closed")) {
                Intent at = new Intent(NewGamesActivity.this, SameFCActivity.class);
                at.putExtra("type", type);
                at.putExtra("title", title);
                at.putExtra("matkaName", matkaName);
                at.putExtra("m_id", m_id);
                at.putExtra("end_time", end_time);
                at.putExtra("start_time", start_time);
                at.putExtra("game_id", "21");
                at.putExtra("m_type", "close");
                startActivity(at);
            }
            else  common.showToast("Bid closed");
        }
        else if(view.getId()==R.id.btn_direct)
        {

            // Direct-FC screen, the last of the three that send game id "21".
            if(!tv_timer.getText().toString().equalsIgnoreCase("Bid Closed")) {
                Intent at = new Intent(NewGamesActivity.this, DirectFCActivity.class);
                at.putExtra("type", type);
                at.putExtra("title", title);
                at.putExtra("matkaName", matkaName);
                at.putExtra("m_id", m_id);
                at.putExtra("end_time", end_time);
                at.putExtra("start_time", start_time);
                at.putExtra("game_id", "21");
                at.putExtra("m_type", "close");
                startActivity(at);
            }
            else  common.showToast("Bid closed");
        }
    }
}
