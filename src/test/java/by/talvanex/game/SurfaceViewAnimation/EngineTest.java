/*
 * Robolectric tests of the drawing engine. They cover a line wrapping back to the top, the unit
 * normal of a line, a moving sprite's turn, text measured again after a font change, and setting
 * the frame rate twice.
 */
package by.talvanex.game.SurfaceViewAnimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawing engine's lines, sprites, text and frame rate. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	@Test
	public void aLinePastTheThresholdGoesBackToTheTopKeepingItsShape() {
		// The first point is the lower one, 20 below the second.
		svaLine line = new svaLine(10f, 500f, 110f, 480f, 5f);
		// Both points start lower than 450 and 400; after one draw the lower point is at 0 and the
		// other at -20, so the 20 drop and the 100 width are kept.
		line.draw(450, 400, new Canvas(), new Paint());
		assertEquals(0, line.getP1().getY(), 0);
		assertEquals(-20, line.getP2().getY(), 0);
		assertEquals(100, line.getP2().getX() - line.getP1().getX(), 0.01f);
	}

	@Test
	public void aLineFromTheCornerHasAUnitNormal() {
		// A vertical line from 0,0 to 0,100 must give a horizontal normal of length 1.
		PointF n = new svaLine(0f, 0f, 0f, 100f).getAlphaNorm();
		assertEquals(1, Math.hypot(n.x, n.y), 1e-6);
		assertEquals(0, n.y, 1e-6);
	}

	@Test
	public void aMovingSpriteKeepsSpinning() {
		svaSimpleSprite sprite = new svaSimpleSprite(0f, 0f, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
		sprite.setPermRotDeg(10);
		sprite.setDx(1);
		for (int i = 0; i < 3; i++) {
			sprite.update();
			sprite.draw(new Canvas(), new Paint());
		}
		float[] v = new float[9];
		sprite.getMatrix().getValues(v);
		// Ten degrees per frame over three update-and-draw rounds gives 30, though dx is also set.
		assertEquals(30, Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X])), 0.5);
	}

	@Test
	public void aTextIsMeasuredAgainWhenItsFontChanges() {
		svaText text = new svaText(10, 50, "Jump");
		// Measures as a device's font would: each letter as wide as the text size.
		text.setPaint(new Paint() {
			@Override
			public void getTextBounds(String s, int start, int end, Rect bounds) {
				bounds.set(0, 0, (int) ((end - start) * getTextSize()), (int) getTextSize());
			}
		});
		// Four letters at size 30 measure 4 × 30 = 120 with this paint, and the point 100,40 must
		// fall in the measured box.
		text.setFontSize(30);
		assertEquals(120, text.getSvaTextWight());
		assertTrue(text.isSelected(100, 40));
	}

	@Test
	public void theFrameRateCanBeSetAgain() {
		svaSettings.setTargetFrameRate(25);
		// 20 frames a second give 1000 / 20 = 50 ms; the second call must replace the 40 ms from
		// 25.
		svaSettings.setTargetFrameRate(20);
		assertEquals(50, svaSettings.frameInterval);
	}
}
