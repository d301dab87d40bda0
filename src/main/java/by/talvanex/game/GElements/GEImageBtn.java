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
 * A bitmap button with up to three state images; tekBmp is the image currently in use and sets the
 * size used for hit tests.
 */
public class GEImageBtn extends svaPoint {
	//*******************************************************************
	//*					Свойства
	//*******************************************************************
	
	public float sizeKaf = 1; //Коэфициент изменения размера по умолчанию
	/**
	 * States 0, 1 and 2 choose btBmp0, btBmp1 or btBmp2; any other value leaves the image
	 * unchanged.
	 */
	private int status = 0; //status = 0 - основное положение, стостояние по умолчанию; status = 1 - нажатое состояние;
	private Boolean selected = false;
	
	int width = 0;	//Ширина изображения спрайта
	int height = 0; //Высота изображения спрайта
	private float rpx = 0; //x cooed of rotation point
	private float rpy = 0; //y cooed of rotation point
	private float rotDeg = 0;
	Matrix matrix = new Matrix();		//Матрица смещения и поворота
		
	/**
	 * Kept as a field so that a later change of state rescales the new image to the last resize
	 * factor.
	 */
	private double newxy;
		
	//*******************************************************************
	//*					Бит-мапи для кнопок 
	//* btBmp0 - природное  состояние кнопки
	//* btBmp1 - нажатое состояние кнопки
	//* btBmp2 - активное состояние кнопки
	//*******************************************************************
	Bitmap btBmp0;
	Bitmap btBmp1;
	Bitmap btBmp2;
	
	Bitmap tekBmp;
	
	//*******************************************************************
	//*					Конструктор кнопки
	//*******************************************************************	
	public GEImageBtn(Resources Res, int IDstate0){
		
		super(0,0);
		
		this.btBmp0 = BitmapFactory.decodeResource(Res, IDstate0);
		// Single-image button: states 1 and 2 have no bitmap of their own and show this one.
		this.btBmp1 = null;
		this.btBmp2 = null;
		
		this.tekBmp = this.btBmp0;
		
		this.type = TYPE_GEIMGBUTTON;
		
	}
	
	//*******************************************************************
	//*					Конструктор кнопки
	//*******************************************************************	
	public GEImageBtn(Resources Res, int IDstate0, int IDstate1){
		
		super(0,0);
		
		this.btBmp0 = BitmapFactory.decodeResource(Res, IDstate0);
		this.btBmp1 = BitmapFactory.decodeResource(Res, IDstate1);
		this.btBmp2 = null;
		
		this.tekBmp = this.btBmp0;
		
		this.type = TYPE_GEIMGBUTTON;
		
	}	
	
	
	//*******************************************************************
	//*					Конструктор кнопки
	//*******************************************************************	
	public GEImageBtn(Resources Res, int IDstate0, int IDstate1, int IDstate2){
		
		super(0,0);
		
		this.btBmp0 = BitmapFactory.decodeResource(Res, IDstate0);
		this.btBmp1 = BitmapFactory.decodeResource(Res, IDstate1);
		this.btBmp2 = BitmapFactory.decodeResource(Res, IDstate2);
		
		this.tekBmp = this.btBmp0;
		
		this.type = TYPE_GEIMGBUTTON;
		
	}

	
	//*******************************************************************
	//*					Изменение размеров
	//*******************************************************************	
	public void resize(double newx, double newy){
				
		if (newx < newy) {
			newxy = newy; 
		} else {
			newxy = newx;
		}
		
		// Only the current image is scaled; the other state images are scaled on demand from their
		// original bitmaps.
		this.tekBmp = setNormSize(tekBmp, newxy, 1);
		
		this.refreshAll();
	}

	/**
	 * The width becomes DefaultXRes times both factors and the height follows the source aspect
	 * ratio; flag is not used.
	 */
	private Bitmap setNormSize(Bitmap bmp, double newKaf, int flag){
		//Получаем текущие размеры изображения!!!
		float kh = bmp.getHeight();		
		float kw = bmp.getWidth();
		float originSizeKaf = kh / kw;
		
		//Вычисляем размеры из нормированных относительно размера окна!!!
		int nx = (int)(svaSettings.DefaultXRes * newKaf * sizeKaf);
		int ny = (int)(svaSettings.DefaultXRes * originSizeKaf * newKaf * sizeKaf);		
		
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
	//*					Геттер и сеттер для переключенеия состояний кнопки и для
	//*				обновления нужного бит-мапа
	//*******************************************************************	
	
	public int getStatus(){
		return this.status;
	}

	/**
	 * If setStatus runs before resize, newxy is still 0, which gives a 0x0 size, and
	 * createScaledBitmap throws.
	 */
	public void setStatus(int status){
		this.status = status;
		this.updateImByState(status);
	}
	
	private void updateImByState(int state){
		switch (state){
		case 0:
			// Always scales the original decoded bitmap, so repeated state changes do not add up
			// resampling loss.
			tekBmp = setNormSize(btBmp0, newxy, 1);
			break;
		case 1:
			tekBmp = setNormSize(btBmp1 != null ? btBmp1 : btBmp0, newxy, 1);			
			break; 
		case 2:
			tekBmp = setNormSize(btBmp2 != null ? btBmp2 : btBmp0, newxy, 1);			
			break;
		}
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
	//*					Сеттер и для вычисдения центра вращения изображения
	//*******************************************************************
	public void setRpx(float rpx){
		this.rpx = rpx;
	}

	public void setRpy(float rpy){
		this.rpy = rpy;
	}
	
	public void setRpXY(float rpx, float rpy){
		this.rpx = rpx;
		this.rpy = rpy;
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
		
		if (tekBmp != null)
		{
			this.width = tekBmp.getWidth();
			this.height = tekBmp.getHeight();
			// A fresh translation followed by a rotation by rotDeg about (rpx, rpy); the rotation
			// point is an absolute canvas coordinate, not one relative to the button.
			this.matrix.setTranslate(this.getX(), this.getY());
			this.matrix.postRotate(rotDeg, rpx, rpy);
		}
	}

	//*******************************************************************
	//*					Отрисовка экземпляра
	//*******************************************************************	
	public void draw(Canvas c, Paint p){
		if (this.isToDraw()) {
			c.drawBitmap(this.tekBmp, this.matrix, p);
		}
	}	
	
	//*******************************************************************
	//*					Поворот на угол
	//*******************************************************************	
	public void Rotate(float deg){
		// Undoes the previous angle before applying the new one, so the matrix holds a single
		// rotation rather than a running sum.
		this.matrix.postRotate(-rotDeg, this.rpx, this.rpy);
		rotDeg = deg;
		this.matrix.postRotate(rotDeg, this.rpx, this.rpy);
	}
	
	//*******************************************************************
	//*					если ткнули в кнопку
	//*******************************************************************	
	public boolean isSelected(float x, float y){
		
		selected = false;

		// Strict comparisons, so a touch exactly on the edge misses; rotation is ignored and only
		// the unrotated rectangle is tested.
		if ((x > this.getX())&&(x < this.getX() + width))
		{
			if ((y > this.getY())&&(y < this.getY() + height))
			{
				selected = true;
			}
		}		
		
		return selected;
	}
	
}
