/*
 * Drives MainActivity under Robolectric against the in-memory GameServer, checking nick
 * registration, the rating question after the level screen, and the saved music and sound
 * switches. Each test gets a fresh server from setUp. The server keeps the nicks taken in each
 * game and the fields of every stats request, which the assertions read directly. Starting a
 * second MainActivity inside a test shows what the first one saved in the Records and Settings
 * preferences carrying over to the next launch.
 */
package by.talvanex.game.jumpandcatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import gameleaders.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w450dp-h800dp-mdpi")
public class MainActivityTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		Device.knowSounds();
		// The server is bound on the port named by the http.proxyPort system property, so the
		// app's HTTP requests sent through that proxy reach it.
		server = new GameServer(Integer.getInteger("http.proxyPort"));
	}

	@After
	public void tearDown() {
		server.stop();
		Device.forgetMusic();
	}

	private MainActivity start() {
		// setup() takes the activity through create, start and resume, so its views are laid out
		// and answer clicks.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private SharedPreferences records(Activity a) {
		return a.getSharedPreferences("Records", Context.MODE_PRIVATE);
	}

	private void sendNick(MainActivity main, String nick) {
		((EditText) main.findViewById(R.id.ma_et_nick)).setText(nick);
		main.findViewById(R.id.ma_iv_ok).performClick();
		// Blocks until the network reply has either started another activity or shown a toast, the
		// two outcomes the tests below check.
		Device.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
	}

	@Test
	public void freeNickIsConfirmedAndTheNextStartGoesStraightToTheLevels() {
		MainActivity main = start();
		sendNick(main, "Bob");
		Device.startNext(main, LvlSelectActivity.class);
		assertEquals("Bob", records(main).getString("Nick", null));
		// NickLoc 1 marks a nick the server confirmed, and the server-down test expects 0 for an
		// unconfirmed one; -2 is only the default that shows the key is missing.
		assertEquals(1, records(main).getInt("NickLoc", -2));
		// getUser added the nick to this game's set, so a confirmed nick now counts as taken
		// there.
		assertTrue(server.nicks.get(main.getString(R.string.net_game_lb_total_id)).contains("Bob"));

		MainActivity again = start();
		// No nick is sent here: the confirmed nick saved by the first launch is enough to go
		// straight to the level screen.
		Device.startNext(again, LvlSelectActivity.class);
	}

	@Test
	public void takenNickShowsTheToastAndTheScreenStays() {
		MainActivity main = start();
		// Another player has this nick in this game.
		server.nicks.put(main.getString(R.string.net_game_lb_total_id), new HashSet<>(Set.of("Ann")));
		sendNick(main, "Ann");
		assertEquals(main.getString(R.string.nick_exist), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ma_ll_Nick).getVisibility());
	}

	@Test
	public void withTheServerDownTheNickIsKeptUnconfirmedAndAskedAgain() {
		// Stopped before the activity starts, so the nick request cannot connect.
		server.stop();
		MainActivity main = start();
		sendNick(main, "Cid");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(main.getString(R.string.connection_fail)));
		// Even unconfirmed, the player still goes on to the levels.
		Device.startNext(main, LvlSelectActivity.class);
		assertEquals(0, records(main).getInt("NickLoc", -2));

		MainActivity again = start();
		// With NickLoc 0 the nick screen comes back, prefilled with a name starting with Player
		// instead of Cid.
		assertNull(shadowOf(again).getNextStartedActivity());
		assertTrue(((EditText) again.findViewById(R.id.ma_et_nick)).getText().toString().startsWith("Player"));
	}

	@Test
	public void backFromTheLevelsAsksTheRatingAndSendsIt() {
		MainActivity main = start();
		sendNick(main, "Dee");
		LvlSelectActivity levels = Device.startNext(main, LvlSelectActivity.class);
		levels.finish();
		Device.returnResult(levels, main);
		assertEquals(View.GONE, main.findViewById(R.id.ma_ll_Nick).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ma_ll_Ask).getVisibility());

		// The third rating button closes the activity and posts the form, and the stats list fills
		// on the server's thread, so the test polls until it is non-empty.
		main.findViewById(R.id.ma_rb3).performClick();
		assertTrue(main.isFinishing());
		assertTrue(Device.waitFor(() -> !server.stats.isEmpty()));
		Map<String, String> sent = server.stats.get(0);
		assertEquals("Dee", sent.get("nick"));
		assertEquals("3", sent.get("rating"));
		assertEquals(main.getString(R.string.net_game_stat_union_id), sent.get("game"));
		// nickloc 1 matches the nick that sendNick had confirmed.
		assertEquals("1", sent.get("nickloc"));
	}

	@Test
	public void musicAndSoundSwitchesAreSavedAndExitCloses() {
		MainActivity main = start();
		ImageView music = main.findViewById(R.id.ma_iv_music);
		ImageView sound = main.findViewById(R.id.ma_iv_sound);
		assertEquals(R.drawable.anm_msc_yes, shadowOf(music.getDrawable()).getCreatedFromResId());
		music.performClick();
		sound.performClick();
		assertEquals(R.drawable.anm_msc_no, shadowOf(music.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.anm_snd_no, shadowOf(sound.getDrawable()).getCreatedFromResId());
		SharedPreferences settings = main.getSharedPreferences("Settings", Context.MODE_PRIVATE);
		// The default of 1 means a 0 can only come from a saved switch-off.
		assertEquals(0, settings.getInt("music", 1));
		assertEquals(0, settings.getInt("sound", 1));

		MainActivity again = start();
		assertEquals(R.drawable.anm_msc_no, shadowOf(((ImageView) again.findViewById(R.id.ma_iv_music)).getDrawable()).getCreatedFromResId());
		again.findViewById(R.id.ma_iv_music).performClick();
		// The first activity's handle still sees this write, since both open the same Settings
		// file.
		assertEquals(1, settings.getInt("music", 0));

		again.findViewById(R.id.ma_iv_closeGame).performClick();
		assertTrue(again.isFinishing());
	}
}
