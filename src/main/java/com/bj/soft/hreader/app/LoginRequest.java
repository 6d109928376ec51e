/*
 * Drives the verify-code button on the login screen. start disables and greys the button, shows
 * the first tick at once, and asks /user/code on a background thread. run is one tick: it rewrites
 * the label and reposts itself on a main-looper Handler every second. cancel stops the ticks and
 * gives the button back; the server's reply is toasted on the UI thread unless the count-down was
 * cancelled.
 */
package com.bj.soft.hreader.app;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bj.soft.hreader.download.DownloadUtils;

import org.json.JSONObject;


/**
 * 验证码请求: 后台线程向服务器要验证码, 按钮上每秒倒计时一次, 结束后按钮恢复(手机号完整时可用).
 * 服务器拒绝时提示原因并立即结束倒计时.
 */
final class LoginRequest implements Runnable {

	private static final int COUNTDOWN_SECONDS = 60;

	private QReaderLoginActivity activity;
	private Handler handler = new Handler(Looper.getMainLooper());
	private int secondsLeft = COUNTDOWN_SECONDS;
	/**
	 * Once set, both run and the reply handler return at once, so a cancelled instance never ticks
	 * or toasts again.
	 */
	private boolean cancelled;

	LoginRequest(QReaderLoginActivity activity) {
		this.activity = activity;
	}

	void start(final String phone) {
		activity.verifyCodeButton.setEnabled(false);
		activity.verifyCodeButton.setTextColor(Color.parseColor("#ffcccccc"));
		// Calling run directly shows 60 at once instead of after the first second.
		run();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String msg = "获取验证码失败,请检查网络";
				boolean ok = false;
				try {
					String text = DownloadUtils.serverGet("/user/code?phone=" + DownloadUtils.encode(phone));
					if (text != null) {
						JSONObject json = new JSONObject(text);
						ok = json.optInt("code", -1) == 0;
						// The server's msg wins; without one, the text is 验证码已发送 on success or the
						// network message on refusal.
						msg = json.optString("msg", ok ? "验证码已发送" : msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean sent = ok;
				final String toast = msg;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A reply that arrives after the count-down was cancelled is dropped.
						if (cancelled) {
							return;
						}
						Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
						if (!sent) {
							QReaderLoginActivity.cancelCountdownTask(activity);
						}
					}
				});
			}
		});
		thread.setName("thread_verify_code");
		thread.start();
	}

	/** One tick of the count-down on the button. */
	@Override
	public void run() {
		if (cancelled) {
			return;
		}
		// Worked count: 60 ticks show 60 down to 1, one second apart. The next call, about 60 s
		// after start, sees 0 and ends the count-down.
		if (secondsLeft <= 0) {
			QReaderLoginActivity.cancelCountdownTask(activity);
			return;
		}
		activity.verifyCodeButton.setText(secondsLeft + "秒后重新获取");
		secondsLeft--;
		handler.postDelayed(this, 1000L);
	}

	/** Stops the count-down and gives the button back. */
	void cancel() {
		cancelled = true;
		handler.removeCallbacks(this);
		// The button is enabled again, and white, only for a full phone number as judged by
		// PhoneTextWatcher.isFullPhone.
		boolean full = PhoneTextWatcher.isFullPhone(activity.phoneEdit.getText().toString());
		activity.verifyCodeButton.setText("获取验证码");
		activity.verifyCodeButton.setEnabled(full);
		activity.verifyCodeButton.setTextColor(Color.parseColor(full ? "#ffffffff" : "#ffcccccc"));
	}

}
