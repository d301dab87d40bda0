package by.talvanex.game.GElements;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import by.talvanex.game.SurfaceViewAnimation.svaPoint;
import by.talvanex.game.SurfaceViewAnimation.svaSettings;

/**
 * Animated settings button that folds and unfolds a column of menu buttons drawn directly below
 * it; the icon morph is drawn as five line segments per frame from pts1.
 */
public class GEOptionBtn extends svaPoint{
	
    /**
     * Класс, предназначенный для создания игровой анимированной кнопки настроечного меню (или панели инструментов, что то подобное). При нажатии на нее сворачивается/разворачивается возможное меню.
     * 
     * Данный класс включает в себя кнопки пунктов меню, которые рисуются под данной кнопкой.
     * 
     */

	// ----ОБЩИЕ-ПЕРЕМЕННЫЕ--------------------------------------------------------------------------
	private static final String TAG = "myLogs";											// просто тег для отладки
	Bitmap backBmp; 																	// битмап самой кнопки
	public float sizeKaf = 1;															// коэф для масштабирования
	private double newxy;	 													
	// ----КОНЕЦ ОБЩИХ ПЕРЕМЕННЫХ---------------------------------------------------------------------
	
	
	// ----ПЕРЕМЕННЫЕ ДЛЯ РАБОТЫ КНОПОК--------------------------------------------------------------
	Bitmap bmpMenuBtn[]; 															// массив с битмапами кнопок
	private int selfPaintAlpha = 80;													// прозрачность подкладки под кнопкой
	/**
	 * One entry per menu button, copied in the constructor; onMenuTouch flips 1 and -1, while 0 is
	 * never changed.
	 */
	private int[] btnAltStatus;															// массив интов, если 0 - то нет, если 1 то зеленая, если -1 то красная подложка кнопки
	// ----КОНЕЦ ПЕРЕМЕННЫХ ДЛЯ РАБОТЫ КНОПОК--------------------------------------------------------
	
	
	// ----ПЕРЕМЕННЫЕ ДЛЯ АНИМАЦИИ--------------------------------------------------------------------
	private int animType = 0;															// тип анимации, пока один
	/**
	 * Float offset into pts1 where frame 0 of the current direction would start; draw adds
	 * animIterator*20 to it.
	 */
	private int animStartPos = -1;														// стартовая позиция - первый элемент масива с путем (массив pts1)
	private int animStartAlpha = -1;													// стартовое значение прозрачности
	private int animIterator = 0; 														// индекс текущего кадра анимации
	private Boolean selected = false;													// переменная для вычисления статуса - развернуто ли меню
	private float[] pts1;
	private float[] pts2;
	private float[] pts3;
	private float[] pts4;
	private float[] pts5;	
	private int alphaMenuDelay;															// задержка между появлением подложек под каждой кнопкой
	private int alphaFrameStep;									 						// на сколько увеливается прозрачность с каждой итерацией
	private float deltaWayX;															// шаг смещения ключевой точки по иксу за кадр
	private float deltaWayY;															// шаг смещения ключевой точки по игрику за кадр
	private int frameKol;																// количество кадров, за время которое происходит анимация
	/**
	 * Index 0 is never drawn, so the ten points occupy indices 1..20 and drawLines reads from
	 * offset 1.
	 */
	private float[] startPtsArray;														// точки стартового положения: 10 точек, 20 координат, нулевой элемент служебный
	private int animTime;																// время анимации в милисекундах
	// ----КОНЕЦ ПЕРЕМЕННЫХ ДЛЯ АНИМАЦИИ--------------------------------------------------------------

	
	// ----ДАННЫЕ ДЛЯ ОТРИСОВКИ-----------------------------------------------------------------------
	private Paint selfPaint = new Paint();													// паинт для рисования подложки под кнопку (размер он задает толщину линий)
	Matrix matrix = new Matrix();														// матрица, которую контролируем извне, в ней значения трансформации
	int width = 0; 																		// ширина битмапа
	int height = 0; 																	// высота
	private float rpx = 0; 																// точка поворота
	private float rpy = 0; 
	private float rotDeg = 0; 
	private int frameTime = svaSettings.frameInterval;									// время отрисовки 1 (одного) кадра, берем из настроек
	// ----ДАННЫЕ ДЛЯ ОТРИСОВКИ-----------------------------------------------------------------------
	
