/*
 * Closes the top menu and the other menus before asking the activity to show the settings menu, so
 * that menu opens alone.
 */
package com.bj.soft.hreader.reader;

import android.view.View;

/**
 * 字号：底部菜单换成背景和字号设置
 */
final class FontSettingListener implements View.OnClickListener {
	private HReaderBookActivity activity;

	FontSettingListener(HReaderBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissTopMenu();
		activity.dismissAllMenus();
		HReaderBookActivity.showSettingsMenu(activity);
	}
}
