/*
 * Shows a help screen whose root view and image both report any touch to the hosting activity. The
 * report goes through its onFragmentEvent callback with the fixed level value -53, so the host
 * decides how to leave help.
 */
package by.talvanex.game.jumpandcatch;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;

public class LvlSelectFragmentHelp extends Fragment implements OnTouchListener {

	public interface onFragmentEvent{
		public void lvlSelectedEvent(int lvl);
	}
	
	/**
	 * Host callback, assigned in onAttach; onTouch relies on it already being set.
	 */
	onFragmentEvent lvlFE;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement onFragmentEvent gets a rethrown cast error with a
			// message, so it fails at attach rather than at the first touch.
			lvlFE = (onFragmentEvent) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement onSomeEventListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View lvlS_v = inflater.inflate(R.layout.lvl_select_fragment_help, null);
		lvlS_v.setOnTouchListener(this);
		ImageView ivHelp = lvlS_v.findViewById(R.id.lvlSF_ivIMG);
		ivHelp.setOnTouchListener(this);
		return lvlS_v;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any action of the event fires the callback, not only the end of a tap; returning true
		// keeps the gesture's later events coming here.
		lvlFE.lvlSelectedEvent(-53);
		return true;
	}

}
