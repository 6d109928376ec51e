/*
 * Performs a login on a named background thread. It calls /user/login with the phone, the login
 * type, the code or token and the openid. When the server answers code 0, it builds and saves a
 * QReaderUserInfo. It then reports on the UI thread: success with the user, or failure with a
 * message.
 */
package com.bj.soft.hreader.app;

import android.app.Activity;

import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.download.DownloadUtils;
import com.tencent.open.utils.HttpUtils;

import org.json.JSONObject;

/**
 * 登录接口: 后台线程向服务器登录, 成功时保存已登录的用户, 结果在UI线程中交给回调
 */
final class LoginApi {

	/**
	 * @param type 1 手机验证码, 2 QQ(codeOrToken 为 access_token)
	 */
	static void login(final Activity activity, final String phone, final int type, final String codeOrToken,
			final String openid, final LoginCallback callback) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				QReaderUserInfo user = null;
				// Default message for no answer or an exception; it is replaced only when the
				// server answers with a non-zero code.
				String msg = "登录失败,请检查网络";
				try {
					String text = DownloadUtils.serverGet("/user/login?phone=" + DownloadUtils.encode(phone) + "&type=" + type
							+ "&code=" + DownloadUtils.encode(codeOrToken) + "&openid=" + DownloadUtils.encode(openid));
					if (text != null) {
						JSONObject json = new JSONObject(text);
						if (json.optInt("code", -1) == 0) {
							user = new QReaderUserInfo();
							user.mUserId = json.optString("userid", "");
							// The server's phone is preferred, and the number typed in is the
							// fallback.
							user.mPhone = json.optString("phone", phone);
							// Sex comes from local storage, not from the server's answer.
							user.mSex = DownloadUtils.getSex();
							user.mLoginType = type;
							user.mIsLogin = true;
							HttpUtils.saveUser(user);
						} else {
							msg = json.optString("msg", "登录失败");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Effectively final copies for the inner Runnable. Whether user is non-null alone
				// decides success or failure.
				final QReaderUserInfo result = user;
				final String error = msg;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							callback.onSuccess(result);
						} else {
							callback.onFailure(error);
						}
					}
				});
			}
		});
		thread.setName("thread_login");
		thread.start();
	}

}
