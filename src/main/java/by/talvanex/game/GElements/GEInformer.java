package by.talvanex.game.GElements;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;

import by.talvanex.game.SurfaceViewAnimation.svaPoint;
import by.talvanex.game.SurfaceViewAnimation.svaSettings;
import by.talvanex.game.jumpandcatch.R;

public class GEInformer extends svaPoint {

	//*******************************************************************
	//*					Свойства
	//*******************************************************************
	private int Val1 = 0;	
	private int Val2 = 0;
	private int Val3 = 0;
	private int Val4 = 0;
	private int Val5 = 0;
	
	private Paint cPaint = new Paint();
	private Paint txtPaint = new Paint();
	/**
	 * Starts at 0, so text has zero size until refreshAll runs with a background.
	 */
	private float fontSize = 0;
	
	public float sizeKaf = 1; //Коэфициент изменения размера по умолчанию
	public float fontSizeKaf = 1; //Коэфициент изменения размера шрифта по умолчанию. 
	public float originSizeKaf = 1;
	
	public int width = 0;	//Ширина изображения спрайта
	public int height = 0; //Высота изображения спрайта
	
	Matrix matrix = new Matrix();	//Матрица смещения и поворота
	
	//*******************************************************************
	//*					Бит-мапы
	//*******************************************************************
	Bitmap bmpBg;
	
	
	//*******************************************************************
	//*					Конструктор
	//*******************************************************************	
	public GEInformer(float x, float y){
		super(x, y);
				
		cPaint.setColor(getRandomColor());
		
		setDefOptionsOfTxtPaint();
		
		this.type = TYPE_GEINFOPANEL;			
	}
	
	//*******************************************************************
	//*					Конструктор
	//*******************************************************************	
	public GEInformer(int x, int y){
		super(x, y);
				
		cPaint.setColor(getRandomColor());

		setDefOptionsOfTxtPaint();
		
		this.type = TYPE_GEINFOPANEL;			
	}
	
	//*******************************************************************
	//*					Конструктор с фоном и значениями
	//*******************************************************************	
	public GEInformer(Resources Res, int ID, float x, float y, int Val1, int Val2, int Val3){
		
		super(x, y);
		
		this.bmpBg = BitmapFactory.decodeResource(Res, ID);
		
		this.type = TYPE_GEINFOPANEL;			
		
		// Only this constructor sets Rsr and the background; a panel built by the other
		// constructors has neither and draws nothing.
		this.Rsr = Res;
		
		this.Val1 = Val1;		
		this.Val2 = Val2;
		this.Val3 = Val3;
		
		setDefOptionsOfTxtPaint();
		
	}
	
	private void setDefOptionsOfTxtPaint(){
		if (txtPaint == null) {
			txtPaint = new Paint();
		}
		
		txtPaint.setTextScaleX(1); 
		txtPaint.setColor(Color.BLACK);
		txtPaint.setTextSize(this.fontSize);
	}
	
	public void setPaintFont(AssetManager am, String path){
		txtPaint.setTypeface(Typeface.createFromAsset(am, path));
	}	
	
	public float getFontSize() {
		return fontSize;
	}

