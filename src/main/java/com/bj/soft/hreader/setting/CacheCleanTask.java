/*
 * Runs on the background thread started by CleanCacheConfirmListener. It deletes the cache, book
 * and temp directories in that order, then posts the completion callback to the UI thread.
 */
package com.bj.soft.hreader.setting;

import com.bj.soft.hreader.download.DownloadUtils;

import java.io.File;

final class CacheCleanTask implements Runnable {
    private HReaderSettingAct activity;

    private final CacheCleanCallback callback;

    CacheCleanTask(HReaderSettingAct act,
                   CacheCleanCallback callback) {
        activity = act;
        this.callback = callback;
    }

    public final void run() {
        // One try block covers all three deletions, so an exception stops the remaining ones and
        // is only printed.
        try {
            final String firstPath = DownloadUtils.getCacheDirPath();
            final File firstDir = new File(firstPath);
            // Each directory is deleted only if it exists and is a directory; a missing path is
            // skipped without error.
            if (firstDir.exists() && firstDir.isDirectory()) {
                DownloadUtils.deleteDirectory(firstDir, null);
            }
            final String secondPath = DownloadUtils.getBookDirPath();
            final File secondDir = new File(secondPath);
            if (secondDir.exists() && secondDir.isDirectory()) {
                DownloadUtils.deleteDirectory(secondDir, null);
            }
            final String thirdPath = DownloadUtils.getTempDirPath();
            final File thirdDir = new File(thirdPath);
            if (thirdDir.exists() && thirdDir.isDirectory()) {
                DownloadUtils.deleteDirectory(thirdDir, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs whether or not a deletion threw, and it goes through runOnUiThread because the
        // callback shows a toast.
        activity.runOnUiThread(new CacheCleanCallbackRunner(this, callback));
    }
}
