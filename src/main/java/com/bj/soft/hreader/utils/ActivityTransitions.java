/*
 * Sets an activity's enter and exit transition animations; applyTransition only delegates to
 * overrideTransition.
 */
package com.bj.soft.hreader.utils;

import android.app.Activity;

public final class ActivityTransitions {
	public static void overrideTransition(Activity activity, int enterAnim, int exitAnim) {
		activity.overridePendingTransition(enterAnim, exitAnim);
	}

	public static void applyTransition(Activity activity, int enterAnim, int exitAnim) {
		overrideTransition(activity, enterAnim, exitAnim);
	}
}
