package com.bj.soft.hreader.app;

import android.view.View;
import android.widget.Toast;

/**
 * 微信登录: 发送授权请求; 没有安装微信或请求发不出去时提示用户
 */
final class WxLoginClickListener implements View.OnClickListener {

	private QReaderLoginActivity activity;

	WxLoginClickListener(QReaderLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String msg;
		if (activity.wxApi == null || !activity.wxApi.isWXAppInstalled()) {
			msg = "您还没有安装微信,请先安装微信";
		} else if (!activity.wxApi.openWXApp()) {
			msg = "微信登录失败,请稍后再试";
		} else {
			return;
		}
		Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
	}

}
