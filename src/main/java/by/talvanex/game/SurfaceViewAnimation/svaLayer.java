package by.talvanex.game.SurfaceViewAnimation;

import android.graphics.Paint;

import java.util.ArrayList;

/**
 * One layer of a scene: its items in the order added and the paint they are drawn with.
 */
public class svaLayer {
	/**
	 * Never null: svaScene adds items to this list without a check.
	 */
	ArrayList<svaBasic> data = new ArrayList<svaBasic>();
	Paint p = new Paint();
}
