package com.bj.soft.hreader.download;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 正在下载的书籍和任务
 */
public final class DownloadQueue {
	/** books whose chapter list is downloading */
	public static final Set<String> bookIds = Collections.synchronizedSet(new HashSet<String>());
	/** running chapter tasks, e.g. bookId + "_downloadChap_advance" */
	public static final Set<String> runningTasks = Collections.synchronizedSet(new HashSet<String>());
}
