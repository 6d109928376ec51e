/*
 * Watches a text field and enables the mobile login button only when the trimmed text has at least
 * four characters.
 */
package com.bj.soft.hreader.app;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 验证码输入监听器
 * 
 */
final class PhoneInputWatcher implements TextWatcher {

	private QReaderLoginActivity loginActivity;

	
	PhoneInputWatcher(QReaderLoginActivity activity) {
		loginActivity = activity;
	}


	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
        // Trimming first means surrounding spaces do not count. For example, " 123 " trims to
        // "123", which is three characters, so the button stays disabled, while "12 3" keeps its
        // inner space and reaches four.
        text = text.trim();
        if (text.length() < 4) {
        	loginActivity.mobileLoginButton.setEnabled(false);
        }
        else {
        	loginActivity.mobileLoginButton.setEnabled(true);
        }
        
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
