/*
 * Moves to the next chapter unless the reader is already on the last one.
 */
package com.bj.soft.hreader.reader;

import android.view.View;

/**
 * 下一章：从下一章开头读
 */
final class NextProgressListener implements View.OnClickListener {
	private HReaderBookActivity activity;

	NextProgressListener(HReaderBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Chapter ids are compared as positions 1..size, so an id at or past the list size only
		// shows the tip.
		if (activity.chapterId >= activity.chapterList.getChapterinfos().size()) {
			BookStorage.showLastChapterTip(activity);
			return;
		}
		activity.nextChapter();
		// 重建底部菜单，显示新的章节名和进度
		activity.showBottomMenu();
	}
}
