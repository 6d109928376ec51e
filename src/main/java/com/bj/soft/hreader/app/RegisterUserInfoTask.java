/*
 * Runs off the UI thread: it sends the stored sex to /user/register and, on code 0 with a
 * non-empty userid, saves a user of login type 0 who is not logged in. No reply, bad JSON or
 * another code leaves the user null, and the callback runs on the UI thread in every case.
 */
package com.bj.soft.hreader.app;

import android.app.Activity;
import android.text.TextUtils;

import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.download.DownloadUtils;
import com.tencent.open.utils.HttpUtils;

import org.json.JSONObject;

/**
 * 向服务器注册用户(在后台线程中执行), 保存服务器返回的用户, 然后在UI线程中回调.
 * 注册失败时回调收到 null, 闪屏照样继续.
 */
final class RegisterUserInfoTask implements Runnable {

	private Activity activity;
	private UserInfoCallback callback;

	RegisterUserInfoTask(Activity activity, UserInfoCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void run() {
		QReaderUserInfo user = null;
		try {
			String sex = DownloadUtils.getSex();
			// A missing sex is sent as an empty, encoded parameter rather than skipped.
			if (sex == null) {
				sex = "";
			}
			String text = DownloadUtils.serverGet("/user/register?sex=" + DownloadUtils.encode(sex));
			if (text != null) {
				JSONObject json = new JSONObject(text);
				String userId = json.optString("userid", "");
				// optInt defaults to -1, so a reply without a code counts as a failure.
				if (json.optInt("code", -1) == 0 && !TextUtils.isEmpty(userId)) {
					user = new QReaderUserInfo();
					user.mUserId = userId;
					user.mSex = sex;
					user.mLoginType = 0;
					user.mIsLogin = false;
					HttpUtils.saveUser(user);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		DownloadUtils.log("hreaderTest", "register user:" + (user != null));
		// A final copy is needed for the inner Runnable; it holds null when registration failed.
		final QReaderUserInfo result = user;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callback.onUserInfo(result);
			}
		});
	}

}
