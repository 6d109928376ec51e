package com.bj.soft.hreader.reader;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bj.soft.hreader.TestBooks;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderBookLastRead;
import com.bj.soft.hreader.download.ChapterCallback;
import com.bj.soft.hreader.download.ChapterListCallback;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.download.DownloadQueue;
import com.bj.soft.hreader.download.DownloadUtils;
import com.tencent.mm.sdk.openapi.c;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
	private bookserver.BookServer server;

	@Before
	public void setUp() {
		server = TestBooks.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void readsTurnsIntoNextChapterAndSavesPosition() {
		Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
		QReaderBookInfo book = new QReaderBookInfo();
		book.mBookId = "b1";
		book.mBookName = "测试书一";
		AtomicInteger done = new AtomicInteger();
		DownloadUtils.downloadChapterList(shelf, book, false, new ChapterListCallback() {
			public void onSuccess(QReaderChapListInfo list) {
				DownloadUtils.downloadChapter(shelf, "b1", 1, 0, new ChapterCallback() {
					public void onSuccess() {
						done.set(1);
					}

					public void onFailure(String msg) {
					}
				});
			}

			public void onFailure(String msg) {
			}
		});
		TestBooks.waitFor(() -> done.get() == 1);
		HReaderBookActivity.start(shelf, book, "b1", 1, "第1章", 0);
		Intent intent = shadowOf(shelf).getNextStartedActivity();
		ActivityController<HReaderBookActivity> controller = Robolectric.buildActivity(HReaderBookActivity.class,
				intent).setup();
		HReaderBookActivity reader = controller.get();

		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		help.findViewById(c.a(reader, "id", "iv_help_img")).performClick();
		assertFalse(help.isShowing());
		assertTrue(DownloadUtils.getBoolean("pre_key_first_show_read_help", false));

		tap(reader, 0.1f);
		assertEquals("已经是第一章了", ShadowToast.getTextOfLatestToast());
		assertEquals(0, reader.pageFactory.getCurrentOffset());
		tap(reader, 0.9f);
		int second = reader.pageFactory.getCurrentOffset();
		assertTrue(second > 0);

		for (int i = 0; i < 50 && reader.chapterId == 1; i++) {
			tap(reader, 0.9f);
			TestBooks.waitFor(() -> !DownloadQueue.runningTasks.contains("b1_downloadChap"));
		}
		assertEquals(2, reader.chapterId);
		assertEquals(0, reader.pageFactory.getCurrentOffset());
		TestBooks.waitFor(() -> !DownloadQueue.runningTasks.contains("b1_downloadChap_advance"));
		assertTrue(new File(BookStorage.getChapterPath("b1", "3")).exists());

		tap(reader, 0.1f);
		assertEquals(1, reader.chapterId);
		int lastPage = reader.pageFactory.getCurrentOffset();
		assertTrue(lastPage > second);
		controller.pause();
		QReaderBookLastRead lastRead = c.b("b1");
		assertEquals(1, lastRead.mChapId);
		assertEquals(lastPage, lastRead.mLastOffSet);
	}

	private static void tap(HReaderBookActivity reader, float at) {
		float x = reader.screenWidth * at;
		long t = SystemClock.uptimeMillis();
		reader.pageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
		reader.pageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 100, 0));
	}
}
