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

/**
 * A moving, spinning sprite that bounces off borders; position comes from svaPoint and the draw
 * matrix is rebuilt from it on every coordinate change.
 */
public class GEBus extends svaPoint {
		
	//*******************************************************************
	//*					Свойства
	//*******************************************************************
	
	private int actionSound = -1;		//Идентификатор действия, вызвавшего отскок, для проигрывания соответствующего звука
	private int rotDegSum = 0;			//Суммарный угол поворота объекта
	private int rotStepDeg = 0;			//Шаг угла поворота объекта
	int width = 0;						//Ширина изображения спрайта
	int height = 0; 					//Высота изображения спрайта
	Matrix matrix = new Matrix();		//Матрица смещения и поворота
	
	public float sizeKaf = 1; 			//Коэфициент изменения размера по умолчанию
	public float originSizeKaf = 1;		//Коэфициент пропорции
	
	/**
	 * Stored as (sin, cos) of the travel angle; starts at PI/2, so sin is 1 and cos is about 0.
	 */
	PointF alphaPad = new PointF((float)Math.sin(Math.PI/2), (float)Math.cos(Math.PI/2));
	
	public int collectObjets = 0;
	
	//*******************************************************************
	//*					Спрайт
	//*******************************************************************
	Bitmap bmp;	
	
	//*******************************************************************
	//*					Конструктор
	//*******************************************************************	
	public GEBus(Resources Res, int ID){
		super(0,0);
		setDx(0);
		setDy(0);
		setAxY(0);
		
		bmp = BitmapFactory.decodeResource(Res, ID);		
		type = TYPE_GEBUS;
	}
	
	
	//*******************************************************************
	//*					Изменение размеров
	//*******************************************************************	
	public void resize(double newx, double newy){		
		// Must run first: it overwrites width and height with normalised values, so the scale
		// below is based on DefaultXRes, not on the current bitmap size.
		setNormSize();
		double newxy;
		// The larger of the two factors wins, so the sprite keeps its aspect ratio. Example: newx
		// 0.5, newy 0.8 gives a scale of 0.8.
		if (newx < newy) {
			newxy = newy; 
		} else {
			newxy = newx;
		}
		
		// With DefaultXRes 100, an aspect of 0.5, newxy 0.8 and sizeKaf 1, the result is nx 80 and
		// ny 40. A zero or negative product makes createScaledBitmap throw.
		int nx = (int)(width * newxy * sizeKaf);
		int ny = (int)(height * newxy * sizeKaf);		
		
		bmp = Bitmap.createScaledBitmap(bmp, nx, ny, true);
		// Puts width and height back to the real size of the scaled bitmap and resets the matrix
		// to a plain translation.
		refreshAll();
	}	
	
