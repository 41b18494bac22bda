/*
 * Draws a grey full ring, then over it a blue arc running clockwise from the top whose sweep is
 * progress out of max; both setters redraw at once.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring whose arc shows progress out of max, starting at the top. */
public class ChartCircleProgress extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int max = 100;
	private int progress;

	public ChartCircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
	}

	public void setMax(int maxValue) {
		max = maxValue;
		invalidate();
	}

	public void setProgress(int value) {
		progress = value;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Half the stroke is inset so the ring stays inside the view. E.g. 200x100 px at density 2
		// gives a 16 px stroke and an 84 px circle spanning 58..142 by 8..92.
		float inset = paint.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight()) - 2 * inset;
		oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
		paint.setColor(0xFFDDDDDD);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(0xFF1E90FF);
		// E.g. progress 30 of max 100 sweeps 108 degrees; progress above max draws the full ring.
		canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max, false, paint);
	}
}
