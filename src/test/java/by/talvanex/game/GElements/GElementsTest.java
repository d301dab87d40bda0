/*
 * Robolectric tests of game elements built from the app's drawables: an image button, an
 * indication bar, the menu button, the info panel and the bus. A canvas that records the first
 * point of the lines drawn shows where the menu icon lands. Rotation is read back from an
 * element's matrix.
 */
package by.talvanex.game.GElements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import by.talvanex.game.jumpandcatch.R;

/** The game's own elements, as GameActivity builds them, on a canvas that keeps what is drawn. */
@RunWith(RobolectricTestRunner.class)
public class GElementsTest {
	private final Resources res = RuntimeEnvironment.getApplication().getResources();
	private final Paint paint = new Paint();

	/** A canvas that keeps the first point of the latest lines drawn. */
	private static class LinesCanvas extends Canvas {
		float x, y;

		@Override
		public void drawLines(float[] pts, int offset, int count, Paint paint) {
			x = pts[offset];
			y = pts[offset + 1];
		}
	}

	/**
	 * atan2 of the sine term (MSKEW_Y) over the cosine term (MSCALE_X); a 30° turn gives 30 even
	 * if both terms are scaled alike.
	 */
	private static float angle(Matrix m) {
		float[] v = new float[9];
		m.getValues(v);
		return (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
	}

	@Test
	public void aOneImageButtonShowsItsImageInEveryState() {
		GEImageBtn wait = new GEImageBtn(res, R.drawable.ico_bt_clock60);
		wait.resize(1, 1);
		// With both other statuses set in turn, the bitmap shown must still be made from the one
		// image.
		wait.setStatus(1);
		wait.setStatus(2);
		assertTrue(shadowOf(wait.tekBmp).getDescription().contains("ico_bt_clock60"));
	}

	@Test
	public void theBarFillIsScaledFromItsPictureEachTime() {
		GEIndicationBar bar = new GEIndicationBar(res, R.drawable.hor_polz_fon_line2, R.drawable.hor_polz_mark_line2, R.drawable.hor_polz_header2);
		bar.sizeKaf = 0.35f;
		bar.resize(1, 1);
		bar.setBarValue(0.01f);
		bar.setBarValue(1f);
		String fill = shadowOf(bar.bmpIndication).getDescription();
		// split gives one more piece than there are matches, so this checks the description lists
		// exactly one scaling: the fill was scaled from its picture, not from the fill of 0.01.
		assertEquals(fill, 1, fill.split("scaled to").length - 1);
		assertEquals(bar.getWidth() + 1, bar.bmpIndication.getWidth());
	}

	@Test
	public void theMenuIconIsDrawnWhereTheButtonNowStands() {
		GEOptionBtn menu = new GEOptionBtn(res, R.drawable.anm_fon, new int[] {R.drawable.anm_msc}, new int[] {1}, 500, 1);
		menu.sizeKaf = 0.2f;
		menu.resize(1, 1);
		menu.setXY(0, 3);
		menu.startAnim(1);
		menu.setXY(200, 50);
		LinesCanvas c = new LinesCanvas();
		menu.draw(c, paint);
		// The icon line starts width/8 right and height/4 down from the button's latest place,
		// 200,50, not from 0,3 where the animation began.
		assertEquals(200 + menu.getWidth() / 8f, c.x, 0.5f);
		assertEquals(50 + menu.getHeight() / 4f, c.y, 0.5f);
	}

	@Test
	public void aPanelWithNoBackgroundDrawsNothing() {
		LinesCanvas c = new LinesCanvas();
		new GEInformer(10f, 10f).draw(c, paint);
		// Both constructors, float and int; the test passes if neither draw throws.
		new GEInformer(10, 10).draw(c, paint);
	}

	@Test
	public void aStandingBusTurnsByItsStepEachFrame() {
		GEBus bus = new GEBus(res, R.drawable.bus);
		bus.sizeKaf = 0.22f;
		bus.resize(1, 1);
		bus.setXY(100, 300);
		bus.setRotStepDeg(10);
		for (int i = 0; i < 3; i++) {
			bus.draw(new Canvas(), paint);
		}
		// The bus never moves, yet each draw adds the step: 3 × 10 = 30.
		assertEquals(30, bus.getRotDegSum());
		assertEquals(30, angle(bus.getMatrix()), 0.5f);
	}
}
