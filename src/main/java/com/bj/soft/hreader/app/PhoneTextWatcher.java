/*
 * Enables the get-code button only for a complete phone number and only while no countdown runs;
 * VerifyCodeClickListener applies the same isFullPhone test.
 */
package com.bj.soft.hreader.app;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * 手机号输入监听器: 输入完整的11位手机号后才能获取验证码(倒计时中除外)
 */
final class PhoneTextWatcher implements TextWatcher {

	private QReaderLoginActivity loginActivity;

	PhoneTextWatcher(QReaderLoginActivity activity) {
		loginActivity = activity;
	}

	static boolean isFullPhone(String text) {
		// After trimming, the whole text must be "1" and ten more digits: " 12345678901 " passes,
		// while ten digits or any other character fails.
		return text != null && text.trim().matches("1\\d{10}");
	}

	@Override
	public void afterTextChanged(Editable s) {
		// While a countdown runs, the button's state is left as the countdown set it.
		if (loginActivity.countdownTask != null) {
			return;
		}
		boolean full = isFullPhone(s.toString());
		loginActivity.verifyCodeButton.setEnabled(full);
		loginActivity.verifyCodeButton.setTextColor(Color.parseColor(full ? "#ffffffff" : "#ffcccccc"));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
