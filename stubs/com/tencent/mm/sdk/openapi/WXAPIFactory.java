/*
 * Stands in for the WeChat SDK's factory of API objects (the real SDK cannot be had).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	/** A new WeChat API object for the app id. */
	public static IWXAPI createWXAPI(Context ctx, String appId) {
		return new IWXAPI(ctx, appId);
	}
}
