package com.bj.soft.hreader.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 书籍章节列表
 */
public class QReaderChapListInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<QReaderChapInfo> chapterinfos;

	public QReaderChapListInfo(List<QReaderChapInfo> list) {
		this.chapterinfos = list;
	}

	public List<QReaderChapInfo> getChapterinfos() {
		return chapterinfos;
	}

	/** The chapter at a list index, or null when the index is out of range. */
	public QReaderChapInfo getChapterByListId(int index) {
		if (index < 0 || index >= chapterinfos.size()) {
			return null;
		}
		return chapterinfos.get(index);
	}

	/** The chapter with this id, or null. */
	public QReaderChapInfo getByChapterId(int chapId) {
		for (QReaderChapInfo info : chapterinfos) {
			if (info.getChapId() == chapId) {
				return info;
			}
		}
		return null;
	}
}
