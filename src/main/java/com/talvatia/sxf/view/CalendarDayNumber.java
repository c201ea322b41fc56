/*
 * Draws one day number centred in a bounds rectangle and hit-tests points against that rectangle.
 * Subclasses recolour the paint after this constructor has already measured the text.
 */
package com.talvatia.sxf.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class CalendarDayNumber {
	protected Rect bounds = null;
	protected int number = 1;
	int textOffsetX;
	int textOffsetY;
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.SUBPIXEL_TEXT_FLAG);

	public CalendarDayNumber(int number, Rect bounds, float textSize) {
		this(number, bounds, textSize, false);
	}

	public CalendarDayNumber(int number, Rect bounds, float textSize,
			boolean fillColor) {
		this.number = number;
		this.bounds = bounds;

		this.paint.setTextSize(textSize);
		this.paint.setColor(Color.BLACK);
		// fillColor only fakes bold text; the colour stays black.
		if (fillColor) {
			this.paint.setFakeBoldText(true);
		}
		// Offsets are half the text width and half the text height, since ascent is negative; both
		// are truncated to int. For example, width 41.6, ascent -30 and descent 8 give offsets 20
		// and 19, so a centre of (100,50) draws at (80,69).
		this.textOffsetX = (int) this.paint.measureText(String
				.valueOf(this.number)) / 2;
		this.textOffsetY = (int) (-this.paint.ascent() + this.paint.descent()) / 2;
	}

	public Rect getBounds() {
		return bounds;
	}

	protected void drawNumber(Canvas c) {
		c.drawText(String.valueOf(this.number), bounds.centerX()
				- this.textOffsetX, bounds.centerY() + this.textOffsetY,
				this.paint);
	}

	public boolean containsPoint(int x, int y) {
		return this.bounds.contains(x, y);
	}

	@Override
	public String toString() {
		return this.number + "(" + this.bounds.toString() + ")";
	}
}
