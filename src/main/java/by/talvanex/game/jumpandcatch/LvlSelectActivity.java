/*
 * Loads every level's record from the "Records" preferences into lvlStatus, then shows the help
 * page until level 1 has been passed, or else page 1 of the level icons. The fragments report taps
 * as codes to lvlSelectedEvent: negative codes turn pages or answer the store and help pages, and
 * any other code is a level number. An open level starts GameActivity for a result.
 * onActivityResult keeps the fewest tries, unlocks the next level, goes back to the page holding
 * the level and, if the game asks, starts the next level at once. toGame lets the music play on
 * while a level starts.
 */
package by.talvanex.game.jumpandcatch;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import by.talvanex.game.SurfaceViewAnimation.svaSettings;
import by.talvanex.game.UIElements.Dialog1;
import by.talvanex.game.sound.Sound;

/**
 * Level selection: two pages of 18 levels, the yes/no page for the store levels and the help page.
 * lvlStatus[n-1] is level n: -1 locked, 0 open, above 0 the fewest tries it was passed in.
 */
public class LvlSelectActivity extends FragmentActivity implements LvlSelect1Fragment.onLvlSelectEventListener1,
        LvlSelect2Fragment.onLvlSelectEventListener2, LvlSelect3Fragment.onLvlSelectEventListener3,
        LvlSelectFragmentHelp.onFragmentEvent, Dialog1.onDialogAnswer {

    /**
     * Size of lvlStatus and the count of "lvl1" to "lvl36" keys; also the upper bound startLevel
     * accepts.
     */
    private static final int LVL_KOL = 36;
    /**
     * Request code that onActivityResult matches, so results of other requests are ignored.
     */
    private static final int BACK_PARAM_GAME = 102;
    public int[] lvlStatus = new int[LVL_KOL];
    private int curPage = 1;
    /**
     * Set before the store check and before the game starts, because onActivityResult reads it to
     * know which level the result is for.
     */
    private int curLvl;
    /**
     * Kept so the -53 code can tell whether the help page is still the one on screen.
     */
    private Fragment shown;
    // Set while a level is being started: the music goes on into the game.
    private boolean toGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lvl_select);

        // Without a saved record, level 1 is open (0) and every other level is locked (-1).
        SharedPreferences records = getSharedPreferences("Records", MODE_PRIVATE);
        for (int i = 0; i < LVL_KOL; i++) {
            lvlStatus[i] = records.getInt("lvl" + (i + 1), i == 0 ? 0 : -1);
        }
        // Hands the saved store answer to svaSettings before any level can be tapped.
        svaSettings.rateAction(getSharedPreferences("Settings", MODE_PRIVATE).getInt("googlePlay", 0));

        // A record above 0 means level 1 was passed, so the help page is skipped.
        if (lvlStatus[0] > 0) {
            showPage(1);
        } else {
            showFragment(new LvlSelectFragmentHelp());
        }
    }

    @Override
    public void lvlSelectedEvent(int lvlNumber) {
        // Codes: -99 and -101 turn to page 2 and page 1, -51 and -52 are yes and no on the store
        // page, -53 leaves help.
        switch (lvlNumber) {
            case -99:
                showPage(2);
                break;
            case -101:
                showPage(1);
                break;
            case -51:
                // The flag is set in memory and saved, so later starts skip the store page; the
                // page that was showing comes back afterwards.
                svaSettings.rateAction(1);
                saveInt("Settings", "googlePlay", 1);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=by.talvanex.game.jumpandcatch")));
                showPage(curPage);
                break;
            case -52:
                showPage(curPage);
                break;
            case -53:
                // One touch on the help page can report several times.
                if (shown instanceof LvlSelectFragmentHelp) {
                    showPage(1);
                }
                break;
            default:
                startLevel(lvlNumber);
                break;
        }
    }

    private void startLevel(int lvl) {
        // Levels above 36 and locked levels are ignored, e.g. lvlStatus[1] == -1 means a tap on
        // level 2 does nothing.
        if (lvl > LVL_KOL || lvlStatus[lvl - 1] < 0) {
            return;
        }
        curLvl = lvl;
        // These five levels show the yes/no page instead of starting while the flag is 0.
        if (svaSettings.googlePlayFlag == 0 && (lvl == 14 || lvl == 18 || lvl == 23 || lvl == 29 || lvl == 36)) {
            showFragment(new LvlSelect3Fragment());
            return;
        }
        Intent intent = new Intent(this, GameActivity.class);
        intent.putExtra("lvlId", lvl);
        // The current record goes to the game, which is 0 for an open level never passed.
        intent.putExtra("bestAK", lvlStatus[lvl - 1]);
        // Set before the start so that the onPause which follows leaves the music playing.
        toGame = true;
        startActivityForResult(intent, BACK_PARAM_GAME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without data, nothing changes and the page is not shown again.
        if (requestCode != BACK_PARAM_GAME || data == null) {
            return;
        }
        // lvlRes 1 means passed. A record of 0 is always replaced; otherwise only fewer tries win:
        // record 9 with tries 12 keeps 9, tries 2 saves 2.
        if (data.getIntExtra("lvlRes", 0) == 1) {
            int tries = data.getIntExtra("lvlProgress", 0);
            if (lvlStatus[curLvl - 1] == 0 || tries < lvlStatus[curLvl - 1]) {
                lvlStatus[curLvl - 1] = tries;
                saveInt("Records", "lvl" + curLvl, tries);
            }
            // The 0-based array makes lvlStatus[curLvl] the next level; only a locked one is set
            // to 0, so a record is never reset, and level 36 has no next.
            if (curLvl < LVL_KOL && lvlStatus[curLvl] == -1) {
                lvlStatus[curLvl] = 0;
                saveInt("Records", "lvl" + (curLvl + 1), 0);
            }
        }
        // Levels 1–18 are on page 1 and levels 19–36 on page 2.
        showPage(curLvl <= 18 ? 1 : 2);
        // The next level goes through startLevel, so the lock and store rules still apply to it.
        if (data.getIntExtra("lvlExType", 0) == 1) {
            startLevel(curLvl + 1);
        }
    }

    private void showPage(int page) {
        curPage = page;
        // A new fragment is made on every call.
        showFragment(page == 1 ? new LvlSelect1Fragment() : new LvlSelect2Fragment());
    }

    private void showFragment(Fragment f) {
        shown = f;
        // shown is set before the transaction so the help check already sees the new page.
        getSupportFragmentManager().beginTransaction().replace(R.id.lvlSA_frame, f).commit();
    }

    private void saveInt(String fileName, String tag, int val) {
        // commit() writes synchronously before returning.
        getSharedPreferences(fileName, MODE_PRIVATE).edit().putInt(tag, val).commit();
    }

    @Override
    public void onBackPressed() {
        // Back only opens the dialog; DialogAnswerEvent finishes only on the positive button.
        new Dialog1().show(getSupportFragmentManager(), "exit");
    }

    @Override
    public void DialogAnswerEvent(int answer) {
        if (answer == Dialog.BUTTON_POSITIVE) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With music switched off in the settings, resuming starts nothing.
        if (svaSettings.musicValue != 0) {
            Sound.getInstansSound(this, true).play();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag covers one pause only; it is cleared so that leaving the app later pauses the
        // music.
        if (!toGame) {
            Sound.getInstansSound(this, true).pause();
        }
        toGame = false;
    }

    @Override
    protected void onDestroy() {
        Sound.getInstansSound(this, true).release();
        super.onDestroy();
    }
}
