/*
 * Stands in for the WeChat SDK's API object (the real SDK cannot be had). It registers the app id,
 * tells whether the WeChat app is installed and hands the sign-in request to it when it is.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

public class IWXAPI {

	private static final String WX_PACKAGE = "com.tencent.mm";

	private final Context context;
	private String appId;

	IWXAPI(Context ctx, String appId) {
		this.context = ctx.getApplicationContext();
		this.appId = appId;
	}

	/** Registers the app id; true when it is a usable id. */
	public boolean registerApp(String appId) {
		if (appId == null || appId.length() == 0) {
			return false;
		}
		this.appId = appId;
		return true;
	}

	/** Whether the WeChat app is installed. */
	public boolean isWXAppInstalled() {
		try {
			context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Opens WeChat with the sign-in request; false when WeChat is missing or does not take it. */
	public boolean openWXApp() {
		if (!isWXAppInstalled()) {
			return false;
		}
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(WX_PACKAGE);
		if (intent == null) {
			return false;
		}
		intent.putExtra("appid", appId);
		intent.putExtra("scope", "userinfo");
		intent.putExtra("package", context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			Log.w("WXApi", "sendReq failed: " + e);
			return false;
		}
	}
}
