package com.bj.soft.hreader.bean;

/**
 * 最后阅读位置
 */
public class QReaderBookLastRead {
	public String mBookId;
	public String mChapPath;
	public String mChapName;
	public int mChapId;
	public int mLastOffSet;
}
