/*
 * Shows the first page of the level picker: 18 tiles from the lvl_select_fragment layout, each
 * drawn from the host activity's lvlStatus entries 0 to 17. onAttach stores the host as the
 * listener, then onCreateView fills the tile list, draws the tiles and hooks up touches. onTouch
 * turns each finger-up into a page swipe, reported as -99 or -101, or into a tap that onClick maps
 * to level 1 to 18.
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

public class LvlSelect1Fragment extends Fragment implements View.OnClickListener, View.OnTouchListener 
{
	/**
	 * Tiles in layout order; a tile's index plus one is its level number, so the order of the adds
	 * below fixes which tile opens which level.
	 */
	ArrayList <ImageView> ivLvlSelector = new ArrayList<ImageView>(); 
	/**
	 * X of the last ACTION_DOWN, compared with the ACTION_UP position to measure a swipe.
	 */
	private float slideFlag;
	
	public interface onLvlSelectEventListener1
	{
		public void lvlSelectedEvent(int lvlNumber);
	}
	
	onLvlSelectEventListener1 lvlSelectedEventListener;
	
	@Override
	public void onAttach (Activity activity)
	{
		super.onAttach(activity);
		
		try
		{
			// The host must implement the listener, or attaching fails with a ClassCastException.
			lvlSelectedEventListener = (onLvlSelectEventListener1) activity;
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
		
		// The list lives as long as the fragment, so without this a second onCreateView would
		// append 18 more tiles after the old ones.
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
		
		// Consuming ACTION_DOWN is what keeps the ACTION_UP of the same gesture coming here.
		return true;
	}
	
	@Override
	public void onClick(View v) 
	{
		// Sends the tile's position plus one; a view not in the list, such as the page root, sends
		// nothing.
		for( int i=0; i<ivLvlSelector.size(); i++ )
		{		
			if( ivLvlSelector.get(i).equals( v ) )
			{
				lvlSelectedEventListener.lvlSelectedEvent(i+1);
				// Pushes i past the end so the loop stops at the first match.
				i = ivLvlSelector.size();
			}
		}
	}
	
	public void lvlImgUpdate()
	{
		Drawable imL[] = new Drawable[3];	
		int ls;
		int i = 0;
		int numId;
	    
	    for( ImageView lvl : ivLvlSelector )
		{
		    imL[0] = getResources().getDrawable(R.drawable.lvl_ico_fon); 
		    
		    // Overlay by status: -1 lock, 0 the number icon again, 1 to 3 three stars, 4 to 7 two
		    // stars, above 7 one star; e.g. 5 picks two stars.
		    ls = ( (LvlSelectActivity) getActivity() ).lvlStatus[i];
		    
		    // Reads as (not 14 and not 18) or flag equals 1, so levels 14 and 18 use lvl_ico_num_p
		    // unless the flag is 1; e.g. i = 6 loads lvl_ico_num7.
		    if( ( i+1 != 14 ) && ( i+1 != 18 ) || svaSettings.googlePlayFlag == 1 )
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
    		
    		// Layers stack background, number, then the status overlay on top.
    		lvl.setImageDrawable( new LayerDrawable( imL ) );
    		lvl.setOnClickListener(this);
			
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
