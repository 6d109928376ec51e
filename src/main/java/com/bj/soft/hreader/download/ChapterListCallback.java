package com.bj.soft.hreader.download;

import com.bj.soft.hreader.bean.QReaderChapListInfo;

/**
 * 章节目录下载结果，在UI线程中回调
 */
public interface ChapterListCallback {
	void onSuccess(QReaderChapListInfo list);

	void onFailure(String msg);
}
