/*
 * Robolectric tests that drive the book reader against a book server that setUp starts and
 * tearDown stops around each test. open() fetches the chapter list and the first chapter of book
 * "b1" from a plain host activity, then builds the reader from the intent that
 * HReaderBookActivity.start fires. tap() fakes a short touch at a fraction of the screen width,
 * and v() finds a view by id name in any open window, so popup and dialog views can be reached.
 * The tests check page turns, chapter changes with download waits, the position saved on pause,
 * the menus, night mode, backgrounds and font size through the activity's fields, DownloadUtils
 * values and the bitmaps in ReaderUtils.
 */
package com.bj.soft.hreader.reader;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.bj.soft.hreader.TestBooks;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderBookLastRead;
import com.bj.soft.hreader.download.ChapterCallback;
import com.bj.soft.hreader.download.ChapterListCallback;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.download.DownloadQueue;
import com.bj.soft.hreader.download.DownloadUtils;
import com.bj.soft.hreader.setting.HReaderSettingAct;
import com.tencent.mm.sdk.openapi.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
	/**
	 * Set in setUp and stopped in tearDown, so each test talks to a server started for it.
	 */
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
		ActivityController<HReaderBookActivity> controller = open();
		HReaderBookActivity reader = controller.get();

		// The first open of the reader shows a help dialog. Clicking its image closes it and
		// stores pre_key_first_show_read_help as true, which is read back through DownloadUtils.
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		help.findViewById(AppHelper.getResId(reader, "id", "iv_help_img")).performClick();
		assertFalse(help.isShowing());
		assertTrue(DownloadUtils.getBoolean("pre_key_first_show_read_help", false));

		// A tap at 10% of the width asks for the previous page. On the first page of chapter 1 the
		// reader only toasts "already the first chapter", and the offset stays 0.
		tap(reader, 0.1f);
		assertEquals("已经是第一章了", ShadowToast.getTextOfLatestToast());
		assertEquals(0, reader.pageFactory.getCurrentOffset());
		// A tap at 90% of the width turns forward, so the second page's offset is above 0.
		tap(reader, 0.9f);
		int second = reader.pageFactory.getCurrentOffset();
		assertTrue(second > 0);
		// Pausing writes the current offset to the last-read table, so getLastRead returns the
		// second page's offset.
		controller.pause();
		assertEquals(second, AppHelper.getLastRead("b1").mLastOffSet);
		controller.resume();
		// Volume-up turns one page back and reports the key as handled, so the next pause stores
		// offset 0.
		assertTrue(reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
		controller.pause();
		assertEquals(0, AppHelper.getLastRead("b1").mLastOffSet);
		controller.resume();

		// Taps forward until the reader leaves chapter 1, at most 50 times. After each tap it
		// waits until the task "b1_downloadChap" is gone from DownloadQueue.runningTasks, so a
		// turn that fetches chapter 2 finishes before the next tap. If chapter 1 needs more than
		// 50 taps, the loop ends and the next assert fails.
		for (int i = 0; i < 50 && reader.chapterId == 1; i++) {
			tap(reader, 0.9f);
			TestBooks.waitFor(() -> !DownloadQueue.runningTasks.contains("b1_downloadChap"));
		}
		assertEquals(2, reader.chapterId);
		assertEquals(0, reader.pageFactory.getCurrentOffset());
		// Entering chapter 2 also queues "b1_downloadChap_advance", which fetches the chapter
		// after it. Once that task ends, chapter 3's file must exist at
		// BookStorage.getChapterPath.
		TestBooks.waitFor(() -> !DownloadQueue.runningTasks.contains("b1_downloadChap_advance"));
		assertTrue(new File(BookStorage.getChapterPath("b1", "3")).exists());

		// Turning back from the first page of chapter 2 lands on the last page of chapter 1, whose
		// offset lies past the second page's.
		tap(reader, 0.1f);
		assertEquals(1, reader.chapterId);
		int lastPage = reader.pageFactory.getCurrentOffset();
		assertTrue(lastPage > second);
		// This pause stores both the chapter id and that last-page offset.
		controller.pause();
		QReaderBookLastRead lastRead = AppHelper.getLastRead("b1");
		assertEquals(1, lastRead.mChapId);
		assertEquals(lastPage, lastRead.mLastOffSet);

		// Two checkChapterPay calls for chapter 4 in a row: the second comes while the first
		// download runs and toasts "downloading, please wait". The wait for task "b1" lets that
		// download end before tearDown stops the server.
		reader.checkChapterPay(4, 0, false, 1, false);
		reader.checkChapterPay(4, 0, false, 1, false);
		assertEquals("下载中，请等待...", ShadowToast.getTextOfLatestToast());
		TestBooks.waitFor(() -> !DownloadQueue.runningTasks.contains("b1"));
	}

	/**
	 * NATIVE graphics mode makes drawing produce real pixels, which sameAs and getPixel can
	 * compare.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void volumeDownFlipsFromThePageBeingRead() {
		HReaderBookActivity r = open().get();
		assertTrue(r.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null));
		// The first volume-down draws the coming page into nextBitmap, and the copy keeps those
		// pixels whatever is drawn there later. The second press must then show exactly that page
		// as currentBitmap, so the flip starts from the page being read and skips none.
		Bitmap shown = ReaderUtils.nextBitmap.copy(Bitmap.Config.ARGB_8888, false);
		assertTrue(r.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null));
		assertTrue(shown.sameAs(ReaderUtils.currentBitmap));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void menusOpenChaptersAndSettingsSwitchNightAndClose() {
		HReaderBookActivity r = open().get();
		tap(r, 0.5f);
		// The directory tab starts the chapter list for a result with request code 100. The list
		// is built from that intent; a click on row 1 picks chapter 2 and sets result 101. Handing
		// that result back makes the reader load chapter 2, hence the wait until chapterId is 2.
		v(r, "tab_directory").performClick();
		ShadowActivity.IntentForResult dir = shadowOf(r).getNextStartedActivityForResult();
		assertEquals(100, dir.requestCode);
		HReaderChapterListAct list = Robolectric.buildActivity(HReaderChapterListAct.class, dir.intent).setup().get();
		((ListView) list.findViewById(AppHelper.getResId(list, "id", "lv_chapter_list"))).performItemClick(null, 1, 1);
		assertEquals(101, shadowOf(list).getResultCode());
		shadowOf(r).receiveResult(dir.intent, 101, shadowOf(list).getResultIntent());
		TestBooks.waitFor(() -> r.chapterId == 2);

		tap(r, 0.5f);
		// With the menu open again, tv_pre and tv_next move one chapter back and forward.
		v(r, "tv_pre").performClick();
		assertEquals(1, r.chapterId);
		v(r, "tv_next").performClick();
		assertEquals(2, r.chapterId);
		View bar = v(r, "sb_progress");
		long t = SystemClock.uptimeMillis();
		// Pressing the progress bar at x 0 shows the rl_progress overlay with the name of chapter
		// 1, the chapter at the bar's left end. Releasing there jumps to chapter 1.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 5, 0));
		assertTrue(v(r, "rl_progress").isShown());
		assertEquals(r.chapterList.getByChapterId(1).getChapName(), ((TextView) v(r, "tv_progress")).getText());
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 0, 5, 0));
		assertEquals(1, r.chapterId);

		// The light tab switches to night mode: the label turns to "daytime", the stored flag
		// flips, and the redrawn page starts with the night colour the test expects.
		v(r, "tab_light").performClick();
		assertTrue(DownloadUtils.isNightMode());
		assertEquals("白天", ((TextView) v(r, "tvlight")).getText());
		assertEquals(0xFF1B1B1D, ReaderUtils.currentBitmap.getPixel(0, 0));
		// The VIP button in the top bar only toasts that VIP chapters need buying, which is not
		// supported.
		v(r, "tv_top_vip_right").performClick();
		assertEquals("VIP章节需购买后阅读，暂不支持购买", ShadowToast.getTextOfLatestToast());
		v(r, "tab_setting").performClick();
		assertEquals(HReaderSettingAct.class.getName(),
				shadowOf(r).getNextStartedActivity().getComponent().getClassName());
		tap(r, 0.5f);
		// The title bar's back button, reached after another middle tap, finishes the reader.
		v(r, "title_left_back").performClick();
		assertTrue(r.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void settingsPopupSetsBackgroundAndFontSize() {
		// Night mode is stored before the reader opens, so the first page already has the night
		// colour.
		DownloadUtils.putBoolean("hreader_read_night_mode", true);
		HReaderBookActivity r = open().get();
		tap(r, 0.5f);
		// The font-size tab opens the popup with the background swatches. The selected swatch,
		// default here, carries a border 2 dp wide, read by border().
		v(r, "tab_fontsize").performClick();
		assertEquals(0xFF1B1B1D, ReaderUtils.currentBitmap.getPixel(0, 0));
		int two = DownloadUtils.dip2px(r, 2);
		assertEquals(two, border(r, "iv_bg_default"));
		// Picking background 3 moves the border to it, turns night mode off and repaints with that
		// background. Background 2 then repaints again.
		v(r, "iv_bg_3").performClick();
		assertEquals(two, border(r, "iv_bg_3"));
		assertEquals(0, border(r, "iv_bg_default"));
		assertFalse(DownloadUtils.isNightMode());
		assertEquals(0xFFD6ECD2, ReaderUtils.currentBitmap.getPixel(0, 0));
		v(r, "iv_bg_2").performClick();
		assertEquals(0xFFF8E0E3, ReaderUtils.currentBitmap.getPixel(0, 0));
		r.finish();
		// A fresh reader built from the same intent still draws background 2, so the choice is
		// stored rather than held only by the first activity.
		Robolectric.buildActivity(HReaderBookActivity.class, r.getIntent()).setup();
		assertEquals(0xFFF8E0E3, ReaderUtils.currentBitmap.getPixel(0, 0));

		TextView size = (TextView) v(r, "hreader_tv_font_size");
		int last = r.pageFactory.getLastPageOffset();
		// Minus lowers the size from 18 to 16 and stores it. The page breaks change, so the last
		// page's offset moves. Plus returns to 18 and brings back the offset seen at the start.
		v(r, "btnFontJIAN").performClick();
		assertEquals("16", size.getText());
		assertEquals(16, DownloadUtils.getFontSize());
		assertNotEquals(last, r.pageFactory.getLastPageOffset());
		v(r, "btnFontAdd").performClick();
		assertEquals("18", size.getText());
		assertEquals(18, DownloadUtils.getFontSize());
		assertEquals(last, r.pageFactory.getLastPageOffset());
	}

	private static int border(HReaderBookActivity r, String name) {
		// Reads the view's private field borderWidth by reflection: the selected swatch has 2 dp,
		// the others 0.
		return ReflectionHelpers.getField(v(r, name), "borderWidth");
	}

	/** the view of that id in the newest open window holding it (popups, dialogs) */
	private static View v(HReaderBookActivity r, String name) {
		View found = null;
		// Each window is searched, and a later match replaces an earlier one. The last window in
		// WindowManagerGlobal's list that holds the id wins, and the result is null when none
		// does.
		for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
			View f = w.findViewById(AppHelper.getResId(r, "id", name));
			found = f != null ? f : found;
		}
		return found;
	}

	private static ActivityController<HReaderBookActivity> open() {
		// A bare activity serves as the screen the reader is started from.
		Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
		QReaderBookInfo book = new QReaderBookInfo();
		book.mBookId = "b1";
		book.mBookName = "测试书一";
		AtomicInteger done = new AtomicInteger();
		// The chapter list request comes first, and its success starts the download of chapter 1.
		// done becomes 1 only when that download succeeds, and both failure callbacks do nothing,
		// so only success satisfies the wait below.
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
		// start() fires an intent from the shelf activity. The test catches it and builds the
		// reader with setup(), which creates, starts and resumes it, and returns the controller so
		// tests can pause and resume.
		HReaderBookActivity.start(shelf, book, "b1", 1, "第1章", 0);
		return Robolectric.buildActivity(HReaderBookActivity.class, shadowOf(shelf).getNextStartedActivity()).setup();
	}

	private static void tap(HReaderBookActivity reader, float at) {
		// x is a fraction of screenWidth, so 0.1, 0.5 and 0.9 hit the left, middle and right:
		// back, menu and forward in these tests. For example, 0.9 on a 480 px screen gives x 432.
		// y stays at 100, and down and up share one point 50 ms apart, so the view sees a tap, not
		// a drag.
		float x = reader.screenWidth * at;
		long t = SystemClock.uptimeMillis();
		reader.pageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
		reader.pageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 100, 0));
	}
}
