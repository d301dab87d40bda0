/*
 * Draws a bar from a background picture, a fill picture laid from the background's top-left
 * corner, and, for the slider form, a marker at the fill's end. The fill's length along the bar's
 * axis is barValue times the background's length. resize sets the sizes, and setBarValue, called
 * directly or from a touch in isSelected, rescales the fill from its source picture. width and
 * height come from the background in refreshAll, so the hit test works only after refreshAll has
 * run.
 */
package by.talvanex.game.GElements;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import by.talvanex.game.SurfaceViewAnimation.svaPoint;
import by.talvanex.game.SurfaceViewAnimation.svaSettings;

public class GEIndicationBar extends svaPoint {
	//*******************************************************************
	//*					Свойства
	//*******************************************************************
	private float barValue = 0.98f;
	
	public float sizeKaf = 1; //Коэфициент изменения размера по умолчанию
	public float bmpFonSizeKaf = 1;
	public float bmpIndicationSizeKaf = 1;
	/**
	 * Marker size as a fraction of the full bar size from setNormSize; 0.135 of a 480 px width
	 * gives round(64.8) = 65 px.
	 */
	public float bmpValMarkerSizeKaf = 0.135f;
	private int barType = 1; //1 - горизонтальный стандартный; 2 - вертикальный стандартный; 
	private Boolean selected = false;
	
	int width = 0;	//Ширина изображения спрайта
	int height = 0; //Высота изображения спрайта
	
	Matrix matrix = new Matrix();		//Матрица смещения и поворота
		
	//*******************************************************************
	//*					Бит-мапы
	//*******************************************************************
	Bitmap bmpFon;
	Bitmap bmpIndication;
	/**
	 * The fill picture as decoded; each new size of the fill is scaled from it, not from the last
	 * shrunk copy.
	 */
	Bitmap bmpIndicationSrc;
	Bitmap bmpValMarker;
	
	//*******************************************************************
	//*					Конструктор формы ИНДИКАТОРА
	//*******************************************************************	
	public GEIndicationBar(Resources Res, int IDfon, int IDind){
		
		super(0,0);
		
		this.bmpFon = BitmapFactory.decodeResource(Res, IDfon);
		this.bmpIndication = BitmapFactory.decodeResource(Res, IDind);
		this.bmpIndicationSrc = this.bmpIndication;
		this.bmpValMarker = null;
		
		
		this.type = TYPE_GEINICATIONBAR;
		// Without a marker the bar is the vertical type, and resize and draw skip the marker.
		this.barType = 2;
		
	}
	
	//*******************************************************************
	//*					Конструктор формы ПОЛЗУНКА
	//*******************************************************************	
	public GEIndicationBar(Resources Res, int IDfon, int IDind, int IDmarker){
		
		super(0,0);
		
		this.bmpFon = BitmapFactory.decodeResource(Res, IDfon);
		this.bmpIndication = BitmapFactory.decodeResource(Res, IDind);
		this.bmpIndicationSrc = this.bmpIndication;
		this.bmpValMarker = BitmapFactory.decodeResource(Res, IDmarker);
		
		this.type = TYPE_GEINICATIONBAR;
		this.barType = 1;
		
	}
	
	//*******************************************************************
	//*					Изменение размеров
	//*******************************************************************	
	public void resize(double newx, double newy){
		
		double newxy;
		// The larger factor is used for every picture so the parts keep their proportions; newx
		// 1.5 and newy 1.2 give 1.5.
		if (newx < newy) {
			newxy = newy; 
		} else {
			newxy = newx;
		}
		
		this.bmpFon = setNormSize(bmpFon, newxy, 1);
		// Scaled from the source and shortened by barValue; a 480 px wide horizontal fill with
		// barValue 0.98 gets round(470.4) = 470 px.
		this.bmpIndication = setNormSize(bmpIndicationSrc, newxy, 2);
		if (barType == 1) { 
			// Only the horizontal type has a marker; for the vertical type bmpValMarker is null
			// and is not touched.
			bmpValMarker = setNormSize(bmpValMarker, newxy, 3);
		}		
		this.refreshAll();
	}
	
	/**
	 * Width is DefaultXRes times newKaf and sizeKaf, and height follows the picture's own
	 * height-to-width ratio; for example, a 200x40 picture with DefaultXRes 480 and both factors 1
	 * gives 480x96. Flag 2 shortens the fill along the axis, flag 3 scales both sides by
	 * bmpValMarkerSizeKaf, and flag 1 keeps the full size.
	 */
	private Bitmap setNormSize(Bitmap bmp, double newKaf, int flag){
		//Получаем текущие размеры изображения!!!
		float kh = bmp.getHeight();		
		float kw = bmp.getWidth();
		float originSizeKaf = kh / kw;
		
		//Вычисляем размеры из нормированных относительно размера окна!!!
		int nx = (int)(svaSettings.DefaultXRes * newKaf * sizeKaf);
		int ny = (int)(svaSettings.DefaultXRes * originSizeKaf * newKaf * sizeKaf);		
		
		switch (flag) {
			case 2:
				
				if (barType == 2) {
					ny = Math.round(barValue * ny);
				}
				
				if (barType == 1) {
					nx = Math.round(barValue * nx);
				}
				
				break;
				
			case 3:
				nx = Math.round(bmpValMarkerSizeKaf * nx);
				ny = Math.round(bmpValMarkerSizeKaf * ny);
				break;		
		}
		
		return Bitmap.createScaledBitmap(bmp, nx, ny, true);
		
	}
	
