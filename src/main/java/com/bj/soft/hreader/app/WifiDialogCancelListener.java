package com.bj.soft.hreader.app;

import android.view.View;

/**
 * 网络未打开对话框: 取消 -> 关闭闪屏(退出应用)
 */
final class WifiDialogCancelListener implements View.OnClickListener {

	private QReaderSplashActivity activity;

	WifiDialogCancelListener(QReaderSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
