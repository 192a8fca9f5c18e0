/*
 * A LinearLayout that draws its content scaled about its centre by one factor; setScaleBoth stores
 * the factor and requests a redraw.
 */
package com.app.dharmikringtoneswallpaper.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {
	private float scale = 1f;

	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScaleBoth(float scale) {
		this.scale = scale;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// At 0.6 the content is drawn at 60% size, still centred.
		canvas.scale(scale, scale, w / 2, h / 2);
		super.onDraw(canvas);
	}
}
