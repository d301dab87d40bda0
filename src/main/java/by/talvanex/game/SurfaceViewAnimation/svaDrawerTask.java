/*
 * Draws every layer of the scene onto the surface holder's canvas each time the timer fires, in
 * layer order and in each layer's data order. Before a bus object is drawn it is tested against
 * every line in layer 3, which steers it through update, and every sprite in layer 1, which it
 * collects. After drawing, the scene is updated and a frame is reported, but only while the scene
 * is set to draw.
 */
package by.talvanex.game.SurfaceViewAnimation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.SurfaceHolder;

import by.talvanex.game.GElements.GEBus;

import java.util.TimerTask;

public class svaDrawerTask extends TimerTask {

	final String TAG = "myLogs";
	SurfaceHolder holder;
	Paint 		mainPaint;
	
	svaScene 	scene;
	svaLayer	layer;
	svaLayer 	gameLineLayer;
	svaLayer 	gameChldLayer;
	Canvas 		canvas;
	boolean 	firstCall = true;
	byte 		switcher;

	svaDrawerTask(SurfaceHolder h, svaScene s, byte ind) {
		holder = h;
		mainPaint = new Paint();
		mainPaint.setColor(Color.RED);
		scene = s;
		switcher = ind;
	}

	@Override
	public void run() {

		// The first run scales the scene and caches the line and collectible layers, so the
		// contact loops below need it done before any drawing.
		if (firstCall) {
			onFirstCall();
		}

		try {
			canvas = null;
			// The finally block posts only a canvas that was actually locked, so a null here skips
			// the post.
			canvas = holder.lockCanvas();
			//текущий слой
			for (int i = 0; i < scene.getLayCount(); i++) {
				layer = scene.getLayerByNum(i);
				if(layer != null){
					mainPaint = layer.p;
					for (svaBasic tmp: layer.data) {
						
						if(tmp.type == svaBasic.TYPE_GEBUS){
							for(svaBasic tmpLine: gameLineLayer.data){
								// Line contact uses the bus centre shifted by dx and minus dy with
								// half the height as radius, while collection below uses the plain
								// centre and half the width.
								if(((svaLine) tmpLine).isContacted(((GEBus) tmp).getCX() + ((GEBus)tmp).getDx(), ((GEBus) tmp).getCY() - ((GEBus)tmp).getDy(), ((GEBus) tmp).getHeight()/2)){ 
									((GEBus) tmp).update((((svaLine) tmpLine).getAlphaNorm()),((svaLine) tmpLine).hashCode());
								}
							}
							// проверяем сбор объектов
							for(svaBasic tmpChld: gameChldLayer.data){
								if(((svaSimpleSprite) tmpChld).isContacted(((GEBus) tmp).getCX(), ((GEBus) tmp).getCY(), ((GEBus) tmp).getWidth()/2)){ 
									((GEBus) tmp).setSoundActionId(1);
									((GEBus) tmp).collectObjets++;
									((svaSimpleSprite) tmpChld).setVisible(false);
								}
							}
						}
						// Each object is drawn after its contact checks, so a collected sprite is
						// already hidden when its own layer comes up.
						tmp.draw(canvas, mainPaint);
					}
				}
			}
			if(scene.isToDraw()){
				scene.update();
				svaSettings.newFrame();
			}
		} catch (Exception exp) {
			Log.e(TAG, "Frame not drawn", exp);
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	private void onFirstCall() {

		firstCall = false;
		scene.resize(svaSettings.ScaleFactorX, svaSettings.ScaleFactorY);
		gameLineLayer = scene.getLayerByNum(3);
		gameChldLayer = scene.getLayerByNum(1);

	}

}
