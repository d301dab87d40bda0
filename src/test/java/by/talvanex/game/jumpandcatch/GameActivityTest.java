/*
 * Robolectric tests that play a level as a player would. The main screen starts the level
 * selection, taps pass its help page and open level 1, and the surface is created through
 * DeviceSurface so drawing runs. Touches go to the game's layout at points worked out from the
 * elements' bounds. Device.waitFor lets frames pass until the bus reaches an expected state. setUp
 * stores a confirmed nick before each test; tearDown destroys the surface and releases the shared
 * music player.
 */
package by.talvanex.game.jumpandcatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import by.talvanex.game.GElements.GEIndicationBar;
import by.talvanex.game.SurfaceViewAnimation.svaSettings;
import by.talvanex.game.SurfaceViewAnimation.svaSimpleSprite;
import by.talvanex.game.sound.Sound;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w450dp-h800dp-mdpi", shadows = DeviceSurface.class)
public class GameActivityTest {
	/**
	 * Statuses of the play/replay/next button as these tests read them.
	 */
	private static final int PLAY = 0, REPLAY = 1, NEXT = 2;
	private LvlSelectActivity levels;
	private GameActivity game;
	private DeviceSurface surface;

	@Before
	public void setUp() {
		Device.knowSounds();
		records().edit().putString("Nick", "Fay").putInt("NickLoc", 1).commit();
	}

	@After
	public void tearDown() {
		if (surface != null) {
			// DeviceSurface's destroy stops the drawer's timer.
			surface.destroy();
		}
		Device.forgetMusic();
	}

