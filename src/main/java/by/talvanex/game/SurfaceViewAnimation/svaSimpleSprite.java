package by.talvanex.game.SurfaceViewAnimation;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.PointF;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * <b>svaSimpleSprite</b> - базовый класс для всех нужных нам обьектов в игре,
 * тех, которые мы хотим перемещать по экрану, обрабатывать по тапу или двигать
 * по сцене. Или то, что хотим показать пользователю.
 * 
 */
public class svaSimpleSprite extends svaPoint {

	/**
	 * oldDeg is the rotation currently applied to the matrix, and permRotDeg is added on every
	 * draw; permDegSum is the permanent rotation added so far.
	 */
	float rpx = 0, rpy = 0, oldDeg = 0, permRotDeg = 0, permDegSum = 0;
	int width = 0, height = 0;
	/**
	 * Центральная ось
	 */
	boolean centralAxis = true;
	Matrix matrix = new Matrix();
	/**
	 * Путь спрайта в виде списка точек
	 */
	private ArrayList<Point> spriteWay = new ArrayList<Point>();
	/**
	 * Путь спрайта в виде Path
	 */
	private Path spritePath = new Path();
	/**
	 * текущее положение на path (пути)
	 */
	private Float carrentPathPos = 0f;
	/**
	 * индекс текущей точки в spriteWay
	 */
	private int carrentPointPathPos = 0;
	Bitmap bmp;
	boolean selected = false;
	public float  sizeKaf=1f, originSizeKaf =1f;

	public svaSimpleSprite(float x, float y, Bitmap bmp) {
		super(x, y);
		this.bmp = bmp;
		this.type = TYPE_SIMPLESPRITE;
		// Sizes the bitmap to the current screen scale when AutoScale is on, and always refreshes
		// width, height and the matrix.
		AutoSize();
	}

	public svaSimpleSprite(int x, int y, Bitmap bmp) {
		super(x, y);
		this.bmp = bmp;
		this.type = TYPE_SIMPLESPRITE;
		AutoSize();
	}

	/**
	 * Unlike the other constructors this one does not call AutoSize, so width and height stay 0
	 * until a resize or refreshAll.
	 */
	public svaSimpleSprite(Resources Res, int ID) {
		super(0, 0);
		this.bmp = BitmapFactory.decodeResource(Res, ID);
		this.type = TYPE_SIMPLESPRITE;
	}

	public svaSimpleSprite(String s) {
		super(0, 0);
		this.bmp = BitmapFactory.decodeFile(s);
		this.type = TYPE_SIMPLESPRITE;
		AutoSize();
	}

	public svaSimpleSprite(String s, AssetManager am) {
		super(0, 0);
		try (InputStream in = am.open(s)) {
			bmp = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			// A missing asset leaves bmp null; AutoSize then skips the size update but any later
			// draw or resize still needs a bitmap.
			bmp = null;
		}
		this.type = TYPE_SIMPLESPRITE;
		AutoSize();
	}

	public ArrayList<Point> getSpriteWay() {
		return spriteWay;
	}

	public void setSpriteWay(ArrayList<Point> spriteWay) {
		this.spriteWay = spriteWay;
	}

	private void AutoSize() {
		if (svaSettings.AutoScale)
			this.resize(svaSettings.ScaleFactorX, svaSettings.ScaleFactorY);
		refreshAll();
	}

	public void resize(int newx, int newy) {
		bmp = Bitmap.createScaledBitmap(bmp, newx, newy, true);
		refreshAll();
	}

