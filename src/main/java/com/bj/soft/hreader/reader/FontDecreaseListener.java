/*
 * One click moves the stored font size by step; the sign of step decides the direction, and the
 * result is kept within fixed bounds.
 */
package com.bj.soft.hreader.reader;

import android.view.View;
import android.widget.TextView;

import com.bj.soft.hreader.download.DownloadUtils;

/**
 * 字号减小（FontIncreaseListener 增大）：显示并保存新字号，当前页按新字号重新分页重画
 */
class FontDecreaseListener implements View.OnClickListener {
	private static final int MIN_SIZE = 12;
	private static final int MAX_SIZE = 36;

	private HReaderBookActivity activity;
	private TextView sizeView;
	private int step;

	FontDecreaseListener(HReaderBookActivity activity, TextView sizeView) {
		this(activity, sizeView, -2);
	}

	FontDecreaseListener(HReaderBookActivity activity, TextView sizeView, int step) {
		this.activity = activity;
		this.sizeView = sizeView;
		this.step = step;
	}

	@Override
	public final void onClick(View v) {
		// Clamped to 12..36. With the default step of -2, size 13 gives 11, which is raised to 12.
		// With +2, size 36 gives 38, which is cut to 36.
		int size = Math.max(MIN_SIZE, Math.min(MAX_SIZE, DownloadUtils.getFontSize() + step));
		// At a bound the clamped size equals the stored one, so nothing is saved, shown or
		// redrawn.
		if (size == DownloadUtils.getFontSize()) {
			return;
		}
		DownloadUtils.setFontSize(size);
		sizeView.setText(String.valueOf(size));
		activity.refreshPage();
	}
}
