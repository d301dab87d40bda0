/*
 * Shows the second page of the level picker: the same 18-tile layout as the first page, but tiles
 * stand for levels 19 to 36 and read lvlStatus entries 18 to 35. onAttach stores the host as the
 * listener, and onCreateView then collects the tiles, draws them and attaches the touch listener.
 * Swipes report -99 or -101 as on the first page, and taps are turned into a level number by
 * onClick.
 */
package by.talvanex.game.jumpandcatch;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import by.talvanex.game.SurfaceViewAnimation.svaSettings;

import java.util.ArrayList;

public class LvlSelect2Fragment extends Fragment implements View.OnClickListener, View.OnTouchListener 
{
	/**
	 * Tile index plus 19 is the level number, so tile 0 opens level 19 and tile 17 opens level 36.
	 */
	ArrayList <ImageView> ivLvlSelector = new ArrayList<ImageView>(); 
	private float slideFlag;
	
	public interface onLvlSelectEventListener2
	{
		public void lvlSelectedEvent(int lvlNumber);
	}
	
	onLvlSelectEventListener2 lvlSelectedEventListener;
	
	@Override
	public void onAttach (Activity activity)
	{
		super.onAttach(activity);
		
		try
		{
			// Attaching to a host without this listener fails with a ClassCastException.
			lvlSelectedEventListener = (onLvlSelectEventListener2) activity;
		}
		catch(ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement onSomeEventListener");
		}
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View lvlS_v = inflater.inflate(R.layout.lvl_select_fragment, null);
		
		lvlS_v.setOnTouchListener(this);
		
		// Emptied so that recreating the view does not leave stale tiles in front of the new ones.
		ivLvlSelector.clear();
		ivLvlSelector.add( lvlS_v.findViewById(R.id.lvlS_imageView1 ) );
		ivLvlSelector.add( lvlS_v.findViewById(R.id.lvlS_imageView2 ) );
		ivLvlSelector.add( lvlS_v.findViewById(R.id.lvlS_imageView3 ) );
		ivLvlSelector.add( lvlS_v.findViewById(R.id.lvlS_imageView4 ) );
		ivLvlSelector.add( lvlS_v.findViewById(R.id.lvlS_imageView5 ) );
		ivLvlSelector.add( lvlS_v.findViewById(R.id.lvlS_imageView6 ) );
		ivLvlSelector.add( lvlS_v.findViewById(R.id.lvlS_imageView7 ) );
		ivLvlSelector.add( lvlS_v.findViewById(R.id.lvlS_imageView8 ) );
		ivLvlSelector.add( lvlS_v.findViewById(R.id.lvlS_imageView9 ) );
		
		ivLvlSelector.add( lvlS_v.findViewById(R.id.lvlS_imageView10 ) );
		ivLvlSelector.add( lvlS_v.findViewById(R.id.lvlS_imageView11) );
		ivLvlSelector.add( lvlS_v.findViewById(R.id.lvlS_imageView12 ) );
		ivLvlSelector.add( lvlS_v.findViewById(R.id.lvlS_imageView13 ) );
		ivLvlSelector.add( lvlS_v.findViewById(R.id.lvlS_imageView14 ) );
		ivLvlSelector.add( lvlS_v.findViewById(R.id.lvlS_imageView15 ) );
		ivLvlSelector.add( lvlS_v.findViewById(R.id.lvlS_imageView16) );
		ivLvlSelector.add( lvlS_v.findViewById(R.id.lvlS_imageView17 ) );
		ivLvlSelector.add( lvlS_v.findViewById(R.id.lvlS_imageView18 ) );
		
	    lvlImgUpdate();
	    lvlImgSets();
		
		return lvlS_v;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		if( event.getAction() == MotionEvent.ACTION_DOWN) 
			slideFlag = event.getX();
		
		if( event.getAction() == MotionEvent.ACTION_UP) 
		{	    		
			// a horizontal swipe switches the page, anything shorter counts as a click
    		if( slideFlag - event.getX() > 30.0f )
    			lvlSelectedEventListener.lvlSelectedEvent(-99);
    		else if( slideFlag - event.getX() < -30.0f )
    			lvlSelectedEventListener.lvlSelectedEvent(-101);
    		else
    			this.onClick(v);
    			
    		slideFlag = 0.0f;
    	}
		
		return true;
	}
	
	@Override
	public void onClick(View v) 
	{
		// Tiles here get only the touch listener, so taps arrive solely through onTouch.
		for( int i=0; i<ivLvlSelector.size(); i++ )
		{		
			if( ivLvlSelector.get(i).equals( v ) )
			{
				lvlSelectedEventListener.lvlSelectedEvent(i+19);
				// Ends the loop after the first matching tile.
				i = ivLvlSelector.size();
			}
		}
	}
	
	public void lvlImgUpdate()
	{
		Drawable imL[] = new Drawable[3];	
		int ls;
		// Starts at 18 so that the first tile reads lvlStatus[18], the entry for level 19.
		int i = 18;
		int numId;
	    
	    for( ImageView lvl : ivLvlSelector )
		{
		    imL[0] = getResources().getDrawable(R.drawable.lvl_ico_fon); 
		    
		    // -1 gives the lock overlay, 0 repeats the number icon, 1 to 3 three stars, 4 to 7 two
		    // stars and above 7 one star.
		    ls = ( (LvlSelectActivity) getActivity() ).lvlStatus[i];
		    
		    // Levels 23, 29 and 36 show lvl_ico_num_p while googlePlayFlag is 0; any nonzero flag,
		    // or any other level, loads lvl_ico_num plus the level, e.g. lvl_ico_num20 for i = 19.
		    if( ( i+1 != 23 ) && ( i+1 != 29 )  && ( i+1 != 36 ) || svaSettings.googlePlayFlag != 0 )
		    	numId = getResources().getIdentifier("lvl_ico_num" + String.valueOf(i+1), "drawable", "by.talvanex.game.jumpandcatch");
		    else 
		    	numId = getResources().getIdentifier("lvl_ico_num_p", "drawable", "by.talvanex.game.jumpandcatch");
		    
		    imL[1] = getResources().getDrawable( numId ); 
		    
		    if( ls == -1 )
		    	imL[2] = getResources().getDrawable(R.drawable.lvl_ico_loc);
		    if( ls == 0 )
		    	imL[2] = getResources().getDrawable( numId );
		    
    		if( ( ls > 0 ) && ( ls <= 3 ) )
    			imL[2] = getResources().getDrawable(R.drawable.lvl_ico_3star);
    		if( ( ls > 3 ) && ( ls <= 7 ) )
    			imL[2] = getResources().getDrawable(R.drawable.lvl_ico_2star);
    		if( ls > 7 )
    			imL[2] = getResources().getDrawable(R.drawable.lvl_ico_1star);
    		
    		// The layers draw in array order: background first, status overlay last.
    		lvl.setImageDrawable( new LayerDrawable( imL ) );
			
    		i++;
		}
	}
	
	public void lvlImgSets()
	{
		for( ImageView lvl : ivLvlSelector )
		{		    		
    		lvl.setOnTouchListener(this);
		}
	}
}
