/*
 * Robolectric tests of the level selection, reached from the main screen. They cover the help page
 * on the first open, paging by swipe, locked and open levels, records and icons after game
 * results, the store levels' yes/no page, and the music through pauses, the game and leaving. The
 * page is read from the fragment in lvlSA_frame. An icon is read by its id on the page and by the
 * drawable each layer of its LayerDrawable was made from. Results come back through receiveResult
 * as if the game had returned.
 */
package by.talvanex.game.jumpandcatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import by.talvanex.game.SurfaceViewAnimation.svaSettings;
import by.talvanex.game.sound.Sound;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w450dp-h800dp-mdpi")
public class LvlSelectActivityTest {
	private MainActivity main;

	@Before
	public void setUp() {
		Device.knowSounds();
		// A player whose nick the server confirmed on an earlier start.
		records().edit().putString("Nick", "Eve").putInt("NickLoc", 1).commit();
	}

	@After
	public void tearDown() {
		Device.forgetMusic();
	}

	private static SharedPreferences records() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Records", Context.MODE_PRIVATE);
	}

	private LvlSelectActivity open() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return Device.startNext(main, LvlSelectActivity.class);
	}

	private static Object page(LvlSelectActivity levels) {
		return levels.getSupportFragmentManager().findFragmentById(R.id.lvlSA_frame);
	}

	private static void tapLevel(LvlSelectActivity levels, int iconOnPage) {
		// Icon ids go lvlS_imageView1 onward on each page, so on page 2 icon 1 is level 19.
		Device.tap(levels.findViewById(levels.getResources().getIdentifier("lvlS_imageView" + iconOnPage, "id", levels.getPackageName())));
	}

	private static int layer(LvlSelectActivity levels, int iconOnPage, int layer) {
		ImageView icon = levels.findViewById(levels.getResources().getIdentifier("lvlS_imageView" + iconOnPage, "id", levels.getPackageName()));
		// Layer 1 holds the level's number, layer 2 the lock or the stars.
		return shadowOf(((LayerDrawable) icon.getDrawable()).getDrawable(layer)).getCreatedFromResId();
	}

	private static Intent started(LvlSelectActivity levels) {
		// getNextStartedActivity removes the intent it returns, so each call gives the next start
		// or null.
		return shadowOf(levels).getNextStartedActivity();
	}

	@Test
	public void firstOpenShowsHelpThenPagesAndOnlyOpenLevelsStart() {
		LvlSelectActivity levels = open();
		assertTrue(page(levels) instanceof LvlSelectFragmentHelp);
		Device.tap(levels.findViewById(R.id.lvlSF_ivIMG));
		assertTrue(page(levels) instanceof LvlSelect1Fragment);
		// Level 2 is locked on a first start.
		assertEquals(R.drawable.lvl_ico_loc, layer(levels, 2, 2));

		tapLevel(levels, 2);
		// A locked level starts nothing.
		assertNull(started(levels));
		tapLevel(levels, 1);
		Intent game = started(levels);
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(1, game.getIntExtra("lvlId", 0));
		// An open level never passed sends 0 as its best.
		assertEquals(0, game.getIntExtra("bestAK", -1));

		// A swipe from 200 to 20 turns to page 2, whose first icon is level 19; the swipe back
		// returns to page 1.
		Device.swipe(levels.findViewById(R.id.lvlS_imageView5), 200, 20);
		assertTrue(page(levels) instanceof LvlSelect2Fragment);
		assertEquals(R.drawable.lvl_ico_num19, layer(levels, 1, 1));
		Device.swipe(levels.findViewById(R.id.lvlS_imageView5), 20, 200);
		assertTrue(page(levels) instanceof LvlSelect1Fragment);
	}

	@Test
	public void gameResultKeepsTheFewestTriesAndOpensTheNextLevel() {
		// Level 1 passed in 5 tries skips the help page; level 2 is open.
		records().edit().putInt("lvl1", 5).putInt("lvl2", 0).commit();
		LvlSelectActivity levels = open();
		assertTrue(page(levels) instanceof LvlSelect1Fragment);
		// A record of 5 shows two stars.
		assertEquals(R.drawable.lvl_ico_2star, layer(levels, 1, 2));

		tapLevel(levels, 2);
		Intent game = started(levels);
		assertEquals(2, game.getIntExtra("lvlId", 0));
		// A failed game changes no record and unlocks nothing.
		result(levels, game, 0, 9, 0);
		assertEquals(0, levels.lvlStatus[1]);
		assertEquals(-1, levels.lvlStatus[2]);

		tapLevel(levels, 2);
		// A pass in 9 saves 9, opens level 3 and shows one star.
		result(levels, started(levels), 1, 9, 0);
		assertEquals(9, records().getInt("lvl2", 0));
		assertEquals(0, records().getInt("lvl3", -1));
		assertEquals(R.drawable.lvl_ico_1star, layer(levels, 2, 2));

		tapLevel(levels, 2);
		// A worse pass in 12 does not replace 9.
		result(levels, started(levels), 1, 12, 0);
		assertEquals(9, levels.lvlStatus[1]);
		tapLevel(levels, 2);
		// A pass in 2 that asks for the next level saves 2, shows three stars and starts level 3
		// at once.
		result(levels, started(levels), 1, 2, 1);
		assertEquals(2, records().getInt("lvl2", 0));
		assertEquals(R.drawable.lvl_ico_3star, layer(levels, 2, 2));
		assertEquals(3, started(levels).getIntExtra("lvlId", 0));
	}

	private static void result(LvlSelectActivity levels, Intent game, int res, int tries, int exType) {
		Intent data = new Intent().putExtra("lvlRes", res).putExtra("lvlProgress", tries).putExtra("lvlExType", exType);
		// The activity reads only the extras, not the result code.
		shadowOf(levels).receiveResult(game, android.app.Activity.RESULT_OK, data);
		Device.idle();
	}

	@Test
	public void storeLevelsAskFirstAndYesOpensTheStoreForGood() {
		// Level 14 is open and level 1 passed, so page 1 shows directly.
		records().edit().putInt("lvl1", 1).putInt("lvl14", 0).commit();
		LvlSelectActivity levels = open();
		// While the flag is 0, the store level shows a marked number image instead of its own.
		assertEquals(R.drawable.lvl_ico_num_p, layer(levels, 14, 1));
		tapLevel(levels, 14);
		assertTrue(page(levels) instanceof LvlSelect3Fragment);
		// No brings back page 1 and starts nothing.
		levels.findViewById(R.id.lvlSF_ivNO).performClick();
		Device.idle();
		assertTrue(page(levels) instanceof LvlSelect1Fragment);
		assertNull(started(levels));

		tapLevel(levels, 14);
		// Yes opens the store, saves googlePlay 1 and gives level 14 its number image.
		levels.findViewById(R.id.lvlSF_ivYES).performClick();
		Device.idle();
		Intent store = started(levels);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=by.talvanex.game.jumpandcatch", store.getDataString());
		assertEquals(1, levels.getSharedPreferences("Settings", Context.MODE_PRIVATE).getInt("googlePlay", 0));
		assertEquals(R.drawable.lvl_ico_num14, layer(levels, 14, 1));

		// A new start of the app keeps the flag.
		svaSettings.rateAction(0);
		// The in-memory flag was reset to 0, so level 14 starting here shows the saved flag is
		// read back on open.
		levels = open();
		tapLevel(levels, 14);
		assertEquals(14, started(levels).getIntExtra("lvlId", 0));
	}

	@Test
	public void musicPlaysWithTheSelectionAndBackAsksBeforeLeaving() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ActivityController<LvlSelectActivity> controller =
				Robolectric.buildActivity(LvlSelectActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		LvlSelectActivity levels = controller.get();
		Sound music = Sound.getInstansSound(levels, true);
		// Status 1 is playing and 2 is paused, as these asserts read them.
		assertEquals(1, music.getStatus());
		controller.pause();
		assertEquals(2, music.getStatus());
		controller.resume();
		assertEquals(1, music.getStatus());
		Device.tap(levels.findViewById(R.id.lvlSF_ivIMG));
		Device.tap(levels.findViewById(R.id.lvlS_imageView1));
		// Pausing after a level is started keeps the music, because toGame is set.
		controller.pause();
		assertEquals("plays on into the game", 1, music.getStatus());
		// A pass that asks for the next level starts it, so the following pause also keeps the
		// music.
		result(levels, started(levels), 1, 1, 1);
		controller.resume().pause();
		assertEquals("plays on into the next level", 1, music.getStatus());
		controller.resume();

		// Back shows the dialog's message, and its negative button leaves the activity open.
		levels.onBackPressed();
		Device.idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(levels.getString(R.string.dl1_message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Device.idle();
		assertFalse(levels.isFinishing());

		// The positive button finishes the activity; once it is destroyed the music is released
		// (status -1).
		levels.onBackPressed();
		Device.idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Device.idle();
		assertTrue(levels.isFinishing());
		controller.pause().stop().destroy();
		assertEquals(-1, music.getStatus());
	}
}
