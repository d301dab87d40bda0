package by.talvanex.game.SurfaceViewAnimation;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Абстрактный класс, основа всех отображаемых объектов - все они наследники
 * этого класса.
 * 
 * Новому классу-наследнику присваиваем номер типа из списка ниже.
 */
public abstract class svaBasic {
	protected Paint paint;

	public static final int TYPE_POINT = 1; // точка 
	public static final int TYPE_LINE = 2; // двухточечная
																// линия с
																// заданными
																// координатами
																// на экране
	public static final int TYPE_POLYLINE = 3; // полилиния
	public static final int TYPE_RECT = 4; // прямоугольник - 2
															// точки
															// координат -
															// левого
															// верхнего и
															// правого нижнего
															// угла
	public static final int TYPE_CIRCLE = 5; // круг - точка и радиус
	
	public static final int TYPE_SIMPLESPRITE = 6; // спрайт с текстурой
	public static final int TYPE_GEANIMMENU = 13; // анимационный быстрый вызов
																// меню
	public static final int TYPE_TEXT = 7; // текст

	// ТИПЫ ИГРОВЫХ ГРАФИЧЕСКИХ КЛАССОВ
	public static final int TYPE_GEINICATIONBAR = 9; // тип для индикационной перемоталки
															// битмапов

	public static final int TYPE_GEBUS = 8; // тип для игрового кадра автобуса

	public static final int TYPE_GEIMGBUTTON = 10; // тип для игровой кнопки - предназначен как обычная кнопка.
	
	public static final int TYPE_GEINFOPANEL = 11; // панель с дополнительной информацией
	
	public static final int TYPE_GEOPTIONBTN = 12; // анимированная кнопка меню настроек
	
	
	public void setPaint(Paint newPaint) {
		paint = newPaint;
	}
	
	public Paint getPaint(){
		return paint;
	}
	
	/**
	 * Set by each subclass constructor; svaDrawerTask compares it to decide how to handle each
	 * object.
	 */
	public int type;

	/*
	 * Функция, установка отрисовки или нет
	 * 
	 * @param true/false
	 */
	abstract void setToDraw(boolean mode);

	/*
	 * Функция, узнаем рисуется или нет
	 * 
	 * @param выводит true/false
	 */
	abstract boolean isToDraw();

	/*
	 * Попадает ли точка x,y в объект
	 * 
	 * @param y,x точки
	 */
	abstract boolean isSelected(float x, float y);

	/*
	 * Обновление объекта.
	 */
	abstract void update();

	/*
	 * Отрисовка на канвасе
	 */
	abstract void draw(Canvas canvas, Paint paint);

}