	/**
	 * Keeps the aspect ratio by using the larger of the two factors. The base width is the default
	 * screen width, for example 450 times 2 gives a sprite 900 pixels wide.
	 */
	public void resize(double newx, double newy) {
		setNormSize();
		if (newx < newy)
			newx = newy;
		// Both sides use newx on purpose, so height follows width through originSizeKaf.
		int nx = (int) (width*newx*sizeKaf), ny = (int) (height*newx*sizeKaf);
		bmp = Bitmap.createScaledBitmap(bmp, nx, ny, true);
		refreshAll();
	}
	public void  refreshAll(){
		if (bmp != null)
		{
			width = bmp.getWidth();
			height = bmp.getHeight();
			// The matrix is rebuilt from the position, then the permanent rotation drawn so far is
			// put back.
			matrix.setTranslate(x, y);
			// Rotation pivots on the bottom centre of the sprite, which is the same pivot Rotate
			// uses.
			matrix.postRotate(oldDeg, this.getX()+this.getWidth()/2, this.getY()+this.getHeight());
			matrix.postRotate(permDegSum, this.getX()+this.getWidth()/2, this.getY()+this.getHeight()/2);
		}
	}
	public void setNormSize(){
		float kh = bmp.getHeight(), kw = bmp.getWidth();
		originSizeKaf = kh/kw;
		width = svaSettings.DefaultXRes;
		height= Math.round(svaSettings.DefaultXRes*originSizeKaf);
	}

	public Path getSprPath() {
		return spritePath;
	}

	public void setSprPath(Path pth) {
		spritePath.set(pth);
	}

	public Float getCarrentPathPos() {
		return carrentPathPos;
	}

	public void setCarrentPathPos(Float l) {
		this.carrentPathPos = l;
	}

	public int getCarrentPointPathPos() {
		return carrentPointPathPos;
	}

	public void setCarrentPointPathPos(int carrentPointPathPos) {
		this.carrentPointPathPos = carrentPointPathPos;
	}

	public Matrix getMatrix() {
		return matrix;
	}

	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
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
	public float getCX() {
		return this.getX() + this.width / 2;
	}

	public float getCY() {
		return this.getY() + this.height / 2;
	}

	public float getPermRotDeg() {
		return permRotDeg;
	}

	/**
	 * Угол, на который объект поворачивается при каждой отрисовке.
	 * 
	 * @param permRotDeg
	 */
	public void setPermRotDeg(float permRotDeg) {
		this.permRotDeg = permRotDeg;
	}

	public void setXY(float x, float y) {
		// Goes through the svaPoint setters so refreshAll runs once rather than three times.
		super.setY(y);
		super.setX(x);
		refreshAll();
	}

	public void setXY(PointF p) {
		super.setY(p.y);
		super.setX(p.x);
		refreshAll();
	}

	public void setXY(svaPoint p) {
		// Vertically centres the sprite on the given point, while the x of the point becomes the
		// left edge.
		super.setY(p.y - this.getHeight() / 2);
		super.setX(p.x);
		refreshAll();
	}

	@Override
	public void update() { // обновление положения спрайта
		// A sprite with zero speed is not drawn and does not move, even when it has a path.
		if ((dx == 0) && (dy == 0))
			setToDraw(false);
		else
			setToDraw(true);
		if (this.isToDraw()) {
			if (this.getSprPath().isEmpty()) { // путь Path не задан
				if (this.getSpriteWay().isEmpty()) { // (отсутствует поведение
														// ввиде пути)
					setXY(x + dx, y + dy); // расчет смещения по свободному пути
					setDx(dx + axX);
					setDy(dy + axY);
				} else { // движение по точкам пути
					// The point path is finished when the index passes the last point; the sprite
					// then stays there.
					if (this.getCarrentPointPathPos() >= this.getSpriteWay()
							.size()) {
						setXY(this.getX(), this.getY());
						setToDraw(false);

					} else
						this.updateByPointPath(this.getCarrentPointPathPos());
				}
			} else {
				// Moves forward along the Path by the length of the speed vector on each update.
				this.updateByPath((float) (this.getCarrentPathPos() + Math
						.sqrt(dx * dx + dy * dy)));
				if (Math.sqrt(dx * dx + dy * dy) == 0)
					this.setToDraw(false);
			}
		}
		if (!this.isVisible())
			this.hide(false);
	}