	//*******************************************************************
	//*					Геттер и сеттер для матрицы смещения и поворота
	//*******************************************************************
	public Matrix getMatrix(){
		return this.matrix;		
	}
	
	public void setMatrix( Matrix matrix ){
		this.matrix = matrix;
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
	//*					Геттеры для вычисдения центра изображения
	//*******************************************************************	
	public float getCX(){
		return getX() + width/2;		
	}

	public float getCY(){
		return getY() + height/2;		
	}	
	
	//*******************************************************************
	//*					Сеттеры по X для изменения координат и 
	//*				вычисления матрицы
	//*******************************************************************	
	public void setX(float x){		
		super.setX(x);
		refreshAll();
	}	
	
	//*******************************************************************
	//*					Сеттер по Y для изменения координат и 
	//*				вычисления матрицы
	//*******************************************************************	
	public void setY(float y){		
		super.setY(y);
		refreshAll();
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
	
	public void setXY(PointF p){		
		super.setY(p.y);
		super.setX(p.x);
		refreshAll();
	}
	
	//*******************************************************************
	//*					Пересчет элементов матрицы 
	//*				при изменении коорининат изображения
	//*******************************************************************
	public void refreshAll() {
		
		if (bmpFon != null) {
			this.width = bmpFon.getWidth();
			this.height = bmpFon.getHeight();
			this.matrix.setTranslate(this.getX(), this.getY());
		}
	}

	//*******************************************************************
	//*					Отрисовка экземпляра
	//*******************************************************************	
	public void draw(Canvas c, Paint p){	

		c.drawBitmap(bmpFon, this.matrix, p);
		// The fill is drawn at the bar's corner without the matrix, so it starts where the
		// background starts and grows rightwards or downwards.
		c.drawBitmap(bmpIndication, getX(), getY(), p);	
		
		if (barType == 1){
			// The marker's x is the fill's right edge minus half the marker width, centring it on
			// the value; a 470 px fill and a 65 px marker put it at getX()+438.
			c.drawBitmap(bmpValMarker, 
					getX()+bmpIndication.getWidth()-bmpValMarker.getWidth()/2, 
					getY(), 
					p);	
		}
	}	
	
	//*******************************************************************
	//*					если ткнули на бар	
	//*******************************************************************	
	public boolean isSelected(float x, float y){
		
		selected = false;

		// The bounds are strict, so the value set below lies strictly between 0 and 1; while width
		// or height is still 0 nothing can hit.
		if ((x > this.getX())&&(x < this.getX() + width))
		{
			if ((y > this.getY())&&(y < this.getY() + height))
			{
				if (barType == 1) {
					// Horizontal bar: 120 px in on a 480 px bar gives 0.25.
					setBarValue((x - this.getX())/width);
				}
				
				if (barType == 2) {
					// Vertical bar: measured from the top edge down, like the fill drawn downward
					// from the top.
					setBarValue((y - this.getY())/height);
				}
				
				selected = true;
			}
		}		
		
		return selected;
	}
	
	private void updateInd(){
		if (barType == 1) {
			// The fill is rebuilt from the source at barValue of the background's current size;
			// the +1 keeps it at least 1 px when barValue is 0, since Bitmap.createScaledBitmap
			// rejects a zero size. A value of 0.25 on a 480 px background gives 121 px.
			bmpIndication = Bitmap.createScaledBitmap(
					bmpIndicationSrc, 
					Math.round(barValue * bmpFon.getWidth()) + 1, 
					bmpFon.getHeight(), 
					true);
		}
		
		if (barType == 2) {
			bmpIndication = Bitmap.createScaledBitmap(
					bmpIndicationSrc, 
					bmpFon.getWidth(), 
					Math.round(barValue * bmpFon.getHeight()) + 1, 
					true);
		}		
	}
	
	//*******************************************************************
	//*					геттер и сеттер для значения бара
	//*******************************************************************
	public float getBarValue() {
		return barValue;
	}

	/**
	 * Stored unchecked and the fill rebuilt at once; above 1 the fill outgrows the background, and
	 * a value rounding to -1 or less gives a size Bitmap.createScaledBitmap rejects.
	 */
	public void setBarValue(float barValue) {
		this.barValue = barValue;
		updateInd();
	}
	
	
}
