package com.bj.soft.hreader.bean;

import java.io.Serializable;

/**
 * 章节信息
 */
public class QReaderChapInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int chapId;
	private String chapName;
	private int isVIP;

	public QReaderChapInfo(int chapId, String chapName, int isVip) {
		this.chapId = chapId;
		this.chapName = chapName;
		this.isVIP = isVip;
	}

	public int getChapId() {
		return chapId;
	}

	public String getChapName() {
		return chapName;
	}

	/** 1 = VIP chapter */
	public int getIsVIP() {
		return isVIP;
	}
}