	/**
	 * Перемещает обьект в точку пути Path на расстоянии l от его начала.
	 * Используется в update().
	 * 
	 * @param l
	 *            - длина пройденной части пути.
	 * 
	 * @see update()
	 */
	public void updateByPath(Float l) {
		PathMeasure pm = new PathMeasure(this.getSprPath(), false);
		float sP[] = { 0, 0 };
		// PathMeasure clamps the distance to the path length, so the sprite rests at the end of
		// the path.
		pm.getPosTan(l, sP, null);
		this.setXY(sP[0], sP[1]);
		this.setDx(this.getDx() + this.getAxX());
		this.setDy(this.getDy() + this.getAxY());
		this.setCarrentPathPos(l);
	}

	public void updateByPointPath(int l) {
		// Переход к следующей точке пути
		this.setXY(this.getSpriteWay().get(l).x, this.getSpriteWay().get(l).y);
		// Each update jumps straight to the next point, so the speed does not affect the pace.
		this.setCarrentPointPathPos(l + 1);
	}

	/**
	 * Проверяет, находится ли точка (x, y) ближе distans к центру обьекта.
	 * 
	 * @param x
	 * @param y
	 * @param distans
	 *            - расстояние контакта.
	 * @return (Question of contection)
	 */

	public boolean isContacted(float x, float y, float distans) {
		double d1 = Math.sqrt((y - getCY()) * (y - getCY()) + (getCX() - x)
				* (getCX() - x));
		if (d1 < distans)
			return true;
		else
			return false;
	}

	@Override
	public boolean isSelected(float x, float y) {
		selected = false;
		// Strict bounds, so a tap exactly on an edge is not a hit.
		if ((x > this.x) && (x < this.x + this.width) && (y > this.y)
				&& (y < this.y + this.height))
			selected = true;
		return selected;
	}
	/**
	 * @return 	True - are selected.
	 *          False - are not selected.
	 */
	public boolean isSelected() {
		return selected;
	}
	/**
	 * Сам себя отрисовывает)).
	 */
	@Override
	public void draw(Canvas c, Paint p) {
		// The rotation accumulates in the matrix on every draw, and refreshAll keeps the sum.
		permDegSum = (permDegSum + permRotDeg) % 360;
		if (permRotDeg != 0)
			matrix.postRotate(permRotDeg, this.getX()+this.getWidth()/2, this.getY()+this.getHeight()/2);
		c.drawBitmap(bmp, matrix, p);
		this.setDrawKey(this.getDrawKey()-1);
	}
	/**
	 * Поворачивает обьект на угол deg, предварительно отменяя предыдущий поворот.
	 * 
	 * @param deg Угол, на который вы хотите повернуть обьект.
	 */
	public  void  Rotate(float deg){
				// Undoes the previous angle about the current pivot; if the sprite has moved
				// since, the pivots differ and the undo is not exact.
				matrix.postRotate(-oldDeg, this.getX()+this.getWidth()/2, this.getY()+this.getHeight());
		this.oldDeg=deg;
		matrix.postRotate(deg, this.getX()+this.getWidth()/2, this.getY()+this.getHeight());
	}
	@Override
	public void setVisible(boolean visible) {
		hide(visible);
	}
	/**
	 * Внутренняя ф-я подготовки скрытия обьекта. Не удаляет из массива, а только старается
	 * разместить его за гранями экрана, а при инверсии наоборот.  
	 * 
	 * @param visible
	 *            - определяет вид быть или не быть этому обьекту.
	 */
	private void hide(boolean visible) {
		if (!visible && this.visible) { //От обратного
			// Mirrors the sprite to negative coordinates past the top left corner. Both branches
			// apply the same transform, so showing reverses a hide, for example x=10 with width 20
			// goes to -30 and then back to 10.
			this.setXY(-(this.getX()+this.getWidth()), -(this.getY()+this.getHeight()));
			setToDraw(visible);
			this.visible = visible;
		} 
		if (visible && !this.visible) {
			this.setXY(-(this.getX()+this.getWidth()), -(this.getY()+this.getHeight()));
			setToDraw(visible);
			this.visible = visible;
		}
	}
}