	private static SharedPreferences records() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Records", Context.MODE_PRIVATE);
	}

	/** From the app's start: the main screen, the level selection, past its help, then level 1. */
	private void openLevel1() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		levels = Device.startNext(main, LvlSelectActivity.class);
		// The first tap leaves the help page; the second is level 1's icon on page 1.
		Device.tap(levels.findViewById(R.id.lvlSF_ivIMG));
		Device.tap(levels.findViewById(R.id.lvlS_imageView1));
		game = Device.startNext(levels, GameActivity.class);
		// Frames are drawn only once the surface exists.
		surface = Device.surface(game);
	}

	/** A touch on a bar at the given share of its length. */
	private void setBar(GEIndicationBar bar, float value) {
		// The power bar is vertical, so the share is taken along its height at mid width; the
		// other bars are horizontal.
		if (bar == game.powerBar) {
			Device.touch(game, MotionEvent.ACTION_DOWN, bar.getX() + bar.getWidth() / 2f, bar.getY() + value * bar.getHeight());
		} else {
			Device.touch(game, MotionEvent.ACTION_DOWN, bar.getX() + value * bar.getWidth(), bar.getY() + bar.getHeight() / 2f);
		}
		// The finger is lifted at 1,400, away from the bars.
		Device.touch(game, MotionEvent.ACTION_UP, 1, 400);
	}

	private void tapButton() {
		Device.tapGame(game, game.imbPlayReset.getCX(), game.imbPlayReset.getCY());
	}

	private void tapMenuRow(int row) {
		// Row n's middle is (n - 0.5) heights below the button's top; row 1 is half a height down.
		Device.tapGame(game, game.opMenuBtn.getCX(), game.opMenuBtn.getY() + (row - 0.5f) * game.opMenuBtn.getHeight());
	}

	private static float turn(svaSimpleSprite sprite) {
		float[] m = new float[9];
		sprite.getMatrix().getValues(m);
		// MSCALE_X is the cosine of an unscaled turn: 1 when not turned, about 0 after a quarter
		// turn.
		return m[Matrix.MSCALE_X];
	}

	private boolean stopped() {
		return game.bus.getDx() == 0 && game.bus.getDy() == 0;
	}

	@Test
	public void aLevelOpensDrawnLayerByLayer() {
		openLevel1();
		// The menu background anm_fon is in the last layer, so a frame with it is a full frame.
		assertTrue(Device.waitFor(() -> surface.frame != null && shadowOf(surface.frame).getDescription().contains("anm_fon")));
		String drawn = shadowOf(surface.frame).getDescription();
		// Each name must appear after the one before it in the canvas description, meaning that
		// order of drawing.
		String[] order = {"game_lvl_bg2", "drawable/cl", "hor_polz_fon_line2", "ver_polz_fon_line", "ico_bt_play", "drawable/bus", "anm_fon"};
		for (int i = 1; i < order.length; i++) {
			assertTrue(order[i], drawn.indexOf(order[i - 1]) >= 0 && drawn.indexOf(order[i - 1]) < drawn.indexOf(order[i]));
		}
	}

	@Test
	public void drawingGoesOnWhenTheSurfaceIsMadeAgain() {
		openLevel1();
		// The frame is cleared after the surface is made again, so only a new draw can set it.
		surface.destroy();
		surface.create();
		surface.frame = null;
		assertTrue(Device.waitFor(() -> surface.frame != null));
	}

	@Test
	public void barsMoveTheBusTurnTheDirectionAndShowThePowerGauge() {
		openLevel1();
		setBar(game.busBar, 0.25f);
		// The bus spans 0 to 450 minus its width; a bus 100 wide at 0.25 stands at 350 × 0.25 =
		// 87.5.
		assertEquals((450 - game.bus.getWidth()) * 0.25f, game.bus.getX(), 0.5f);
		// The direction line follows the bus's centre.
		assertEquals(game.bus.getCX(), game.dirLine.getCX(), 1f);

		setBar(game.springBar, 0.5f);
		// The spring bar's middle leaves the line unturned; near its start the line is turned
		// about a quarter turn.
		assertEquals(1f, turn(game.dirLine), 0.01f);
		setBar(game.springBar, 0.01f);
		assertEquals(0f, turn(game.dirLine), 0.05f);

		// Holding the power bar shows the gauge (status 1); lifting the finger hides it again.
		Device.touch(game, MotionEvent.ACTION_DOWN, game.powerBar.getCX(), game.powerBar.getY() + 10);
		assertEquals(1, game.powerIndFon.getStatus());
		assertEquals(1, game.powerIndLine.getStatus());
		Device.touch(game, MotionEvent.ACTION_UP, game.powerBar.getCX(), game.powerBar.getY() + 10);
		assertEquals(0, game.powerIndFon.getStatus());
	}

	@Test
	public void playJumpsBouncesOffTheSideAndTheGroundThenReplayCountsTheTry() {
		openLevel1();
		setBar(game.springBar, 0.15f);
		setBar(game.busBar, 0.6f);
		setBar(game.powerBar, 0.4f);
		float startX = game.bus.getX(), startY = game.bus.getY();
		tapButton();
		assertEquals(REPLAY, game.imbPlayReset.getStatus());
		// First the bus rises more than 30 while moving right.
		assertTrue(Device.waitFor(() -> game.bus.getY() < startY - 30 && game.bus.getDx() > 0));
		assertTrue("bounced off the right side", Device.waitFor(() -> game.bus.getDx() < 0));
		assertTrue("came down", Device.waitFor(() -> game.bus.getDy() > 0));
		// A bounce is an upward speed near the ground, told apart from the jump's start by y.
		assertTrue("bounced on the ground", Device.waitFor(() -> game.bus.getDy() < 0 && game.bus.getY() > startY - 30));
		assertTrue("stopped", Device.waitFor(this::stopped));
		assertTrue("on the ground", game.bus.getY() > startY - 30);
		// The informer's fifth value counts tries.
		assertEquals(1, game.informer.getVal5());

		// Replay puts the bus back where it stood and shows Play; the next Play counts a second
		// try.
		tapButton();
		assertEquals(PLAY, game.imbPlayReset.getStatus());
		assertEquals(startX, game.bus.getX(), 0.5f);
		assertEquals(startY, game.bus.getY(), 0.5f);
		tapButton();
		assertEquals(2, game.informer.getVal5());
	}

	@Test
	public void catchingEveryItemTurnsToNextWhichStartsTheNextLevel() {
		openLevel1();
		svaSimpleSprite item = game.ch.get(0);
		assertEquals(1, game.ch.size());
		// A straight jump from under the item, strong enough to pass it.
		setBar(game.springBar, 0.5f);
		// The inverse of the bus bar's mapping puts the bus centre under the item: item at 225 and
		// bus 100 wide give 175 / 350 = 0.5.
		setBar(game.busBar, (item.getCX() - game.bus.getWidth() / 2f) / (450 - game.bus.getWidth()));
		setBar(game.powerBar, 0.4f);
		tapButton();
		// Catching the only item hides it, plays both sounds and turns the button to Next.
		assertTrue(Device.waitFor(() -> game.imbPlayReset.getStatus() == NEXT));
		assertFalse(item.isVisible());
		assertTrue(shadowOf(game.sp).wasResourcePlayed(R.raw.puzir));
		assertTrue(shadowOf(game.sp).wasResourcePlayed(R.raw.good_job));

		// Next finishes the game with a pass in one try; once that result is handed back, level
		// 1's record is saved and level 2 starts.
		tapButton();
		assertTrue(game.isFinishing());
		Intent result = shadowOf(game).getResultIntent();
		assertEquals(1, result.getIntExtra("lvlRes", 0));
		assertEquals(1, result.getIntExtra("lvlProgress", 0));
		Device.returnResult(game, levels);
		assertEquals(1, records().getInt("lvl1", 0));
		assertEquals(2, shadowOf(levels).getNextStartedActivity().getIntExtra("lvlId", 0));
	}

	@Test
	public void menuSwitchesAreSavedInfoShowsAndExitReturnsToTheLevels() {
		openLevel1();
		Sound music = Sound.getInstansSound(game, true);
		// Music plays (status 1) once the level is open.
		assertEquals(1, music.getStatus());
		// Row 1 opens the menu; rows 2 and 3 switch music and sound off, saved as 0 and stopping
		// the music.
		tapMenuRow(1);
		assertFalse(game.opMenuBtn.isCallapsed());
		tapMenuRow(2);
		tapMenuRow(3);
		SharedPreferences settings = game.getSharedPreferences("Settings", Context.MODE_PRIVATE);
		assertEquals(0, settings.getInt("music", 1));
		assertEquals(0, settings.getInt("sound", 1));
		assertEquals(0, svaSettings.musicValue);
		assertEquals(0, music.getStatus());
		// Row 2 again switches the music back on and saves 1.
		tapMenuRow(2);
		assertEquals(1, settings.getInt("music", 0));
		assertEquals(1, music.getStatus());

		// Row 4 shows the informer; row 1 then hides it and collapses the menu.
		tapMenuRow(4);
		assertTrue(game.informer.isToDraw());
		tapMenuRow(1);
		assertFalse(game.informer.isToDraw());
		assertTrue(game.opMenuBtn.isCallapsed());

		// The menu is opened again and row 5 leaves with lvlExType 0, so no next level starts and
		// page 1 is shown again.
		tapMenuRow(1);
		tapMenuRow(5);
		assertTrue(game.isFinishing());
		assertEquals(0, shadowOf(game).getResultIntent().getIntExtra("lvlExType", -1));
		Device.returnResult(game, levels);
		assertTrue(levels.findViewById(R.id.lvlS_imageView1) != null);
	}

	@Test
	public void backReturnsToTheLevelsAndEveryLevelHasItemsToCatch() {
		openLevel1();
		// Back leaves without a pass: level 1 stays open at 0 and level 2 stays locked.
		game.onBackPressed();
		assertTrue(game.isFinishing());
		assertEquals(0, shadowOf(game).getResultIntent().getIntExtra("lvlExType", -1));
		Device.returnResult(game, levels);
		assertEquals(0, levels.lvlStatus[0]);
		assertEquals(-1, levels.lvlStatus[1]);

		// Each level is built straight from its lvlId and must hold one to three items.
		for (int lvl = 1; lvl <= 36; lvl++) {
			GameActivity level = Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("lvlId", lvl)).setup().get();
			assertTrue("level " + lvl, level.ch.size() >= 1 && level.ch.size() <= 3);
			for (svaSimpleSprite item : level.ch) {
				// In reach of the bus: above the ground, clear of it at rest, inside the sides.
				assertTrue("level " + lvl, item.getCY() > 74 && item.getCY() < level.bus.getY() - level.bus.getWidth() / 2f);
				// Above 74, above the bus by at least half its width, and inside the sides by half
				// its width, in one column with the first item.
				assertTrue("level " + lvl, item.getCX() > level.bus.getWidth() / 2f && item.getCX() < 450 - level.bus.getWidth() / 2f);
				assertEquals("level " + lvl, level.ch.get(0).getCX(), item.getCX(), 0.5f);
			}
		}
	}
}
