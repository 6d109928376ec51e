/*
 * Stands in for the QQ SDK's log helper (the real SDK cannot be had).
 */
package com.tencent.open.a;

import android.util.Log;

public class f {
	public static void c(String tag, String msg) {
		Log.i(tag, msg);
	}
}