	public GEOptionBtn(Resources res, int bmpId, int bmpMenuId[], int btnStatus[], int time, int animation) {
		// Position is set later through setX/setY/setXY, each of which recomputes sizes, matrix
		// and animation data.
		super(0, 0);
		backBmp = BitmapFactory.decodeResource(res, bmpId);
		bmpMenuBtn = new Bitmap[bmpMenuId.length];
		btnAltStatus = new int[bmpMenuId.length];
		for (int i = 0; i < bmpMenuId.length; i++) {
			bmpMenuBtn[i] = BitmapFactory.decodeResource(res, bmpMenuId[i]);
			// btnStatus must be at least as long as bmpMenuId or this throws.
			btnAltStatus[i] = btnStatus[i];
		}
		
		animTime = time;
		animType = animation;
		
		type = TYPE_GEOPTIONBTN;
		selfPaint.setAlpha(selfPaintAlpha);
		// 21 floats: the unused slot 0 plus ten points of two coordinates each.
		startPtsArray = new float[21];
	}
	
	/**
	 * The larger of the two scale factors is used for both axes so the bitmaps keep their aspect
	 * ratio.
	 */
	public void resize(double kx, double ky) {
		if (kx < ky) {
			newxy = ky;
		} else {
			newxy = kx;
		}
		// Scaling replaces the bitmaps, so width, height and every animation array must be rebuilt
		// afterwards by refreshAll.
		backBmp = setNormSize(backBmp, newxy, 1);
		for(int i= 0; i < bmpMenuBtn.length; i++){
			bmpMenuBtn[i] = setNormSize(bmpMenuBtn[i], newxy, 1);
		}
		refreshAll();
	}
	
	private void refreshAnimParam() {
		// Both operands are ints, so the division truncates before rounding; for example animTime
		// 500 with frameTime 40 gives 12 frames.
		frameKol = Math.round(animTime / frameTime);
		// Half the frames bring a backing from 0 to full alpha; with 12 frames the step is
		// round(255/6) = 43.
		alphaFrameStep =  Math.round(255/(frameKol*0.5f));
		// With 12 frames and 3 buttons each button starts fading in 2 frames after the previous
		// one.
		alphaMenuDelay=Math.round(0.5f*frameKol/(bmpMenuBtn.length)); // половина кадров на разворот, другая половина на прорисовку всех кнопок по очереди
		selfPaint.setStrokeWidth(this.getHeight()*0.08f);
		setStartPts();
		// A path already built by startAnim follows the new position and size.
		if (pts1 != null) {
			buildAnimPath1();
		}
	}

	private Bitmap setNormSize(Bitmap bmp, double kx, int status) {						// масштабирование битмапа с сохранением пропорций
		
		float kh = bmp.getHeight();
		float kw = bmp.getWidth();
		float originSizeKaf = kh / kw;
		// Width is the default X resolution times the scale factor, and height follows the source
		// height-to-width ratio, so proportions are kept.
		int nx = (int) (svaSettings.DefaultXRes * kx * sizeKaf);
		int ny = (int) (svaSettings.DefaultXRes * originSizeKaf * kx * sizeKaf);
		return Bitmap.createScaledBitmap(bmp, nx, ny, true);
	}
	
	public Matrix getMatrix() {
		return matrix;
	}

	public void setMatrix(Matrix m) {
		matrix = m;
	}

	public int getStatus() {
		return animType;
	}

