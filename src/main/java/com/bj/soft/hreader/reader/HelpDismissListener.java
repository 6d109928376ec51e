/*
 * Closes the help dialog and stores true under pre_key_first_show_read_help, which marks the help
 * as already seen.
 */
package com.bj.soft.hreader.reader;

import android.app.Dialog;
import android.view.View;

import com.bj.soft.hreader.download.DownloadUtils;

/**
 * 点击关闭阅读帮助，以后不再显示
 */
final class HelpDismissListener implements View.OnClickListener {
	private Dialog dialog;

	HelpDismissListener(HReaderBookActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		DownloadUtils.putBoolean("pre_key_first_show_read_help", true);
	}
}
