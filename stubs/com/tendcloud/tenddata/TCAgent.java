/*
 * Stands in for the analytics SDK's agent (the real SDK cannot be had): events go to the log.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {
	public static void onEvent(Context ctx, String eventId, String label, Map<String, String> params) {
		Log.i("TCAgent", "event " + eventId + " [" + label + "] " + params);
	}
}
