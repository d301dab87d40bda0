/*
 * A segment between two svaPoint endpoints that keeps a unit normal, alphaNorm, recomputed
 * whenever the endpoints change. isContacted gives the circle test the drawer uses to detect
 * contact with a bus, and getAlphaNorm hands that bus the direction to respond with. The second
 * draw method relocates the segment to the top edge at a random x instead of drawing it.
 */
package by.talvanex.game.SurfaceViewAnimation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public class svaLine extends svaBasic{
	
/**
 * Линия по двум точкам.
 */

	private boolean toDraw = true; // флажок на отрисовку
	private svaPoint p1;
	private svaPoint p2;
	// нормаль к линии (cos, sin)
 	private PointF alphaNorm = new PointF(0,0);
	
	public svaLine(float x1, float y1, float x2, float y2) {
		p1 = new svaPoint(x1,y1);
		p2 = new svaPoint(x2,y2);
		this.setAlphaNorm();
		type = TYPE_LINE;
	}
	
	public svaLine(float x1, float y1, float x2, float y2, float dy) {
		p1 = new svaPoint(x1,y1);
		p2 = new svaPoint(x2,y2);
		p1.setDy(dy);
		p2.setDy(dy);
		this.setAlphaNorm();
		type = TYPE_LINE;
	}

	public svaLine(int x1, int y1, int x2, int y2) {
		p1 = new svaPoint(x1, y1);
		p2 = new svaPoint(x2, y2);
		
		this.setAlphaNorm();
		type = TYPE_LINE;
	}

	/**
	 * The passed points are kept themselves, so setP12 and update act on objects the caller also
	 * holds.
	 */
	public svaLine(svaPoint p1, svaPoint p2) {
		this.p1 = p1;
		this.p2 = p2;
		this.setAlphaNorm();
		type = TYPE_LINE;
	}

	public svaPoint getP1() {
		return p1;
	}

	public void setP1(svaPoint p) {
		this.p1 = p;
		this.setAlphaNorm();
	}

	public svaPoint getP2() {
		return p2;
	}

	public void setP2(svaPoint p) {
		this.p2 = p;
		this.setAlphaNorm();
	}

	public void setP12(float x1, float y1, float x2, float y2) {
		p1.x = x1;
		p1.y = y1;

		p2.x = x2;
		p2.y = y2;
		this.setAlphaNorm();
	}

	@Override
	public void setToDraw(boolean mode) { this.toDraw = mode; }

	@Override
	void update(){
		// Both endpoints may move in update, so the normal is rebuilt after them.
		p1.update();
		p2.update();
		this.setAlphaNorm();
	}
	
	/*
	 * Задает обеим точкам новые целевые координаты и смещения.
	 */
	public void updateP12GT(float txx1, float txy1, float txx2,float txy2, float Dx, float Dy){
		// The normal is not rebuilt here; that waits for the next update.
		p1.GTx = txx1; p1.GTy = txy1;
		p1.dx = Dx; p1.dy = Dy;
		p2.GTx = txx2; p2.GTy = txy2;
		p2.dx = Dx; p2.dy = Dy;
	}
		
	
	
	/**
	 * Проверяет, что расстояние от точки x,y до отрезка меньше r
	 */
	
	boolean isContacted(float x, float y, float r) {
		
		double dL = (p1.y - p2.y)*(p1.y - p2.y) + (p2.x - p1.x)*(p2.x - p1.x);
		double p1Sq = (p1.y - y)*(p1.y - y) + (x - p1.x)*(x - p1.x);// квадрат расстояния от точки p1 до данной точки
		double p2Sq = (y - p2.y)*(y - p2.y) + (p2.x - x)*(p2.x - x);// квадрат расстояния от точки p2 до данной точки
		double minD;
		
		// Projection falls outside when one end's angle is not acute. Example p1=(0,0), p2=(4,0),
		// point (6,3): p1Sq=45, p2Sq=13, the difference 32 is at least dL=16, so minD is sqrt(13),
		// about 3.61.
		if( Math.abs((p1Sq - p2Sq)) >= dL ){ // проекция точки вне отрезка - берем ближайший конец
			minD = Math.sqrt(Math.min(p1Sq, p2Sq));
		} else {
			// Distance to the infinite line: line equation value over segment length. For the same
			// segment and point (2,3): |4*3|/4 = 3.
			minD = Math.abs((Math.abs((p1.y - p2.y)*x + (p2.x - p1.x)*y + p1.x*p2.y - p1.y*p2.x))/Math.sqrt((p1.y - p2.y)*(p1.y - p2.y) + (p2.x - p1.x)*(p2.x - p1.x)));
		}
		
		// The test is strict, so a point exactly r away is not in contact.
		return minD < r;
	}

	@Override
	void draw(Canvas canvas, Paint paint) {
		if (isToDraw()){
			paint.setStrokeWidth(3);
			canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);
		}
	}

	void draw(float wW, float similar, Canvas canvas, Paint p){
		if (isToDraw()){
			p.setStrokeWidth(3);
			float widthLine;
			// Nothing is drawn in the else branch; the segment is only moved. For p1=(10,500),
			// p2=(60,480) with similar 400, p1 goes to y 0, p2 to y -20, and the 50-wide segment
			// gets a random left end in [0, wW-50).
			if( (p1.y < similar && p2.y < similar) || (p1.dy == 0 && p2.dy == 0) ){
				canvas.drawLine(p1.x, p1.y, p2.x, p2.y, p);	
			} else {
				if (p1.y > p2.y){
					p2.setY(p2.y - p1.y);
					p1.setY(0);
					widthLine =	calcWidth();
					p1.setX((float) (Math.random()*(wW - widthLine)));
					p2.setX(p1.x + widthLine);
				} else {
					p1.setY((p1.y - p2.y));
					p2.setY(0);
				}
				// The x placement after the branch gives the final position, keeping the
				// horizontal width.
				widthLine = calcWidth();
				p1.setX((float) (Math.random()*(wW - widthLine)));
				p2.setX(p1.x + widthLine);
			}
		}
	}
		
	private float calcWidth() {
		return (Math.abs(p1.x - p2.x));

	}

	private float calcHigth() {
		return (Math.abs(p1.y - p2.y));

	}

	@Override
	public boolean isToDraw() {
		return toDraw;
	}

	@Override
	boolean isSelected(float x, float y) {
		return false;
	}

	public PointF getAlphaNorm() {
		return alphaNorm;

	}
	
	/**
	 * Example p1=(0,0), p2=(4,0): the cross product is 0, so the factor is 1 and the normal is (0,
	 * 4/4) = (0, 1).
	 */
	public void setAlphaNorm() {
		if(p1 != null && p2 != null){
			// The first factor is the sign of the cross product of the endpoints, negated, orienting
			// the normal; a line through the origin takes the factor 1.
			double cosA = ((p1.x*p2.y - p1.y*p2.x) > 0 ? -1 : 1)*(p1.y - p2.y)/Math.sqrt((p1.y - p2.y)*(p1.y - p2.y) + (p2.x - p1.x)*(p2.x - p1.x));
			double sinA = ((p1.x*p2.y - p1.y*p2.x) > 0 ? -1 : 1)*(p2.x - p1.x)/Math.sqrt((p1.y - p2.y)*(p1.y - p2.y) + (p2.x - p1.x)*(p2.x - p1.x));
			alphaNorm.set((float)cosA, (float)sinA);
		} else {
			alphaNorm.set(0, 0);
		}
		
	}

	
}
