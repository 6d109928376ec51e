/*
 * Starts QQ login with scope "all" through tencentAuth and qqListener; if either is null, a long
 * toast is shown and no login starts.
 */
package com.bj.soft.hreader.app;

import android.view.View;
import android.widget.Toast;

/**
 * QQ登录: 通过QQ开放平台发起授权, 结果经 onActivityResult 交给 QQLoginListener
 */
final class QqLoginClickListener implements View.OnClickListener {

	private QReaderLoginActivity activity;

	QqLoginClickListener(QReaderLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.tencentAuth == null || activity.qqListener == null) {
			Toast.makeText(activity, "QQ登录暂不可用", Toast.LENGTH_LONG).show();
			return;
		}
		activity.tencentAuth.login(activity, "all", activity.qqListener);
	}

}
