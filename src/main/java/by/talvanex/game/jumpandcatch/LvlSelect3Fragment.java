/*
 * Shows a yes/no choice from the lvl_select_fragment_yes_no layout and reports the answer as a
 * negative code to the host activity, which onAttach stores as the listener.
 */
package by.talvanex.game.jumpandcatch;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class LvlSelect3Fragment extends Fragment implements View.OnClickListener
{		
	public interface onLvlSelectEventListener3
	{
		public void lvlSelectedEvent(int lvlNumber);
	}

	onLvlSelectEventListener3 lvlSelectedEventListener;
	
	@Override
	public void onAttach (Activity activity)
	{
		super.onAttach(activity);
		
		try
		{
			// A host that does not implement the listener makes attaching fail with a
			// ClassCastException.
			lvlSelectedEventListener = (onLvlSelectEventListener3) activity;
		}
		catch(ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement onSomeEventListener");
		}
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View lvlS_v = inflater.inflate(R.layout.lvl_select_fragment_yes_no, null);
		
		lvlS_v.setOnClickListener(this);
		
		ImageView ivNO = lvlS_v.findViewById(R.id.lvlSF_ivNO);
		ImageView ivYes = lvlS_v.findViewById(R.id.lvlSF_ivYES);
		
		ivNO.setOnClickListener(this);
		ivYes.setOnClickListener(this);
		
		return lvlS_v;
	}
	
	@Override
	public void onClick(View v) 
	{
		// Yes sends -51 and No sends -52; a click on any other view, such as the root, which also
		// has this listener, sends nothing.
		if( v.getId() == R.id.lvlSF_ivYES )
			lvlSelectedEventListener.lvlSelectedEvent(-51);
		else if( v.getId() == R.id.lvlSF_ivNO )
			lvlSelectedEventListener.lvlSelectedEvent(-52);
	}
}