	/**
	 * Only stores the size; txtPaint takes it at the end of the next draw, and refreshAll
	 * overwrites it from the background height.
	 */
	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}
	
	//*******************************************************************
	//*					Изменение размеров
	//*******************************************************************	
	public void resize(float newx, float newy){
				
		// Resets width and height to a DefaultXRes-wide base at the picture's ratio, so the scale
		// below starts from that base; it reads bmpBg, so a panel without a background throws
		// NullPointerException here.
		this.setNormSize();
		
		int nx = (int)(width * newx * sizeKaf);
		// Both sides use newx and newy is not read; DefaultXRes 480 and a 300x150 picture give a
		// 480x240 base, and newx 0.5 gives 240x120.
		int ny = (int)(height * newx * sizeKaf);		
		
		bmpBg = Bitmap.createScaledBitmap(bmpBg, nx, ny, true);
		
		this.refreshAll();
	}
	
	//*******************************************************************
	//*					Пересчет элементов матрицы 
	//*				при изменении коорининат изображения
	//*******************************************************************
	public void refreshAll() {
		
		if (bmpBg != null) {
			width = bmpBg.getWidth();
			height = bmpBg.getHeight();
			matrix.setTranslate(this.getX(), this.getY());
			// Text size follows the background height: 120 px with fontSizeKaf 6 gives 20.
			this.setFontSize(this.height / this.fontSizeKaf);
			this.txtPaint.setTextSize(this.height / fontSizeKaf);
		}
	}	
	
	//*******************************************************************
	//*					Устанавливаем нормированные размеры
	//*******************************************************************
	public void setNormSize(){
		//Получаем текущие размеры изображения!!!
		float kh = bmpBg.getHeight();		
		float kw = bmpBg.getWidth();
		this.originSizeKaf = kh / kw;
		
		//Вычисляем размеры из нормированных относительно размера окна!!!
		this.width = svaSettings.DefaultXRes;	//как ширина!!!
		this.height = Math.round( svaSettings.DefaultXRes * this.originSizeKaf); 
		
		//Пересчитываем элементы матрицы 
		this.matrix.setTranslate(this.getX(), this.getY());
	}	
	
	//*******************************************************************
	//*					Сеттер по X и по Y для изменения координат и 
	//*				вычисления матрицы
	//*******************************************************************	
	public void setXY(float x, float y){		
		super.setY(y);
		super.setX(x);
		refreshAll();
	}

	
	//*******************************************************************
	//*					Геттеры для размера изображения
	//*******************************************************************
	public int getWidth(){
		return width;	
	}

	public int getHeight(){
		return height;		
	}	
	
	//*******************************************************************
	//*					Отрисовка экземпляра
	//*******************************************************************	
	public void draw(Canvas c, Paint p){	
		
		if (this.isToDraw() && bmpBg != null) { 

			c.drawBitmap(bmpBg, this.matrix, p);
			
			int lineN = 1;
			String lineVal = this.getTextLineToDraw(lineN);
			
			while (lineVal != null) {
				c.drawText(lineVal, 
						this.getX()+(this.width-this.getTextHW(lineVal).y)/2, 
						this.getY() + 1.0f * lineN * this.getTextHW("\u0431\u0443Q").x, 
						this.txtPaint);
				lineN++;
				lineVal = this.getTextLineToDraw(lineN);
			}
			
			txtPaint.setTextSize(this.fontSize);
			
		}
	}	

	private Resources Rsr;
	//Возвращает заданную строку
	private String getTextLineToDraw(int i) {
		
		String res;
		
		switch (i) {
			case 1:
				res = Rsr.getString(R.string.game_inf_lvltitle) + " " + String.valueOf(this.Val1);
				break;
			case 2:
				res = "";
				txtPaint.setTextSize(this.fontSize / 1.2f);
				break;
			case 3:
				res = Rsr.getString(R.string.game_inf_bestres);
				break;
			case 4:
				res = Rsr.getString(R.string.game_inf_star) + " " + getStarVal(this.Val3) + "/3";
				break;
			case 5:
				res = Rsr.getString(R.string.game_inf_tries) + " " + String.valueOf(this.Val3);
				break;
			case 6:
				res = "";
				break;
			case 7:
				res = Rsr.getString(R.string.game_inf_nawinf);
				break;
			case 8:
				res = Rsr.getString(R.string.game_inf_star) + " " + getStarVal(this.Val5) + "/3";
				break;
			case 9:
				res = Rsr.getString(R.string.game_inf_tries) + " " + String.valueOf(this.Val5);
				break;
			default:
				res = null;
				break;
		}
		
		return res;
	}

	/**
	 * Attempts to stars: 0 or negative gives 0, 1 to 3 give 3, 4 to 7 give 2, above 7 give 1; for
	 * example, 5 gives 2.
	 */
	private String getStarVal(int attempts) {
		
		String res = "0";
		
		if (attempts == 0) {
			res = "0";
		}
		
		if ((attempts > 0)&&(attempts <= 3)) {
			res = "3";
		}
		
		if ((attempts > 3)&&(attempts <= 7)) {
			res = "2";
		}
		
		if (attempts > 7) {
			res = "1";
		}
		
		return res;
	}

	//Возвращает случайный цвет
	private int getRandomColor() {
		// Each channel is the floor of Math.random() times 56 plus its offset, so red and blue
		// fall in 0–55 and green in 200–255.
		return Color.rgb((int) (Math.random() * 56), (int) (Math.random() * 56 + 200), (int) (Math.random() * 56));
	}

	public int getVal4() {
		return Val4;
	}

	public void setVal4(int val) {
		Val4 = val;
	}

	public int getVal5() {
		return Val5;
	}

	public void setVal5(int val) {
		Val5 = val;
	}
	
	/**
	 * Uses the tight bounds at txtPaint's current size; the width goes in y and the height in x,
	 * which draw reads that way.
	 */
	public PointF getTextHW(String textString) {
		
		PointF txtParam = new PointF(0,0);
		
		Rect bounds = new Rect(); 
		
		txtPaint.getTextBounds(textString, 0, textString.length(), bounds);
		
		txtParam.y = bounds.width();
		txtParam.x = bounds.height();
		
		return txtParam;
		
	}
	
}
