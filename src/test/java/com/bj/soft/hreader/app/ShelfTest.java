/*
 * Robolectric tests cover the home shelf against the local book server. They check ordering and
 * reload, starter books on first start, opening a book into the reader from the server or from
 * local files, deletion, update marks, VIP and missing-chapter refusals, and full-queue and
 * offline limits. The public static helpers are statically imported by WelfareTest, which reuses
 * them. They build the shelf screen, wait for the list to reach a row count, make rows, store
 * shelf books, confirm dialogs, cut the network and resolve ids. Most tests store books with
 * shelve before start() so the first load sees them.
 */
package com.bj.soft.hreader.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.bj.soft.hreader.TestBooks;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderChapInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.download.DownloadQueue;
import com.bj.soft.hreader.download.DownloadUtils;
import com.bj.soft.hreader.reader.BookStorage;
import com.tencent.mm.sdk.openapi.AppHelper;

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
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShelfTest {
	/**
	 * Assigned in setUp and stopped in tearDown, so each test gets its own server.
	 */
	private bookserver.BookServer server;

	@Before
	public void setUp() {
		server = TestBooks.startServer();
		// The queue is a static set shared by all tests; fullQueueOrNoNetworkOpensNothing fills
		// it, so it is emptied first.
		DownloadQueue.bookIds.clear();
		// A non-empty value stops the starter lookup from adding books, as
		// starterBooksOnFirstStartOnly shows: with an empty key one book is added, then the key
		// holds that book's id.
		DownloadUtils.putString("qr_find_book_key", "b0");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void listsNewestOpenedFirstAndReloadsOnResume() {
		ActivityController<QReaderHomeActivity> home = Robolectric.buildActivity(QReaderHomeActivity.class).setup();
		View empty = home.get().findViewById(id("hreader_ll_nobook"));
		// The empty view appears once the first load finds no books.
		TestBooks.waitFor(() -> empty.getVisibility() == View.VISIBLE);
		shelve("b1", 1);
		shelve("b2", 2);
		// Pausing and resuming reloads the shelf. b2, opened at time 2, sorts before b1 at time 1.
		home.pause().resume();
		ListView list = list(home.get(), 2);
		assertEquals("b2", book(list, 0).mBookId);
		assertEquals(View.GONE, empty.getVisibility());
	}

	@Test
	public void starterBooksOnFirstStartOnly() throws Exception {
		// An empty key with sex "CW" makes the first start add starter book b2 and store its id in
		// the key.
		DownloadUtils.putString("qr_find_book_key", "");
		DownloadUtils.saveSex("CW");
		assertEquals("b2", book(list(start(), 1), 0).mBookId);
		assertEquals("b2", DownloadUtils.getString("qr_find_book_key", ""));
		DownloadUtils.deleteShelfBook("b2");
		start();
		// Joins every thread named thread_findbook so any starter lookup is finished. The looper
		// is then idled to run what it posted before the emptiness check.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if ("thread_findbook".equals(t.getName())) {
				t.join();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(DownloadUtils.getShelfBooks().isEmpty());
	}

	@Test
	public void opensFromServerThenResumesFromLocalFilesOffline() {
		shelve("b2", 1);
		QReaderHomeActivity home = start();
		ListView list = list(home, 1);
		row(list, 0).performClick();
		// With no local chapter list, the book opens at chapter 1, offset 0, after the 3-chapter
		// list is fetched and the progress dialog is dismissed.
		assertReader(home, 1, 0);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && !progress.isShowing());
		assertEquals(3, BookStorage.loadChapterList("b2").getChapterinfos().size());
		// the reader's onPause
		AppHelper.saveLastRead("b2", BookStorage.getChapterPath("b2", "2"), "2", 2, 1234);
		row(list, 0).performClick();
		// The saved last read position (chapter 2, offset 1234) is reused. After going offline the
		// same position still opens from local files.
		assertReader(home, 2, 1234);
		offline(home);
		row(list, 0).performClick();
		assertReader(home, 2, 1234);
	}

	@Test
	public void secondTapWhileTheListDownloadsWaits() {
		shelve("b2", 1);
		QReaderHomeActivity home = start();
		View row = row(list(home, 1), 0);
		// The second tap lands while the first tap's list download runs. It only toasts a wait
		// message, and the reader still opens once at chapter 1.
		row.performClick();
		row.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("下载中，请等待...", ShadowToast.getTextOfLatestToast());
		assertReader(home, 1, 0);
	}

	@Test
	public void longPressConfirmDeletesBookAndItsFiles() throws Exception {
		shelve("b2", 1);
		// An empty chapter file on disk lets the test check that confirming the delete removes the
		// book's files.
		File chapter = new File(BookStorage.getChapterPath("b2", "1"));
		chapter.getParentFile().mkdirs();
		assertTrue(chapter.createNewFile());
		// Deletion is switched on before the screen starts.
		DownloadUtils.setDeleteBookEnabled(true);
		QReaderHomeActivity home = start();
		row(list(home, 1), 0).performLongClick();
		confirm();
		// Waits until the shelf has no rows left.
		list(home, 0);
		assertFalse(chapter.exists());
		assertNull(DownloadUtils.getShelfBook("b2"));
	}

	@Test
	public void grownBookIsMarkedThenItsListFetchedAgain() {
		// b1 has the later open time and so is row 0. Both books get a saved 3-chapter list.
		// Afterwards only b1 is marked updated, and opening it fetches a 5-chapter list and clears
		// the mark.
		shelve("b1", 2);
		shelve("b2", 1);
		BookStorage.saveChapterList("b1", chapters(3));
		BookStorage.saveChapterList("b2", chapters(3));
		QReaderHomeActivity home = start();
		ListView list = list(home, 2);
		TestBooks.waitFor(() -> book(list, 0).mHasUpdate == 1);
		assertEquals(1, DownloadUtils.getShelfBook("b1").mHasUpdate);
		assertEquals(0, DownloadUtils.getShelfBook("b2").mHasUpdate);
		assertEquals(View.VISIBLE, row(list, 0).findViewById(id("hreader_tv_shelf_mark")).getVisibility());
		row(list, 0).performClick();
		assertReader(home, 1, 0);
		assertEquals(5, BookStorage.loadChapterList("b1").getChapterinfos().size());
		assertEquals(0, DownloadUtils.getShelfBook("b1").mHasUpdate);
	}

	@Test
	public void unpaidVipChapterIsRefused() {
		shelve("b1", 1);
		// The last read position points at chapter 4 of b1, which must be refused with the VIP
		// toast. No chapter file is written and no reader starts.
		AppHelper.saveLastRead("b1", BookStorage.getChapterPath("b1", "4"), "4", 4, 0);
		QReaderHomeActivity home = start();
		row(list(home, 1), 0).performClick();
		TestBooks.waitFor(() -> "本章为VIP章节，请购买后阅读".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new File(BookStorage.getChapterPath("b1", "4")).exists());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void chapterMissingFromTheListSaysBusyAndClosesTheProgress() {
		shelve("b2", 1);
		// Chapter 9 is not in b2's 3-chapter list, so a busy toast appears, the list stays saved
		// and the progress dialog is closed.
		AppHelper.saveLastRead("b2", BookStorage.getChapterPath("b2", "9"), "9", 9, 0);
		QReaderHomeActivity home = start();
		row(list(home, 1), 0).performClick();
		TestBooks.waitFor(() -> "系统繁忙，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, BookStorage.loadChapterList("b2").getChapterinfos().size());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void fullQueueOrNoNetworkOpensNothing() {
		shelve("b1", 1);
		QReaderHomeActivity home = start();
		View row = row(list(home, 1), 0);
		// Ten ids in the shared queue make the tap show only the wait toast. After the queue is
		// cleared, offline mode shows the network toast, with no dialog and no chapter list saved.
		for (int i = 0; i < 10; i++) {
			DownloadQueue.bookIds.add("q" + i);
		}
		row.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("下载中，请等待...", ShadowToast.getTextOfLatestToast());
		DownloadQueue.bookIds.clear();
		offline(home);
		row.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("糟糕，网络有点不对劲，请检查网络是否连接", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(BookStorage.loadChapterList("b1"));
	}

	public static QReaderHomeActivity start() {
		return Robolectric.buildActivity(QReaderHomeActivity.class).setup().get();
	}

	/** The shelf list once it holds n rows. */
	public static ListView list(Activity home, int n) {
		ListView list = (ListView) home.findViewById(id("bookshelf_listview"));
		// TestBooks.waitFor polls the adapter count, so callers also use this helper to wait out
		// background loading.
		TestBooks.waitFor(() -> list.getAdapter().getCount() == n);
		return list;
	}

	public static View row(ListView list, int i) {
		// Passing a null convertView builds a fresh row each call; its click listeners act as a
		// tap on that row.
		return list.getAdapter().getView(i, null, list);
	}

	public static QReaderBookInfo book(ListView list, int i) {
		return (QReaderBookInfo) list.getAdapter().getItem(i);
	}

	/**
	 * The open time given here sets the shelf order, with later times listed first.
	 */
	public static void shelve(String bookId, long openTime) {
		QReaderBookInfo book = new QReaderBookInfo();
		book.mBookId = bookId;
		book.mBookName = bookId;
		book.mLastOpenTime = openTime;
		DownloadUtils.addShelfBook(book);
	}

	public static void confirm() {
		// Idling first lets a dialog posted by the long press or tap appear before its confirm
		// button is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(id("hpay_btn_confirm")).performClick();
	}

	public static void offline(Context ctx) {
		// A null active network makes the app see itself as offline.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	public static int id(String name) {
		return AppHelper.getResId(QReaderApplication.appContext, "id", name);
	}

	private static void assertReader(Activity home, int chapId, int offset) {
		// A one-element array lets the lambda hand back the intent it found. Defaults of -1 make a
		// missing extra fail the comparisons.
		Intent[] started = new Intent[1];
		TestBooks.waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
		assertEquals(chapId, started[0].getIntExtra("chapterid", -1));
		assertEquals(offset, started[0].getIntExtra("lastOffset", -1));
	}

	/**
	 * Builds chapters numbered 1..n, each named by its number as text, with 0 as the third
	 * constructor argument. For n = 3 the result is chapters 1, 2 and 3.
	 */
	private static QReaderChapListInfo chapters(int n) {
		ArrayList<QReaderChapInfo> list = new ArrayList<QReaderChapInfo>();
		for (int i = 1; i <= n; i++) {
			list.add(new QReaderChapInfo(i, "" + i, 0));
		}
		return new QReaderChapListInfo(list);
	}
}
