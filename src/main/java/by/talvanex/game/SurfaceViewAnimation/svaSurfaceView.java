package by.talvanex.game.SurfaceViewAnimation;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Timer;

public class svaSurfaceView extends SurfaceView implements SurfaceHolder.Callback{
	svaScene scene;
	Timer t;
	Canvas canv;
	svaDrawerTask drawer;
	public svaSurfaceView(Context context, svaScene s) {
		super(context);
		scene = s;
		getHolder().addCallback(this);
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		scene.setWH(w, h);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Drawing starts at the frame interval that is current when the surface is created; a
		// later change to the frame rate does not reschedule it. A cancelled Timer or task cannot
		// be scheduled again, so each new surface gets new ones.
		t = new Timer();
		drawer = new svaDrawerTask(getHolder(), scene, (byte) 0);
		t.scheduleAtFixedRate(drawer, 0, svaSettings.frameInterval);
		canv = getHolder().lockCanvas();
		scene.setWH(canv.getWidth(), canv.getHeight());
		getHolder().unlockCanvasAndPost(canv);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		t.cancel();
	}
	public void setScene(svaScene scene) {
		this.scene = scene;
	}
	public svaScene getScene() {
		return scene;
	}
}
