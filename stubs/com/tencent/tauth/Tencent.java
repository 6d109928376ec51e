/*
 * Stands in for the QQ SDK's entry object (the real SDK cannot be had). Login hands the request to
 * the QQ sign-in screen; with no QQ on the device the listener hears "QQ未安装".
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class Tencent {

	/** Request code of the sign-in screen; its answer comes back through onActivityResult. */
	static final int REQUEST_LOGIN = 10100;

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context ctx) {
		return new Tencent(appId);
	}

	/** Starts QQ sign-in for scope; returns 0. */
	public int login(Activity activity, String scope, IUiListener listener) {
		Intent intent = new Intent("com.tencent.open.agent.AgentActivity");
		intent.putExtra("appid", appId);
		intent.putExtra("scope", scope);
		try {
			activity.startActivityForResult(intent, REQUEST_LOGIN);
		} catch (ActivityNotFoundException e) {
			listener.onError(new UiError(-1, "QQ未安装", null));
		}
		return 0;
	}
}
