package com.bj.soft.hreader.market;

import android.app.Dialog;
import android.view.View;

/**
 * The confirm dialog's cancel button: the dialog closes, then the caller's listener runs.
 */
final class CancelClickListener implements View.OnClickListener {
	private View.OnClickListener listener;
	private Dialog dialog;

	CancelClickListener(View.OnClickListener listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		if (listener != null) {
			listener.onClick(v);
		}
	}
}
