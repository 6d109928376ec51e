/*
 * Closes the reader's menus, then opens the chapter list with the current book id and chapter id
 * so that list can scroll to the current chapter.
 */
package com.bj.soft.hreader.reader;

import android.content.Intent;
import android.view.View;

/**
 * 目录：打开章节列表，选中的章节由 onActivityResult 打开
 */
final class DirectoryListener implements View.OnClickListener {
	private HReaderBookActivity activity;

	DirectoryListener(HReaderBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissTopMenu();
		activity.dismissAllMenus();
		Intent intent = new Intent(activity, HReaderChapterListAct.class);
		intent.putExtra("bookId", activity.bookId);
		intent.putExtra("chapterid", activity.chapterId);
		// Request code 100; the chapter list answers with result code 101.
		activity.startActivityForResult(intent, 100);
	}
}
