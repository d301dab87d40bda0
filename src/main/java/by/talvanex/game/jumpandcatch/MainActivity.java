/*
 * Runs the start screen: it loads the music and sound flags from the "Settings" preferences into
 * svaSettings, then either opens LvlSelectActivity at once or asks for a nick. Confirming the nick
 * runs CheckNick, which queries the server off the UI thread and, unless the nick is taken, stores
 * it in "Records" with a NickLoc flag before opening level selection. When level selection returns
 * within three minutes of start, the nick panel gives way to a rating panel whose four radio
 * buttons send a rating and close the activity; later returns just close it.
 */
package by.talvanex.game.jumpandcatch;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import by.talvanex.game.SurfaceViewAnimation.svaSettings;
import by.talvanex.game.line.CRUDObject;
import by.talvanex.game.line.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements OnClickListener {

    /**
     * Request code that onActivityResult uses to recognise the return from LvlSelectActivity.
     */
    private static final int BACK_PARAM_LVLSELECT= 101;
    /**
     * Set once in onCreate; onActivityResult measures elapsed time from it.
     */
    private long startTime;
    Intent intent;
    //UI
    ImageView ivSaveNick,ivExit, ivSound, ivMusic;
    LinearLayout llNick, llAsk;
    //Preferences
    SharedPreferences sPref;
    // Progress Dialog
    private ProgressDialog pDialog;
    // JSON parser class
    JSONParser jParser = new JSONParser();
    // url to check a player's nick
    private static String url_get_user = "http://gameleaders.example/get_user.php";
    // JSON Node names
    private static final String TAG_SUCCESS = "success";
    //Radio Buttons
    RadioButton rb1, rb2, rb3, rb4;
    public int spId;
    EditText etNick;
    /**
     * Sends the rating chosen with rb1 to rb4 in onClick.
     */
    CRUDObject netActionSendStat = new CRUDObject();
    /**
     * Creation time in milliseconds as text; its last four digits build the default nick.
     */
    private String carTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        // Passes the default display to svaSettings before the music and sound values below are
        // read.
        svaSettings.GenerateSettings(display, 1.0f, 1.0f);
        // A missing key counts as 1, so music and sound start enabled when nothing has been saved
        // yet.
        svaSettings.musicValue = getSharedPreferences("Settings", MODE_PRIVATE).getInt("music", 1);
        svaSettings.soundValue = getSharedPreferences("Settings", MODE_PRIVATE).getInt("sound", 1);
        carTime = String.valueOf(System.currentTimeMillis());
        startTime = System.currentTimeMillis();
        int len = carTime.length();

        llNick = findViewById(R.id.ma_ll_Nick);
        llAsk = findViewById(R.id.ma_ll_Ask);

        ivSaveNick = findViewById(R.id.ma_iv_ok);
        ivExit = findViewById(R.id.ma_iv_closeGame);
        ivSound = findViewById(R.id.ma_iv_sound);
        ivMusic = findViewById(R.id.ma_iv_music);

        etNick = findViewById(R.id.ma_et_nick);

        rb1 = findViewById(R.id.ma_rb1);
        rb2 = findViewById(R.id.ma_rb2);
        rb3 = findViewById(R.id.ma_rb3);
        rb4 = findViewById(R.id.ma_rb4);

        if (svaSettings.musicValue != 0) {
            ivMusic.setImageResource(R.drawable.anm_msc_yes);
        } else {
            ivMusic.setImageResource(R.drawable.anm_msc_no);
        }
        if (svaSettings.soundValue != 0) {
            ivSound.setImageResource(R.drawable.anm_snd_yes);
        } else {
            ivSound.setImageResource(R.drawable.anm_snd_no);
        }

        ivSaveNick.setOnClickListener(this);
        ivExit.setOnClickListener(this);
        ivSound.setOnClickListener(this);
        ivMusic.setOnClickListener(this);
        rb1.setOnClickListener(this);
        rb2.setOnClickListener(this);
        rb3.setOnClickListener(this);
        rb4.setOnClickListener(this);

        // NickLoc is -2 when never stored and 0 when the nick was only kept locally after a failed
        // server check; in both cases the nick screen stays, otherwise the game opens at once.
        if (getSharedPreferences("Records", MODE_PRIVATE).getInt("NickLoc", -2) != -2
                && getSharedPreferences("Records", MODE_PRIVATE).getInt("NickLoc", -2) != 0) {
            goToGame();
        }
        else{
            // Builds the default nick from the last four digits of the time, e.g. a value ending
            // in 8901 gives "Player8901".
            etNick.setText("Player" + carTime.substring(len-4,len));
        }
        // Selecting the whole text lets typing replace the default nick directly.
        etNick.selectAll();
        etNick.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // Stays 0 for every view but the four radio buttons, so only they reach the sending block
        // below.
        int rb = 0;
        switch (v.getId()) {
            case R.id.ma_iv_ok:
                // Runs CheckNick with the nick as its first argument and the game identifier from
                // resources as its second.
                new CheckNick().execute(etNick.getText().toString(), getString(R.string.net_game_lb_total_id));
                break;
            case R.id.ma_iv_music:
                // Stores the flipped value, then reads it back so svaSettings mirrors what the
                // preferences hold.
                if (svaSettings.musicValue != 0) {
                    saveParam("Settings", "music", 0);
                    svaSettings.musicValue = getSharedPreferences("Settings", MODE_PRIVATE).getInt("music", 1);
                    ivMusic.setImageResource(R.drawable.anm_msc_no);
                } else {
                    saveParam("Settings", "music", 1);
                    svaSettings.musicValue = getSharedPreferences("Settings", MODE_PRIVATE).getInt("music", 1);
                    ivMusic.setImageResource(R.drawable.anm_msc_yes);
                }
                break;
            case R.id.ma_iv_sound:
                if (svaSettings.soundValue != 0) {
                    saveParam("Settings", "sound", 0);
                    svaSettings.soundValue = getSharedPreferences("Settings", MODE_PRIVATE).getInt("sound", 1);
                    ivSound.setImageResource(R.drawable.anm_snd_no);
                } else {
                    saveParam("Settings", "sound", 1);
                    svaSettings.soundValue = getSharedPreferences("Settings", MODE_PRIVATE).getInt("sound", 1);
                    ivSound.setImageResource(R.drawable.anm_snd_yes);
                }
                break;
            case R.id.ma_iv_closeGame:
                finish();
                break;
            case R.id.ma_rb1:
                rb = 1;
                break;
            case R.id.ma_rb2:
                rb = 2;
                break;
            case R.id.ma_rb3:
                rb = 3;
                break;
            case R.id.ma_rb4:
                rb = 4;
                break;
            default:
                break;
        }
        if (rb != 0) {
            try {
                // Sends the nick, the rating 1 to 4, the stats identifier and the stored NickLoc,
                // which falls back to 0 when absent.
                netActionSendStat.sendStatsInfo(etNick.getText().toString(), String.valueOf(rb), getString(R.string.net_game_stat_union_id), this,
                        getSharedPreferences("Records", MODE_PRIVATE).getInt("NickLoc", 0));
                // The activity closes only if sending does not throw; an exception leaves the
                // screen open with a message.
                finish();
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.connection_fail) + ": " + e.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }


    private void goToGame() {
        intent = new Intent(MainActivity.this, LvlSelectActivity.class);
        intent.putExtra("callerId", 1);
        // The result comes back to onActivityResult under BACK_PARAM_LVLSELECT.
        startActivityForResult(intent, BACK_PARAM_LVLSELECT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BACK_PARAM_LVLSELECT) {
            // 180000 ms is three minutes after onCreate: a return after 120000 ms shows the rating
            // panel, while one after 200000 ms closes the activity.
            if((System.currentTimeMillis()-startTime)<180000){
            llNick.setVisibility(View.GONE);
            llAsk.setVisibility(View.VISIBLE);

            // Icons are redrawn from the current svaSettings values rather than from those shown
            // before level selection started.
            if (svaSettings.musicValue != 0) {
                ivMusic.setImageResource(R.drawable.anm_msc_yes);
            } else {
                ivMusic.setImageResource(R.drawable.anm_msc_no);
            }
            if (svaSettings.soundValue != 0) {
                ivSound.setImageResource(R.drawable.anm_snd_yes);
            } else {
                ivSound.setImageResource(R.drawable.anm_snd_no);
            }
            // Gives all four rating buttons the same background color before the panel is shown.
            rb1.setBackgroundColor(getResources().getColor(R.color.win_background_tranc));
            rb2.setBackgroundColor(getResources().getColor(R.color.win_background_tranc));
            rb3.setBackgroundColor(getResources().getColor(R.color.win_background_tranc));
            rb4.setBackgroundColor(getResources().getColor(R.color.win_background_tranc));
            }else{finish();}
        }
    }

    /**
     * Records the nick and where it was confirmed: 1 after the server accepted it, 0 when it was
     * kept only locally. A failure shows a message instead of throwing.
     */
    private void SaveNickLocal(String nick, Integer locParam) {
        try {
            sPref = getSharedPreferences("Records", MODE_PRIVATE);
            SharedPreferences.Editor ed = sPref.edit();
            ed.putString("Nick", nick);
            ed.putInt("NickLoc", locParam);
            ed.commit();
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.local_save_fail) + ": " + e.toString(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Writes one int preference and returns false, after showing a message, if the write throws;
     * callers in this class ignore the result.
     */
    private boolean saveParam(String fileName, String tag, Integer val) {
        boolean b = true;
        try {
            sPref = getSharedPreferences(fileName, MODE_PRIVATE);
            SharedPreferences.Editor ed = sPref.edit();
            ed.putInt(tag, val);
            ed.commit();
        } catch (Exception e) {
            b = false;
            Toast.makeText(this, "Ошибка при сохранении: " + e.toString(), Toast.LENGTH_LONG).show();
        }
        return b;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
    }

    /**
     * Checks the nick: onPreExecute and onPostExecute run on the UI thread and doInBackground on a
     * worker thread, with pDialog shown in between.
     */
    class CheckNick extends AsyncTask<String, String, Integer> {

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage(getString(R.string.connection));
            pDialog.setIndeterminate(false);
            // Dismissing the dialog does not stop the request, and onPostExecute still runs
            // afterwards.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * checking the nick on the server
         */
        protected Integer doInBackground(String... args) {
            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // args[0] is the nick and args[1] the game identifier, in the order onClick passes
            // them.
            params.add(new BasicNameValuePair("nick", args[0]));
            params.add(new BasicNameValuePair("game", args[1]));

            try {
                // getting JSON string from URL
                JSONObject json = jParser.makeHttpRequest(url_get_user, "GET", params);
                if (!json.equals(null)) {
                    return json.getInt(TAG_SUCCESS);
                } else {
                    return 0;
                }
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        protected void onPostExecute(Integer taskRes) {
            pDialog.dismiss();

            // 0 keeps the nick locally with NickLoc 0 and continues; 1 means the nick is taken and
            // the screen stays; 2 stores it with NickLoc 1 and continues. Any other code does
            // nothing once the dialog closes.
            switch (taskRes) {
                case 0:
                    Toast.makeText(MainActivity.this, getString(R.string.connection_fail) + ". " + getString(R.string.local_save_nick), Toast.LENGTH_LONG).show();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            SaveNickLocal(etNick.getText().toString(), 0);
                            goToGame();
                        }
                    });
                    break;
                case 1:
                    Toast.makeText(MainActivity.this, getString(R.string.nick_exist), Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // NickLoc 1 is what lets onCreate skip the nick screen on later
                            // launches.
                            SaveNickLocal(etNick.getText().toString(), 1);
                            goToGame();
                        }
                    });
                    break;
            }
        }
    }
}
