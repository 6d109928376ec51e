/*
 * Draws a reading page from two shared bitmaps and turns pages by sliding the current-page bitmap
 * over or off the next-page bitmap. Drag, touch and key handlers set the starting offset with
 * dragFlip, setTouchX or setFlipNext. startFlip then runs the animation, and onDraw moves it
 * forward each frame by calling invalidate until 300 ms have passed. shift holds the current
 * page's offset, and flipNext sets both the direction and how shift maps to a drawing position.
 * After a turn finishes, currentBitmap holds the page now on screen.
 */
package com.bj.soft.hreader.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * 阅读页面：显示 ReaderUtils 的当前页和下一页两张位图，翻页时当前页位图左右平移。
 * 向后翻：当前页从 0 移到 -width，露出下面的下一页；向前翻：当前页从 -width 移回 0，盖住下一页。
 */
final class PageView extends View {
	private static final int FLIP_MILLIS = 300;

	private final int width;
	private final int height;
	/**
	 * Both bitmaps are read from ReaderUtils when the view is built, so they must exist by then;
	 * bitmaps created later are not seen here.
	 */
	private final Bitmap currentBitmap;
	private final Bitmap nextBitmap;
	private final Paint edgePaint = new Paint();

	/** 当前页已移动的距离：向后翻 -width..0，向前翻 0..width */
	private float shift;
	private boolean flipNext = true;
	private boolean flipping;
	private float startShift;
	private long startTime;
	private boolean dragged;
	private boolean scroll;

	PageView(Context context, int width, int height) {
		super(context);
		this.width = width;
		this.height = height;
		currentBitmap = ReaderUtils.currentBitmap;
		nextBitmap = ReaderUtils.nextBitmap;
		edgePaint.setColor(0x44000000);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (flipping) {
			// Fraction of the turn done, capped at 1. For example, 150 ms into a backward turn
			// from shift 0 with width 720, done is 0.5 and shift is -360.
			float done = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) FLIP_MILLIS);
			shift = startShift + (target() - startShift) * done;
			if (done < 1f) {
				invalidate();
			} else {
				flipping = false;
				if (flipNext) {
					// 翻完后当前页位图也换成显示着的页，只重画下一页的换章翻页从显示着的页翻起
					new Canvas(currentBitmap).drawBitmap(nextBitmap, 0, 0, null);
				}
				flipNext = true;
				shift = 0;
			}
		}
		canvas.drawBitmap(nextBitmap, 0, 0, null);
		// For a forward turn the page is drawn one width left of shift, so shift going from 0 to
		// width slides it from off-screen to fully covering.
		float left = flipNext ? shift : shift - width;
		canvas.drawBitmap(currentBitmap, left, 0, null);
		if (left > -width && left < 0) {
			canvas.drawLine(left + width, 0, left + width, height, edgePaint);
		}
	}

	private float target() {
		return flipNext ? -width : width;
	}

	/** 结束正在进行的翻页动画，直接停在翻完的位置 */
	void abortFlip() {
		if (flipping) {
			flipping = false;
			shift = target();
			invalidate();
		}
	}

	void setScroll(boolean scroll) {
		this.scroll = scroll;
	}

	boolean getIsScroll() {
		return scroll;
	}

	/** 跟随手指拖动当前页：向左拖是向后翻，向右拖是向前翻 */
	void dragFlip(MotionEvent e1, MotionEvent e2) {
		float dx = e2.getX() - e1.getX();
		flipping = false;
		flipNext = dx < 0;
		shift = Math.max(-width, Math.min(width, dx));
		dragged = true;
		invalidate();
	}

	/** 松手后把拖动的那一页翻完 */
	void releaseFlip() {
		scroll = false;
		// Only a release that follows a drag animates; a release with no drag leaves the page
		// where it is.
		if (dragged) {
			dragged = false;
			startFlip();
		}
	}

	/** 设定当前页的位置：负数为向后翻，-width 翻完；正数为向前翻，width 翻完 */
	void setTouchX(float x) {
		flipping = false;
		flipNext = x < 0;
		shift = x;
	}

	/** 从当前位置动画到翻完 */
	void startFlip() {
		startShift = shift;
		startTime = SystemClock.uptimeMillis();
		flipping = true;
		invalidate();
	}

	/** 准备一次从头开始的翻页 */
	void setFlipNext(boolean next) {
		flipping = false;
		flipNext = next;
		shift = 0;
	}

	void flipByKey(boolean next) {
		setFlipNext(next);
		startFlip();
	}
}
