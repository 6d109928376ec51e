package com.bj.soft.hreader.app;

import android.view.View;

/**
 * 网络未打开对话框: 确定 -> 打开系统网络设置
 */
final class WifiDialogConfirmListener implements View.OnClickListener {

	private QReaderSplashActivity activity;

	WifiDialogConfirmListener(QReaderSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		QReaderSplashActivity.openWirelessSettings(activity);
	}

}
