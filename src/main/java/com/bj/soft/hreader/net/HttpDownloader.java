package com.bj.soft.hreader.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载
 */
public class HttpDownloader {

	/** Download progress; total is -1 when the server does not say. */
	public interface Listener {
		void onProgress(long done, long total);
	}

	/**
	 * Downloads url into savePath (parent folders made) on the caller's thread.
	 * @return savePath, or null on failure (a partial file is removed)
	 */
	public static String download(String savePath, String url, Listener listener) {
		File file = new File(savePath);
		File parent = file.getParentFile();
		if (parent != null && !parent.isDirectory()) {
			parent.mkdirs();
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			long total = conn.getContentLength();
			long done = 0;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					if (listener != null) {
						listener.onProgress(done, total);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (total >= 0 && done != total) {
				file.delete();
				return null;
			}
			return savePath;
		} catch (IOException e) {
			file.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
