/*
 * setViewPager makes this view the pager's page listener and reads its current page;
 * onPageSelected stores the new page and redraws, and onDraw draws one horizontal line per adapter
 * item, centred as a group, with the current page's line in its own colour.
 */
package com.tordalia.oxygen.xthird.viewpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** One line per page of a ViewPager, the current page's line highlighted. */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density = getResources().getDisplayMetrics().density;
	private ViewPager pager;
	private int current;

	public LinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(3 * density);
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// setOnPageChangeListener holds a single listener, so any listener set on the pager
		// earlier is replaced.
		pager.setOnPageChangeListener(this);
		current = pager.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (12 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pager == null) {
			return;
		}
		int count = pager.getAdapter().getCount();
		float line = 16 * density;
		float gap = 6 * density;
		// Left edge of the centred group: with density 1, three pages and a 200 px width, lines
		// and gaps span 3*16 + 2*6 = 60 px, so x starts at 70.
		float x = (getWidth() - count * line - (count - 1) * gap) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++, x += line + gap) {
			paint.setColor(i == current ? 0xFF1E90FF : 0xFFBBBBBB);
			canvas.drawLine(x, y, x + line, y, paint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
