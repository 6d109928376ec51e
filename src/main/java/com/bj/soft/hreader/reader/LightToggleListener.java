/*
 * Flips the stored night flag and sets both the background index and the text color index to
 * match. PageFactory treats either index being 1 as night. Going back to day sets background 0,
 * replacing any background chosen earlier.
 */
package com.bj.soft.hreader.reader;

import android.view.View;

import com.bj.soft.hreader.download.DownloadUtils;

/**
 * 日间/夜间切换：夜间用背景和文字颜色 1，日间用 0，重画当前页
 */
final class LightToggleListener implements View.OnClickListener {
	private HReaderBookActivity activity;

	LightToggleListener(HReaderBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean night = !DownloadUtils.isNightMode();
		DownloadUtils.putBoolean("hreader_read_night_mode", night);
		DownloadUtils.putInt("hreader_bg_index", night ? 1 : 0);
		DownloadUtils.putInt("hreader_text_color_index", night ? 1 : 0);
		activity.refreshPage();
		// 重建底部菜单，切换按钮显示新的图标和文字
		activity.showBottomMenu();
	}
}
