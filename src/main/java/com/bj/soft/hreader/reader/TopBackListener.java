/*
 * Closes the top menu and the other reader menus, then finishes the reader activity.
 */
package com.bj.soft.hreader.reader;

import android.view.View;

/**
 * 顶部返回：关闭菜单和阅读界面
 */
final class TopBackListener implements View.OnClickListener {
	private HReaderBookActivity activity;

	TopBackListener(HReaderBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissTopMenu();
		activity.dismissAllMenus();
		activity.finish();
	}
}
