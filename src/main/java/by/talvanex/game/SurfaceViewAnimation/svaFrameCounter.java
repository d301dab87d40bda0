/*
 * Each run copies frameCounter into realFrameRate, then restarts the count at zero.
 */
package by.talvanex.game.SurfaceViewAnimation;

import java.util.TimerTask;

public class svaFrameCounter extends TimerTask {
	
	@Override
	public void run() {
		svaSettings.realFrameRate = svaSettings.frameCounter;
		svaSettings.frameCounter = 0;
	}

}
