package by.talvanex.game.jumpandcatch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Plays the device's part for a SurfaceView: its holder locks a canvas over a bitmap of the
 * screen's size, and surfaceCreated() is called by the test as the system would call it.
 */
@Implements(SurfaceView.class)
public class DeviceSurface extends ShadowSurfaceView {
	/** The canvas of the latest frame. */
	volatile Canvas frame;
	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		// One bitmap for all frames, 450 by 800 to match the tests' mdpi screen qualifiers.
		private final Bitmap screen = Bitmap.createBitmap(450, 800, Bitmap.Config.ARGB_8888);

		@Override
		public Canvas lockCanvas() {
			// A new canvas on each lock, so frame changes with every drawn frame. Tests set it to
			// null to wait for the next one.
			frame = new Canvas(screen);
			return frame;
		}
	};

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/** The system's call once the surface exists. */
	public void create() {
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			// Every callback added to the holder is told, in the order added.
			c.surfaceCreated(holder);
		}
	}

	/** The system's call when the surface goes away: the drawer's timer stops. */
	public void destroy() {
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceDestroyed(holder);
		}
	}
}
