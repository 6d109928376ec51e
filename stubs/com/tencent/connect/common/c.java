/*
 * Stands in for the QQ SDK's activity-result router (the real SDK cannot be had): turns the
 * sign-in screen's answer into calls of the listener.
 */
package com.tencent.connect.common;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class c {

	private static final c INSTANCE = new c();

	public static c a() {
		return INSTANCE;
	}

	/** Handles a cancelled sign-in (request 10100); true when the result was taken. */
	public boolean a(int requestCode, int resultCode, Intent data, com.tencent.tauth.IUiListener listener) {
		if (requestCode == 10100 && resultCode == Activity.RESULT_CANCELED) {
			if (listener != null) {
				listener.onCancel();
			}
			return true;
		}
		return false;
	}

	/** Hands the sign-in answer in data to the listener. */
	public static void a(Intent data, com.tencent.tauth.IUiListener listener) {
		if (listener == null) {
			return;
		}
		if (data == null) {
			listener.onCancel();
			return;
		}
		int code = data.getIntExtra("key_error_code", 0);
		if (code != 0) {
			listener.onError(new com.tencent.tauth.UiError(code, data.getStringExtra("key_error_msg"),
					data.getStringExtra("key_error_detail")));
			return;
		}
		String response = data.getStringExtra("key_response");
		try {
			listener.onComplete(new JSONObject(response == null ? "" : response));
		} catch (JSONException e) {
			listener.onError(new com.tencent.tauth.UiError(-4, "授权数据有误", response));
		}
	}
}
