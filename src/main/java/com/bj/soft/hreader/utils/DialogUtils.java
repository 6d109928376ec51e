/*
 * Small helpers that show a toast and build a dialog with no title around a given view;
 * createDialog only delegates to create.
 */
package com.bj.soft.hreader.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

public final class DialogUtils {
	public static void showToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	/** A dialog without title showing the given view. */
	public static Dialog create(Context context, View view, boolean cancelable, DialogInterface.OnCancelListener listener) {
		Dialog dialog = new Dialog(context);
		// The window feature has to be requested before setContentView, because Android throws
		// when a feature is requested after content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(listener);
		return dialog;
	}

	public static Dialog createDialog(Context context, View view, boolean cancelable, DialogInterface.OnCancelListener listener) {
		return create(context, view, cancelable, listener);
	}
}
