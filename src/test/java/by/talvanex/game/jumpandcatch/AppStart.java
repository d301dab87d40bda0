/*
 * Starts a GameServer on the port given by the http.proxyPort property, finds the app's launcher
 * activity through the package manager and brings it up with Robolectric. It then prints the
 * visible view tree under the content view, one line per view, indented by depth. Each line has
 * the view's class, its id name, its text and the name of the drawable an image was made from. The
 * server is stopped even if start-up throws.
 */
package by.talvanex.game.jumpandcatch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import gameleaders.GameServer;

/**
 * The README's start command, not a test: with the stand-in game server from stubs/ running, the
 * launcher activity is started under Robolectric as the system starts it, and what its screen
 * shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w450dp-h800dp-mdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		GameServer server = new GameServer(Integer.getInteger("http.proxyPort"));
		try {
			Context app = RuntimeEnvironment.getApplication();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// The launch intent's class name is loaded and checked as an Activity; asSubclass
			// throws ClassCastException otherwise.
			Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() takes the activity through create, start and resume, as a launch does.
			Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
			System.out.println("Started " + launcher.getSimpleName() + "; on the screen:");
			show(screen.findViewById(android.R.id.content), "  ");
		} finally {
			server.stop();
		}
	}

	private static void show(View v, String indent) {
		// A view that is not VISIBLE is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String line = v.getClass().getSimpleName();
		if (v.getId() != View.NO_ID) {
			// Only views with an id get the id's entry name.
			line += " " + v.getResources().getResourceEntryName(v.getId());
		}
		if (v instanceof TextView) {
			line += " \"" + ((TextView) v).getText() + "\"";
		}
		if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
			// The resource id the drawable was made from is read through its shadow.
			line += " showing " + v.getResources().getResourceEntryName(shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId());
		}
		System.out.println(indent + line);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				show(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