	//*******************************************************************
	//*					Изменение размеров изображения 
	//*******************************************************************
	public void setNormSize(){
		//Получаем текущие размеры изображения!!!
		float kh = bmp.getHeight();		
		float kw = bmp.getWidth();
		// Height over width; a bitmap of zero width gives Infinity or NaN here.
		this.originSizeKaf = kh / kw;
		
		//Вычисляем размеры из нормированных относительно размера окна!!!
		this.width = svaSettings.DefaultXRes;	//как ширина!!!
		this.height = Math.round( svaSettings.DefaultXRes * this.originSizeKaf); 
		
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
	//*					Геттер и сетер для угла приращения упла вращения
	//*******************************************************************
	public int getRotStepDeg() {
		return rotStepDeg;
	}

	public void setRotStepDeg(int rotStepDeg) {
		// Setting a zero step also clears the accumulated angle, so a stopped sprite is drawn
		// upright again.
		if (rotStepDeg == 0) this.rotDegSum = 0;
		this.rotStepDeg = rotStepDeg;
	}
		
	
	//*******************************************************************
	//*					Геттер и сетер для угла вращения изображения
	//*******************************************************************
	public int getRotDegSum(){
		return this.rotDegSum;		
	}
	
	public void setRotDegSum( int rotDegSum){
		this.rotDegSum = rotDegSum;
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
	//*					Сетер по X и по Y для изменения координат и 
	//*				вычисления матрицы
	//*******************************************************************	
	public void setXY(float x, float y){		
		// Both coordinates are set through super before a single refreshAll, so the matrix is
		// rebuilt once rather than twice.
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
	//*					Обновлаем геометрию
	//*******************************************************************
	public void update()
	{
		//Сначала вычисляем скорость объекта
		if ((getDx() == 0)&&(getDy() == 0))
		if ((getAxX() == 0)&&(getAxY() == 0))
			this.setToDraw(false); 
		else this.setToDraw(true); else this.setToDraw(true);
		
		if (this.isToDraw())
		{
			//Обновляем координаты
			this.setXY(this.getX() + this.getDx(), this.getY() + this.getDy());	
			
			//Меняем скорость из-за ускорения
			this.setDx(this.getDx() + this.getAxX());
			this.setDy(this.getDy() + this.getAxY());
		}
	}	
	
	
	//*******************************************************************
	//*					Отрисовка экземпляра
	//*******************************************************************	
	public void draw(Canvas c, Paint p){
	
		//Вычисляем и устнавливаем угол поворота спрайта		
		rotDegSum = (this.rotDegSum + this.rotStepDeg) % 360;		
		
		// The matrix is set back to a plain translation first, so rotDegSum is the whole angle.
		matrix.setTranslate(this.getX(), this.getY());
		matrix.postRotate(rotDegSum, ((this.getX() + this.getWidth()/2)), ((this.getY() + this.getHeight()/2)) );
		
		c.drawBitmap(bmp, this.matrix, p);		
			
	}	
	
	//*******************************************************************
	//*					Пересчитываем матрицу смещения и поворота
	//*******************************************************************
	public void refreshAll() {
		
		if (bmp != null)
		{
			this.width = bmp.getWidth();
			this.height = bmp.getHeight();
			this.matrix.setTranslate(this.getX(), this.getY());
		}
	}
	//*******************************************************************
	//*					Высчитываем новый вектор движения объекта
	//*******************************************************************
	public void update(PointF alphaNorm, int borderHashCode){
		
		this.actionSound = borderHashCode;
		
		PointF alphaOtr = this.getAlphaOtr(this.getAlphaPad(), alphaNorm);
		
		// Taken before setDx and setDy overwrite the speed, so the magnitude carries through the
		// bounce.
		double impuls = Math.sqrt( this.getDx() * this.getDx() + this.getDy() * this.getDy());
		
		// alphaOtr holds (sin, cos), so dx takes the cos part (y) and dy takes the sin part (x).
		this.setDx((float)(alphaOtr.y * impuls));
		this.setDy((float)(alphaOtr.x * impuls));
		
		
		this.setX(this.getDx() + this.getX());
		// dy is subtracted here, the opposite sign to update(), so a positive dy moves the sprite
		// up during a bounce.
		this.setY(-this.getDy() + this.getY());
		
		this.matrix.setTranslate(this.getX(), this.getY());
	}
	
	//*******************************************************************
	//*					Вычисление угла напрваления движения объекта
	//*******************************************************************
	public PointF getAlphaPad(){
		
		// Division by zero when the sprite is at rest gives NaN, which spreads into the reflected
		// speed.
		double impuls = Math.sqrt( this.getDx() * this.getDx() + this.getDy() * this.getDy());
		
		// sin = dy/|v| and cos = dx/|v|; the shared alphaPad is updated in place and returned, so
		// callers see later changes.
		this.setAlphaPad(this.getDy() / impuls, this.getDx()/impuls);
		
		return alphaPad;
	}

	//*******************************************************************
	//*					Установить угол нгпаравления
	//*******************************************************************	
	private void setAlphaPad(double sinVal, double cosVal){		
		this.alphaPad.set((float)sinVal, (float)cosVal);		
	}
	
	//*******************************************************************
	//*					ВЫчисляем угол напрваления объекта
	//*******************************************************************
	
	public PointF getAlphaOtr(PointF aPad, PointF aNrm){
	
		// sinL and cosL are the sine and cosine of the angle between the travel direction and the
		// normal, from the angle-difference identities.
		float sinL = aPad.y * aNrm.x - aPad.x * aNrm.y;
		float cosL = aPad.y * aNrm.y + aPad.x * aNrm.x; 
		
		// Builds the outgoing direction by applying the angle-sum identities to the normal and
		// that angle difference.
		float sinOtr = aNrm.y * sinL + aNrm.x * cosL;
		float cosOtr = aNrm.y * cosL - aNrm.x * sinL; 
		
		return new PointF(sinOtr, cosOtr);
	}


	public int getSoundActionId() {
		return actionSound;
	}


	public void setSoundActionId(int actionId) {
		this.actionSound = actionId;
	}
	
}
