package com.bj.soft.hreader.market;

import android.content.Context;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.download.DownloadUtils;

public final class WelfareBooks {

	/**
	 * The welfare shelf entry for the count-th showing, or null while the show-market switch is
	 * off or no app is left to promote.
	 */
	public static QReaderBookInfo getWelfareBook(Context context, int count) {
		if (!DownloadUtils.isShowMarketEnabled()) {
			return null;
		}
		return MarketAdvHelper.getAdvBookInfo(context, count);
	}
}
