/*
 * Opens the chapter before the current one and rebuilds the bottom menu, or shows the
 * first-chapter tip when the current chapter id is 1 or lower.
 */
package com.bj.soft.hreader.reader;

import android.view.View;

/**
 * 上一章：从上一章开头读
 */
final class PrevProgressListener implements View.OnClickListener {
	private HReaderBookActivity activity;

	PrevProgressListener(HReaderBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.chapterId <= 1) {
			BookStorage.showFirstChapterTip(activity);
			return;
		}
		HReaderBookActivity.stepPrevChapter(activity, activity.chapterId - 1);
		// 重建底部菜单，显示新的章节名和进度
		activity.showBottomMenu();
	}
}
