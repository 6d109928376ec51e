/*
 * Receives LoginApi's result on the UI thread and holds the login activity it acts on.
 */
package com.bj.soft.hreader.app;

import android.widget.Toast;

import com.bj.soft.hreader.bean.QReaderUserInfo;

/**
 * 登录结果(UI线程): 成功 -> 通知刷新(带跳转链接)并关闭登录界面; 失败 -> 提示服务器的原因, 界面保留
 */
final class LoginCallback {

	private QReaderLoginActivity activity;

	LoginCallback(QReaderLoginActivity activity) {
		this.activity = activity;
	}

	void onSuccess(QReaderUserInfo user) {
		activity.hideProgressDialog();
		Toast.makeText(activity.getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
		// The count-down is stopped before finish so it ends with the screen; jumpUrl is passed on
		// to the refresh notice.
		QReaderLoginActivity.cancelCountdownTask(activity);
		QReaderLoginActivity.sendLoginRefresh(activity, activity.jumpUrl);
		activity.finish();
	}

	void onFailure(String msg) {
		activity.hideProgressDialog();
		Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
	}

}