	public void setStatus(int status) {
		animType = status;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public float getCX() {
		return this.getX() + width/2 ;
	}

	public float getCY() {
		return this.getY() + height/2 ;
	}

	public void setRpx(float rpx) {
		this.rpx = rpx;
	}

	public void setRpy(float rpy) {
		this.rpy = rpy;
	}

	public void setRpXY(float x, float y) {
		rpx = x;
		rpy = y;
	}

	
	
	@Override
	public void setX(float x) {
		super.setX(x);
		refreshAll();
	}

	@Override
	public void setY(float y) {
		super.setY(y);
		refreshAll();
	}

	public void setXY(float x, float y) {
		super.setY(y);
		super.setX(x);
		refreshAll();
	}

	public void setXY(PointF p) {
		super.setY(p.y);
		super.setX(p.x);
		refreshAll();
	}

	/**
	 * The draw matrix, start points and stroke width all depend on position and bitmap size, so
	 * this must run after any change to either.
	 */
	public void refreshAll() { // надо вызывать при любом изменении координат точки сборки
		if (backBmp != null) {
			width = backBmp.getWidth();
			height = backBmp.getHeight();
			// setTranslate resets the matrix, so the rotation applied through Rotate is put back.
			matrix.setTranslate(getX(), getY());
			matrix.postRotate(rotDeg, rpx, rpy);
			refreshAnimParam();
		}
	}

	/**
	 * Each frame stores five segments (20 floats) moving from the start shape; index 0 is a marker
	 * and frames begin at index 1.
	 */
	private void buildAnimPath1() {
		int k = 1;//индекс прорисовки, начинаем с единицы - нулевой элемент служебный

		float h = this.getHeight()/4.0f;
		float w = this.getWidth()*6/8.0f;

		// Divides by frameKol-1 so the last frame reaches the full offset; a frameKol of 1 makes
		// this a division by zero.
		deltaWayX = (w/2)/(frameKol-1); 
		deltaWayY = h/(frameKol-1);
		pts1 = new float [frameKol*20+1];
		pts1[0] = -1f;// служебный признак в нулевом элементе
		for (int i = 0; i < frameKol; i++) {// на каждый кадр 20 координат - 5 линий
			pts1[k] = startPtsArray[1];            pts1[k+1] = startPtsArray[2] + i*deltaWayY;
			pts1[k+2] = startPtsArray[3];          pts1[k+3] = startPtsArray[4];
			pts1[k+4] = startPtsArray[5];          pts1[k+5] = startPtsArray[6];
			pts1[k+6] = startPtsArray[7];          pts1[k+7] = startPtsArray[8] + i*deltaWayY;
			pts1[k+8] = startPtsArray[9] + i*deltaWayX;    pts1[k+9] = startPtsArray[10] - i*deltaWayY;
			pts1[k+10] = startPtsArray[11] - i*deltaWayX;       pts1[k+11] = startPtsArray[12] + i*deltaWayY;
			pts1[k+12] = startPtsArray[13] + i*deltaWayX;       pts1[k+13] = startPtsArray[14];
			pts1[k+14] = startPtsArray[15];         pts1[k+15] = startPtsArray[16];
			pts1[k+16] = startPtsArray[17];         pts1[k+17] = startPtsArray[18];
			pts1[k+18] = startPtsArray[19] - i*deltaWayX;          pts1[k+19] = startPtsArray[20];
			k+=20;
		}
	}

	/**
	 * Points sit on a grid of eighths of the width and quarters of the height, making three
	 * horizontal bars.
	 */
	private void setStartPts() {//десять точек стартового положения

		float dw =  this.getWidth()/8.0f;
		float dh = this.getHeight()/4.0f;

		startPtsArray[0] = 0f;
		startPtsArray[1] = this.getX() + dw;       startPtsArray[2] = this.getY() + dh;
		startPtsArray[3] = this.getX() + 4*dw;     startPtsArray[4] = this.getY() + dh;
		startPtsArray[5] = this.getX() + 4*dw;     startPtsArray[6] = this.getY() + dh;
		startPtsArray[7] = this.getX() + 7*dw;     startPtsArray[8] = this.getY() + dh;
		startPtsArray[9] = this.getX() + 1*dw;     startPtsArray[10] = this.getY() + 2*dh;
		startPtsArray[11] = this.getX() + 7*dw;    startPtsArray[12] = this.getY() + 2*dh;
		startPtsArray[13] = this.getX() + 1*dw;    startPtsArray[14] = this.getY() + 3*dh;
		startPtsArray[15] = this.getX() + 4*dw;    startPtsArray[16] = this.getY() +3* dh;
		startPtsArray[17] = this.getX() + 4*dw;    startPtsArray[18] = this.getY() + 3*dh;
		startPtsArray[19] = this.getX() + 7*dw;    startPtsArray[20] = this.getY() +3* dh;

	}



	// ----------------ОСНОВНЫЕ ФУНКЦИИ АНИМАЦИИ----------------------------------------------------
	
	/*
	 * Функция, которая запускает анимацию.
	 */
	public void startAnim(int i) {
		switch (i) {
		case 1: // тип анимации
			if (pts1 == null) {
				buildAnimPath1();
			} // заполнение массива, если еще не сделано
			break;
		}
		// Closing plays frames backwards from the end of pts1 with a negative iterator; opening
		// plays forwards from frame 0.
		if(selected){
			animIterator = -1;
			// With 12 frames this is 241, so the offset for iterator -1 is 221, the start of the
			// last frame.
			animStartPos = 10*2*frameKol+1;
			animStartAlpha = 255;
			selfPaintAlpha = 80;
		} else {
			animIterator = 1;
			// -19 plus 20 for iterator 1 gives offset 1, the first frame after the marker.
			animStartPos = -19;
			animStartAlpha = 0;
			selfPaintAlpha = 250;
		}
		selected = !selected;
	}
	
	/*
	 * Свернуто ли меню.
	 */
	public boolean isCallapsed() {
		return !selected;
	}

	public void draw(Canvas canvas, Paint paint) {
		if (isToDraw()) {
			canvas.drawBitmap(backBmp, matrix, selfPaint);
			// Runs while an animation is in progress; the iterator moves one step per drawn frame
			// away from zero until its magnitude reaches frameKol.
			if(animIterator != 0 && Math.abs(animIterator) < frameKol ){
				canvas.drawLines(pts1, animStartPos + animIterator*20, 20, selfPaint);
				for (int i = 0; i < bmpMenuBtn.length; i++) {
					drawMenuBtn (i, bmpMenuBtn[i], canvas, this.getX(), this.getY()+(i+1)*this.getHeight(),i);
				}		
				// Adds +1 or -1, keeping the original direction.
				animIterator += (animIterator/Math.abs(animIterator));

			} else {
				if(pts1 != null){//анимация закончилась!
					// Keeps showing the frame the animation stopped on, so the icon stays in its
					// final shape.
					canvas.drawLines(pts1, animStartPos + animIterator*20, 20, selfPaint);
					for (int i = 0; i < bmpMenuBtn.length; i++) {
						drawMenuBtn (-animIterator, bmpMenuBtn[i], canvas, this.getX(), this.getY()+(i+1)*this.getHeight(),i);
					}						
				} else {//анимация еще не запускалась
					// Before the first startAnim pts1 is null, so the static start shape is drawn.
					canvas.drawLines(startPtsArray, 1, 20, selfPaint);
				}
			}
		}
	}

	private void drawMenuBtn (int i, Bitmap btnBmp, Canvas canvas, float x, float y, int btnNumber){
		// For iterator values from -(frameKol-1) to frameKol-1 the modulo maps closing onto the
		// same 0..frameKol range; each later button is delayed by alphaMenuDelay frames before the
		// alpha is clamped to 0..255.
		int a = ((frameKol + animIterator)%frameKol - i*alphaMenuDelay)*alphaFrameStep;
		
		// вычисляем текущую прозрачность подложки
		if (a > 255) { a = 255; };
		if (a < 0) {a = 0;};
		selfPaint.setAlpha(a);
		canvas.drawBitmap(btnBmp, x, y, selfPaint);
		if(btnAltStatus[btnNumber] != 0){ // рисуем цветную отметку статуса кнопки
			if (btnAltStatus[btnNumber] == 1) {
				selfPaint.setColor(Color.GREEN); selfPaint.setAlpha(a);
				canvas.drawCircle(x + this.getHeight()/8, y + this.getHeight()/8,this.getHeight()/8, selfPaint);
				selfPaint.setColor(Color.BLACK);
			} else if(btnAltStatus[btnNumber] == -1) {
				selfPaint.setColor(Color.RED); selfPaint.setAlpha(a);
				canvas.drawCircle(x + this.getHeight()/8, y + this.getHeight()/8,this.getHeight()/8, selfPaint);
				selfPaint.setColor(Color.BLACK);
			}
		};
		// selfPaint is shared with the button and line drawing, so its alpha is restored after
		// every menu button.
		selfPaint.setAlpha(selfPaintAlpha); // возвращаем исходную прозрачность
	}
	
	public void Rotate(float deg) {
		// Undoes the previous rotation before applying the new one, so deg is an absolute angle
		// and not an increment.
		matrix.postRotate(-rotDeg, rpx, rpy);
		rotDeg = deg;
		matrix.postRotate(rotDeg, rpx, rpy);

	}

	/**
	 * Returns the touched row: 1 for the button itself, 2 and up for menu rows, -1 outside; a
	 * toggled row that turns red is returned negated.
	 */
	public int onMenuTouch(float x, float y) {

		int res = -1;
		int clicked = 1;
		if(this.selected) {
			// When unfolded, the hit area extends down over every menu row.
			clicked = 1 + bmpMenuBtn.length;
		}
		int i = 1;
		if(x > this.getX() && x < this.getX() + width && y > this.getY() && y < this.getY() + height*clicked){  
			// Counts rows of button height from the top until the row containing y is found.
			while (y > this.getY() + height*i) { // ищем строку, по которой нажали
				i++;
			}

			res = i;
		} else {
			res = -1;
		}
		if(i > 1) { // если кликнули по первой кнопке, то уже вернулось 1
			// Row 2 is the first menu button, so row i maps to index i - 2.
			if (btnAltStatus[i - 2] == -1){ // кнопке меню номер i соответствует индекс i - 2
				btnAltStatus[i - 2] = 1;// красная подложка становится зеленой
				res = i;
			}
			else if(btnAltStatus[i - 2] == 1){
				btnAltStatus[i - 2] = -1;// зеленая подложка становится красной
				res = -i;
			}
		}

		return res;

	}				
}
