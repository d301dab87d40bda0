package by.talvanex.game.SurfaceViewAnimation;

import android.graphics.Point;
import android.os.Build;
import android.view.Display;

import java.util.Timer;

/**
 * <b>svaSettings</b> - this class needed for global setting and for GooglePlay
 * integration.
 * 
 */
public class svaSettings {
	/**
	 * A current screen width resolution on the device. Определяется при
	 * вызывании методов GenerateSettings.
	 */
	public static int CurrentXRes;
	/**
	 * A current screen height resolution on the device. Определяется при
	 * вызывании методов GenerateSettings.
	 */
	public static int CurrentYRes;
	/**
	 * A default screen width resolution, choose resolution common
	 * subcomputing for all (any) devices. State as standart over which work
	 * transformations.
	 */
	public static int DefaultXRes = 450;

	/**
	 * A default screen height resolution, choose resolution common subcomputing
	 * for all (any) devices. State as standart over which work
	 * transformations.
	 */
	public static int DefaultYRes = 800;
	private static Point outSize = new Point();

	public static float ScaleFactorX = 1f, ScaleFactorY = 1f; // Во сколько
																// раз
																// уменьшается
																// или
																// увеличивается
																// изображение
																// относительно
																// разрешения
																// по умолчанию.
	public static boolean AutoScale = false, FullScreen = false;
	
	/**
	 * Определяет текущее разрешение экрана (с учетом коэффициентов
	 * useWidthKaf и useHeightKaf) и рассчитывает коэффициенты масштабирования
	 * ScaleFactorX и ScaleFactorY относительно разрешения по умолчанию.
	 * 
	 * @param D
	 *            Display
	 * @param useWidthKaf
	 *            (устанавливаемый уровень сжатия или растяжения ширины)
	 * @param useHeightKaf
	 *            (устанавливаемый уровень сжатия или растяжения высоты)
	 */
	public static void GenerateSettings(Display D, float useWidthKaf,
			float useHeightKaf) {	// Генерация параметров
		if (Build.VERSION.SDK_INT >= 13) {
			D.getSize(outSize);
			// Each axis is scaled by its own factor, for example a width of 1080 with useWidthKaf
			// 0.5 gives 540.
			CurrentXRes = Math.round(outSize.x * useWidthKaf);
			CurrentYRes = Math.round(outSize.y * useHeightKaf);
		} else {
			CurrentXRes = Math.round(D.getWidth() * useWidthKaf);
			CurrentYRes = Math.round(D.getHeight() * useHeightKaf);
		}
		// Scale against the default resolution, for example 900 by 1600 against 450 by 800 gives 2
		// and 2.
		ScaleFactorX = (float) CurrentXRes / DefaultXRes;
		ScaleFactorY = (float) CurrentYRes / DefaultYRes;
		// AutoScale is only ever switched on here, never back off, even when the factors later
		// return to 1.
		if ((ScaleFactorX != 1) || (ScaleFactorY != 1)) {
			AutoScale = true;
		}
	}

	public static void GenerateSettings(int w, int h) {
		CurrentXRes = w;
		CurrentYRes = h;
		ScaleFactorX = (float) CurrentXRes / DefaultXRes;
		ScaleFactorY = (float) CurrentYRes / DefaultYRes;
		if ((ScaleFactorX != 1) || (ScaleFactorY != 1)) {
			AutoScale = true;
		}
	}

	/**
	 * Сount and sets the desired frame rate. And start when will required.
	 * 
	 * @see svaSettings.getFrameRate()
	 */
	public static int targetFrameRate = 20;// Расчет частоты обновления экрана
	/**
	 * Milliseconds per frame, for example 1000 / 20 gives 50. A frame rate of 0 throws
	 * ArithmeticException.
	 */
	public static int frameInterval = 1000 / targetFrameRate;
	public static int frameCounter = 0;
	public static int realFrameRate = 0;
	private static svaFrameCounter frameCounterTask;
	public static int googlePlayFlag = 0, soundValue = 1, musicValue = 1;
	private static Timer t;

	public static void setTargetFrameRate(int fr) {
		targetFrameRate = fr;
		frameInterval = 1000 / targetFrameRate;
		// A scheduled TimerTask cannot be scheduled again, so each call stops the previous timer
		// and counts with a new timer and task.
		if (t != null) {
			t.cancel();
		}
		t = new Timer();
		frameCounterTask = new svaFrameCounter();
		t.scheduleAtFixedRate(frameCounterTask, 0, 1000);
	}

	public static void setDefaultRes(int x, int y) {
		DefaultXRes = x;
		DefaultYRes = y;
	}

	/**
	 * @return FrameRate
	 * @see setTargetFrameRate(int fr)
	 */
	public static int getFrameRate() {
		return realFrameRate;
	}

	public static void newFrame() {
		frameCounter++;
	}

	/**
	 * Stores the Google Play flag.
	 */
	public static void rateAction(int flag) {
		googlePlayFlag = flag;
	}

	public static void musicValChange(int value) {
		musicValue = value;
	}

	public static void soundValChange(int value) {
		soundValue = value;
	}
}
