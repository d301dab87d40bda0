/*
 * Draws a text string at a baseline point, with an optional shadow copy drawn first at an offset.
 * Font size, horizontal scale and color are kept in fields and copied into the inherited paint by
 * makePaint. The setters that change size or scale measure the text again, so the width and height
 * that isSelected uses stay current. Hiding moves the coordinates to negative values, and showing
 * takes their absolute values.
 */
package by.talvanex.game.SurfaceViewAnimation;

import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * <b>svaText</b> - текстовый обьект
 * 
 */
public class svaText extends svaPoint {

	private int fontColor = Color.BLACK;
	private int fontSize=20;
	private int fontWidth = 1;
	private Paint ShadowPaint;
	private int fontShadow = 0;
	private String textString;
	/**
	 * Pixel size of the text bounds from the last measurement; both are zero until setTextString
	 * runs.
	 */
	private int svaTextWight, svaTextHeight;

	public svaText() {
		super(0,0);
		textString = "";
		this.type = TYPE_TEXT;
	}
	public svaText(float x, float y, String text) {
		super(x,y);
		// The paint must exist and carry the font settings before setTextString measures the text.
		makePaint();
		setTextString(text);
		this.type = TYPE_TEXT;
	}
	public String getTextString() {
		return textString;
	}
	public void setTextString(String textString) {
		this.textString = textString;
		Rect bounds = new Rect();
		// Text bounds are measured with the current paint; the font setters measure them again.
		getPaint().getTextBounds(getTextString(), 0, getTextString().length(), bounds); 
		setSvaTextWight(bounds.width());
		setSvaTextHeight(bounds.height());
	}
	
	@Override
	public boolean isSelected(float x, float y) {
		boolean selected = false;
		// The drawn y is the text baseline, so the hit box runs upward from y to y minus the text
		// height, and every edge is exclusive.
		if ((x>this.getX())&&(x < this.getX()+ this.getSvaTextWight())&&(y>this.getY()-this.getSvaTextHeight())&&(y<this.getY()))
			selected = true;
		return selected;
	}
	public int getFontWidth() {
		return fontWidth;
	}
	public int getFontSize() {
		return fontSize;
	}
	public int getFontColor() {
		return fontColor;
	}
	/**
	 * Horizontal text scale
	 * 
	 * @param fontWidth
	 */
	public void setFontWidth(int fontWidth) {
		this.fontWidth = fontWidth;
		makePaint();
		setTextString(textString);
	}
	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
		// Color does not change the text bounds, so the text is not measured again.
		makePaint();
	}
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
		makePaint();
		setTextString(textString);
	}
	private void makePaint() {
		if (paint == null) {
			paint = new Paint();
		}
		paint.setTextScaleX(fontWidth);
		paint.setColor(fontColor);
		paint.setTextSize(fontSize);
	}
	public void setPaintFont(AssetManager am, String path) {
		paint.setTypeface(Typeface.createFromAsset(am, path));
		setTextString(textString);
	}
	public void setFontShadow(int fontShadow) {
		if (ShadowPaint == null) {
			ShadowPaint = new Paint();
		}
		this.fontShadow=fontShadow;
	}

	public void setFontShadowColor(int FontShadowColor) {
		if (ShadowPaint == null) {
			ShadowPaint = new Paint();
		}
		ShadowPaint.setColor(FontShadowColor);
	}

	public void setFontShadowAlpha(int FontShadowAlpha) {
		if (ShadowPaint == null) {
			ShadowPaint = new Paint();
		}
		ShadowPaint.setAlpha(FontShadowAlpha);
	}
	public int getSvaTextWight() {
		return svaTextWight;
	}
	public int getSvaTextHeight() {
		return svaTextHeight;
	}
	private void setSvaTextWight(int svaTextWight) {
		this.svaTextWight = svaTextWight;
	}
	private void setSvaTextHeight(int svaTextHeight) {
		this.svaTextHeight = svaTextHeight;
	}
	@Override 
	public void draw(Canvas c, Paint p){
		// The p argument is ignored: the text uses the object's own paint, rebuilt here to match
		// the current font fields.
		makePaint();
		// The shadow is drawn first so the text covers it, shifted fontShadow pixels right and
		// down; fontShadow 2 at (10, 30) puts the shadow at (12, 32).
		if (fontShadow>0) {
			c.drawText(textString,x+fontShadow,y+fontShadow,ShadowPaint);
		}
		c.drawText(textString,x,y,paint);
		this.setDrawKey(this.getDrawKey()-1);
	}
	public void draw(Canvas c){
		if (fontShadow>0) {
			c.drawText(textString,x+fontShadow,y+fontShadow,ShadowPaint);
		}
		c.drawText(textString,x,y,paint);
		this.setDrawKey(this.getDrawKey()-1);
	}
	/**
	 * Both coordinates pass through svaPoint's setters, which round to two decimals, so 3.14159
	 * becomes 3.14.
	 */
	public void setXY(float x, float y) {
		super.setY(y);
		super.setX(x);
	}
	/**
	 * Hiding negates the absolute coordinates, so hiding twice keeps them negative. Showing
	 * restores them as absolute values and turns drawing back on. Hiding leaves the draw flag
	 * unchanged.
	 */
	private void hide (boolean visible){
		if (!visible)
		{
			setXY(-Math.abs(this.getX()),-Math.abs(this.getY()));
		}
		else
		{
			setXY(Math.abs(this.getX()),Math.abs(this.getY()));
			setToDraw(visible);
		}
	}
	@Override
	public void setVisible(boolean visible) {
		hide(visible);
		this.visible = visible;
	}
}
