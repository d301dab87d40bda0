package by.talvanex.game.SurfaceViewAnimation;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Movable point in screen coordinates with the origin at the top left. Velocity is applied before
 * acceleration on each update, and -123 in GTx or GTy is the sentinel for no movement target.
 */
public class svaPoint extends svaBasic {
	/**
	 * Starting draw key; the draw methods of subclasses lower it by one on each draw.
	 */
	int drawKey = 999999;
	/**
	 * Left UpAxis
	 */
	float x;
	/**
	 * Left UpAxis
	 */	
	float y;
	/**
	 * Целевая точка движения; -123 означает, что цели нет
	 */
	float GTx = -123, GTy = -123;
	/**
	 * Ускорение, добавляемое к скорости при каждом обновлении
	 */
	float axX = 0, axY = 0;
	/**
	 * Текущая скорость
	 */
	float dx = 0, dy = 0;
	boolean toDraw = true, visible = true;
	/**
	 * A constructor of svaPoint.
	 * 
	 * @param x
	 *            the x coordinate of the point.
	 * @param y
	 *            the y coordinate of the point.
	 */
	public svaPoint(float x, float y) {
		this.x = x;
		this.y = y;
		this.type = TYPE_POINT;
	}
	/**
	 * A constructor of svaPoint.
	 * 
	 * @param x
	 *            the x coordinate of the point.
	 * @param y
	 *            the y coordinate of the point.
	 */
	public svaPoint(int x, int y) {
		this.x = x;
		this.y = y;
		this.type = TYPE_POINT;
	}
	/**
	 * Returns the svaPoint x (Left UpAxis).
	 * 
	 * @return the x coordinate of the point.
	 */
	public float getX() {
		return this.x;
	}
	/**
	 * Modify the x coordinate of the svaPoint.
	 * 
	 * @param 	x
	 * 			the x coordinate of the point.
	 */
	public void setX(float x) {
		// Rounds to two decimals, for example 3.14159 becomes 3.14, so the stored position never
		// carries more precision than that.
		this.x = Math.round(x * 100) / 100f;
	}
	/**
	 * Returns the svaPoint y (Left UpAxis).
	 * 
	 * @return the y coordinate of the point.
	 */
	public float getY() {
		return this.y;
	}
	/**
	 * Modify the y coordinate of the svaPoint.
	 * 
	 * @param 	y
	 * 			the y coordinate of the point.
	 */
	public void setY(float y) {
		this.y = Math.round(y * 100) / 100f;
	}
	/**
	 * Returns the svaPoint axX. A gravity for this svaPoint.
	 * 
	 * @return the axX of the point.
	 */
	public float getAxX() {
		return this.axX;
	}
	/**
	 * Modify the axX of the svaPoint.
	 * 
	 * @param 	axX
	 * 			the axX of the point.
	 */
	public void setAxX(float axX) {
		this.axX = axX;
	}
	/**
	 * Returns the svaPoint axY. A gravity for this svaPoint.
	 * 
	 * @return the axY of the point.
	 */
	public float getAxY() {
		return this.axY;
	}
	/**
	 * Modify the axY of the svaPoint.
	 * 
	 * @param 	axY
	 * 			the axY of the point.
	 */
	public void setAxY(float axY) {
		this.axY = axY;
	}
	/**
	 * Returns the svaPoint dX. A current speed for this svaPoint.
	 * 
	 * @return the dX of the point.
	 */
	public float getDx() {
		return this.dx;
	}
	/**
	 * Modify the dX of the svaPoint.
	 * 
	 * @param 	dx
	 * 			the dX of the point.
	 */
	public void setDx(float dx) {
		// Speed is rounded to two decimals like the coordinates, so an acceleration step below
		// 0.005 can be lost.
		this.dx = Math.round(dx * 100) / 100f;
	}
	/**
	 * Returns the svaPoint dY. A current speed for this svaPoint.
	 * 
	 * @return the dY of the point.
	 */
	public float getDy() {
		return this.dy;
	}
	/**
	 * Modify the dY of the svaPoint.
	 * 
	 * @param 	dy
	 * 			the dY of the point.
	 */
	public void setDy(float dy) {
		this.dy = Math.round(dy * 100) / 100f;
	}
	
	@Override
	public boolean isToDraw() {
		return toDraw;
	}
	@Override
	public void setToDraw(boolean toDraw) {
		this.toDraw = toDraw;
	}
	@Override
	public void update()
	{
		// Free flight is used only while both targets hold the -123 sentinel; a target on one axis
		// alone sends both axes through the target branch.
		if ((GTx == -123) && (GTy == -123)) { // То есть, если точка не двигается к какой-либо цели
			x = dx + x;
			y = dy + y;
			dx += axX;
			dy += axY;
		} else { //Двигаемся к цели
			// Here we check x axis
			if ((Math.abs(GTx - x) >= Math.abs(dx)) && (dx != 0)) {
				x = dx + x;
				dx += axX;
			} else {
				GTx = -123;
				dx = 0;
			}
			// Here we check y axis
			if ((Math.abs(GTy - y) >= Math.abs(dy)) && (dy != 0)) {
				y = dy + y;
				dy += axY;
			} else {
				GTy = -123;
				dy = 0;
			}
		}
	}
	@Override
	boolean isSelected(float x, float y) {
		// Exact float equality, so only a tap at precisely this position selects the point.
		return (this.x == x) && (this.y == y);
	}	
	public boolean isVisible() {
		return visible;
	}
	/**
	 * Внутренняя ф-я подготовки скрытия/появления обьекта
	 * 
	 * @param visible
	 */

	private void hide(boolean visible) {
		if (visible == false){					//Прячем =)
			// Hiding negates both coordinates and showing takes their absolute value, so hiding
			// twice keeps the point hidden. A point that already sat at negative coordinates comes
			// back at positive ones.
			this.x = -Math.abs(this.getX());
			this.y = -Math.abs(this.getY());
		}else{									//Появление =)
			this.x = Math.abs(this.getX());
			this.y = Math.abs(this.getY());
			this.setToDraw(visible);
		}
	}
	/**
	 * Прячет или показывает обьект.
	 * 
	 * @param visible
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
		hide(visible);
	}
	@Override
	public void draw(Canvas c, Paint p) {
		c.drawPoint(this.x, this.y, p);
	}
	public int getDrawKey() {
		return drawKey;
	}
	public void setDrawKey(int drawKey) {
		this.drawKey = drawKey;
	}
}
