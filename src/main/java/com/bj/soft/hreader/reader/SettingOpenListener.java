/*
 * Closes the top menu, then the other reader menus, and starts the settings screen from the reader
 * activity.
 */
package com.bj.soft.hreader.reader;

import android.view.View;

import com.bj.soft.hreader.setting.HReaderSettingAct;

/**
 * 设置：打开设置界面
 */
final class SettingOpenListener implements View.OnClickListener {
	private HReaderBookActivity activity;

	SettingOpenListener(HReaderBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissTopMenu();
		activity.dismissAllMenus();
		HReaderSettingAct.start(activity);
	}
}
