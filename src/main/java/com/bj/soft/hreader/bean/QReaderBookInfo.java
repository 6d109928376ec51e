package com.bj.soft.hreader.bean;

import java.io.Serializable;

/**
 * 书籍信息，对应 book 表的一行
 */
public class QReaderBookInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String mBookId;
	public String mBookName;
	public String mAuthor;
	public String mDescribe;
	public String mCoverURL;
	/** "1" marks the welfare entry of the shelf */
	public String mBookType3;
	public String mExtR1;
	public String mExtR2;
	public String mExtR3;
	public int mHasUpdate;
	public int mChapIdlast;
	public long mLastOpenTime;
	public long mAddTime;
}
