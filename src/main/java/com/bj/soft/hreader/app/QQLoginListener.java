/*
 * Receives the result of QQ authorization for the login activity. A cancel or an error shows a
 * toast and closes the activity. On success the listener reads the token and openid from the JSON
 * response and starts the app's own login with them, using login type 2 and LoginCallback.
 */
package com.bj.soft.hreader.app;

import android.text.TextUtils;
import android.widget.Toast;

import com.bj.soft.hreader.download.DownloadUtils;

import org.json.JSONObject;

/**
 * QQ授权结果回调接口
 * 
 */
final class QQLoginListener implements com.tencent.tauth.IUiListener {
	
	private QReaderLoginActivity loginActivity;

	QQLoginListener(QReaderLoginActivity activity) {
		this.loginActivity = activity;
	}

	@Override
	public void onCancel() {
		DownloadUtils.log("hreaderTest", "授权取消！");
		Toast.makeText(loginActivity.getApplicationContext(),
			"登录取消", Toast.LENGTH_LONG).show();
		loginActivity.finish();
	}

	@Override
	public void onComplete(Object response) {		
		try {
			// 授权结果中含有 access_token，不写入日志
			DownloadUtils.log("hreaderTest", "object received:" + (response != null));
			// A response that is not a JSONObject, or a null one, throws here or on the next line,
			// and the catch below only prints it.
			JSONObject json = (JSONObject)response;
			int ret = json.optInt("ret", 0);
			String msg = json.optString("msg", "");
			
			String token = json.optString("access_token", "");
			String openid = json.optString("openid", "");

			// A non-zero ret means authorization failed; an empty msg falls back to a default text
			// before the activity closes.
			if (ret != 0) {
				if (TextUtils.isEmpty(msg)) {
					msg = "授权失败";
				}
				Toast.makeText(loginActivity.getApplicationContext(),
						msg, Toast.LENGTH_LONG).show();
				loginActivity.finish();
				return ;
			}
			loginActivity.showProgressDialog("正在登录...");
			// The progress dialog is shown before the request, so the callback can dismiss it.
			LoginApi.login(loginActivity, "", 2, token, openid, new LoginCallback(loginActivity));
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	@Override
	public void onError(com.tencent.tauth.UiError uiError) {
		DownloadUtils.log("hreaderTest", "授权出错！");
		String msg = "QQ授权异常";
		// When the error object is present, its code and message replace the default text, for
		// example "100 some message".
		if (uiError != null) {
			msg = "" + uiError.errorCode + " " + uiError.errorMessage;
		}
		Toast.makeText(loginActivity, msg,
			Toast.LENGTH_LONG).show();
		loginActivity.finish();
	}

}
