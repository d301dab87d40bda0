package by.talvanex.game.jumpandcatch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

import by.talvanex.game.SurfaceViewAnimation.svaSurfaceView;
import by.talvanex.game.sound.Sound;

/**
 * What the system and the player do around the app in these tests: codecs that know the app's
 * sounds, the game's surface, touches, and time passing.
 */
final class Device {
	private Device() {
	}

	/** As a device's codecs would, every sound of the app can be played. */
	static void knowSounds() {
		// Every source reports 2000 ms length and no preparation delay, so prepare and play
		// succeed.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
	}

	/** The background music player is one for the process: each test starts with none. */
	static void forgetMusic() {
		// Released through the shared instance, so the next getInstansSound starts from none.
		Sound.getInstansSound(RuntimeEnvironment.getApplication(), true).release();
	}

	/** Starts the activity that the given one started, with the intent it used. */
	static <T extends Activity> T startNext(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails if nothing was started, or if another activity was.
		if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("started " + next);
		}
		// setup() runs create, start and resume, as the system would.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Hands an activity's result back to the one that started it for a result. */
	static void returnResult(Activity from, Activity to) {
		// The intent that started from finds its request code. idle() then runs the work posted
		// after it.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		idle();
	}

	static MotionEvent event(int action, float x, float y) {
		return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
	}

	/** A finger goes down at x1 and comes up at x2 on the view. */
	static void swipe(View v, float x1, float x2) {
		v.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x1, 5));
		// Only x changes: both events are at y 5.
		v.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x2, 5));
		idle();
	}

	static void tap(View v) {
		// Down and up at the same point.
		swipe(v, 5, 5);
	}

	/** A touch on the game's screen, handed to the layout's touch listener as the system does. */
	static void touch(GameActivity game, int action, float x, float y) {
		game.findViewById(R.id.gameL).dispatchTouchEvent(event(action, x, y));
	}

	static void tapGame(GameActivity game, float x, float y) {
		touch(game, MotionEvent.ACTION_DOWN, x, y);
		touch(game, MotionEvent.ACTION_UP, x, y);
	}

	/** The system creates the game's surface: drawing starts. */
	static DeviceSurface surface(GameActivity game) {
		svaSurfaceView sf = (svaSurfaceView) ((android.view.ViewGroup) game.findViewById(R.id.gameL)).getChildAt(0);
		DeviceSurface surface = Shadow.extract(sf);
		surface.create();
		return surface;
	}

	static void idle() {
		// Runs everything posted to the main thread so far.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets time pass, frame by frame, until the condition holds (false after ten seconds). */
	static boolean waitFor(BooleanSupplier condition) {
		// 200 rounds of 50 ms give the ten seconds. The real sleep lets the drawer's thread run,
		// and the clock step lets main-thread timers run.
		for (int i = 0; i < 200; i++) {
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// One last check after the final step.
		return condition.getAsBoolean();
	}
}
