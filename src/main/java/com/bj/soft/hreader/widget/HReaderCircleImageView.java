/*
 * Clips the image to the largest circle that fits the view, inset by the border width, then
 * strokes the border as a ring around it.
 */
package com.bj.soft.hreader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 画成圆形的图片，外面一圈可选的边框
 */
public class HReaderCircleImageView extends ImageView {
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clip = new Path();
	private int borderWidth;

	public HReaderCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.parseColor("#FC6840"));
	}

	/** 边框宽度（像素），0 为无边框 */
	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		clip.reset();
		// For example, a 100 x 80 view with border 4 has centre (50, 40) and radius 40; the image
		// is clipped to radius 36, and the stroke centred on 38 covers 36 to 40.
		clip.addCircle(cx, cy, radius - borderWidth, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0) {
			borderPaint.setStrokeWidth(borderWidth);
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}
}
