/*
 * Drives the home activity's tabs and their web views under Robolectric. It checks tab switching
 * with its colours and icons, one-time page loading, progress and error views, pull-to-refresh,
 * and back handling through page history. It also checks reloads triggered by local broadcasts and
 * the daily prompt dot. Each test builds a fresh activity, and views and drawables are found by
 * resource name.
 */
package com.bj.soft.hreader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bj.soft.hreader.bookstore.QReaderWebView;
import com.bj.soft.hreader.download.DownloadUtils;
import com.bj.soft.hreader.setting.HReaderSettingAct;
import com.bj.soft.hreader.utils.DateUtils;
import com.tencent.mm.sdk.openapi.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The home's tabs and web pages; the WebView is Robolectric's stand-in, its client callbacks fired by hand. */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {
	/**
	 * Base URL of the pages the find and user web views load.
	 */
	private static final String BS = "http://client.reader.example/bs/";
	private QReaderHomeActivity home;

	@Before
	public void start() {
		DownloadUtils.putString("qr_find_book_key", "b1"); // no starter-book fetch
		home = Robolectric.buildActivity(QReaderHomeActivity.class).setup().get();
	}

	@Test
	public void tabsShowTheirPages() {
		click("hreader_ll_gold");
		// Selecting the gold tab moves the pager to item 2 and moves the highlight colour and
		// pressed icon to it.
		assertEquals(2, home.viewPager.getCurrentItem());
		assertEquals(Color.parseColor("#FC6840"), ((TextView) view("hreader_tv_gold")).getCurrentTextColor());
		assertEquals(Color.parseColor("#8A8A94"), ((TextView) view("hreader_tv_bookshelf")).getCurrentTextColor());
		assertEquals(res("hreader_vip_press"), icon("hreader_iv_gold"));
		assertEquals(res("hreader_search"), icon("hreader_tv_right"));
		click("hreader_tv_right"); // search: the store
		assertEquals(1, QReaderHomeActivity.currentTab);
		click("hreader_ll_user");
		assertEquals(res("hreader_setting_icon"), icon("hreader_tv_right"));
		// On the user tab the right button shows the settings icon and opens HReaderSettingAct.
		click("hreader_tv_right");
		assertEquals(HReaderSettingAct.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.viewPager.setCurrentItem(0); // a swipe ends here
		// On the shelf page the left button is visible, and clicking it opens an alert with the
		// user id message.
		assertEquals(View.VISIBLE, view("hreader_tv_left").getVisibility());
		assertEquals(res("hreader_bookshelf_press"), icon("hreader_iv_bookshelf"));
		click("hreader_tv_left");
		assertEquals("用户ID：", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void webPagesLoadOnceShowProgressAndErrors() throws Exception {
		QReaderWebView find = home.findWebView;
		click("hreader_ll_find");
		// The first visit to the find tab loads index.html; after another URL is loaded, leaving
		// and returning must not load again.
		assertEquals(BS + "index.html", shadowOf(find).getLastLoadedUrl());
		find.loadUrl(BS + "book.html");
		click("hreader_ll_bookshelf");
		click("hreader_ll_find");
		assertEquals("no second load", BS + "book.html", shadowOf(find).getLastLoadedUrl());

		// Progress below 100 shows the bar with that value, and 100 hides it.
		shadowOf(find).getWebChromeClient().onProgressChanged(find, 30);
		assertEquals(View.VISIBLE, home.findProgress.getVisibility());
		assertEquals(30, home.findProgress.getProgress());
		shadowOf(find).getWebChromeClient().onProgressChanged(find, 100);
		assertEquals(View.GONE, home.findProgress.getVisibility());
		WebViewClient client = shadowOf(find).getWebViewClient();
		// An error reported between page start and finish leaves the error view shown; retry
		// reloads once, and a clean start and finish hides it.
		client.onPageStarted(find, BS + "book.html", null);
		client.onReceivedError(find, -2, "offline", BS + "book.html");
		client.onPageFinished(find, BS + "book.html");
		assertEquals(View.VISIBLE, home.findNetError.getVisibility());
		home.findNetError.findViewById(id("hreader_btn_net_error_retry")).performClick();
		assertEquals(1, shadowOf(find).getReloadInvocations());
		client.onPageStarted(find, BS + "book.html", null);
		client.onPageFinished(find, BS + "book.html");
		assertEquals(View.GONE, home.findNetError.getVisibility());

		// pull-to-refresh on the user page: only at the top and not while refreshing
		QReaderWebView user = home.userWebView;
		click("hreader_ll_user");
		assertEquals(BS + "user.html", shadowOf(user).getLastLoadedUrl());
		// touch reports whether pull-to-refresh is enabled after a touch: disabled when scrolled
		// down 50, enabled at the top.
		user.scrollTo(0, 50);
		assertFalse(touch(user));
		user.scrollTo(0, 0);
		assertTrue(touch(user));
		// The refresh listener is read by reflection from SwipeRefreshLayout's private mListener
		// field to act as a pull.
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(home.userRefresh)).onRefresh();
		assertEquals(1, shadowOf(user).getReloadInvocations());
		assertTrue(home.userRefresh.isRefreshing());
		// While refreshing, a touch keeps pull-to-refresh disabled; page finish ends the refresh,
		// and progress 100 lets a touch enable it again.
		assertFalse(touch(user));
		shadowOf(user).getWebViewClient().onPageFinished(user, BS + "user.html");
		assertFalse(home.userRefresh.isRefreshing());
		shadowOf(user).getWebChromeClient().onProgressChanged(user, 100);
		assertTrue(touch(user));
	}

	@Test
	public void backStepsThroughHistoryThenAsksToLeave() {
		QReaderWebView find = home.findWebView;
		click("hreader_ll_find");
		// After two visits the history holds index.html then book.html, so back returns to
		// index.html.
		visit(find, BS + "index.html");
		visit(find, BS + "book.html");
		home.onBackPressed();
		assertEquals(BS + "index.html", find.getUrl());
		visit(find, BS + "pay.html?x=gobackbookshelf");
		home.onBackPressed(); // skip flag set on code 4: no step back
		assertEquals(BS + "pay.html?x=gobackbookshelf", find.getUrl());
		// Back on the pay page keeps the URL and the activity; confirming the dialog it shows
		// finishes the home activity.
		assertFalse(home.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(id("hpay_btn_confirm")).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void broadcastsReloadThePagesConcerned() {
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(home);
		// A login refresh with a jumpurl, sent while on the shelf, switches to the store page and
		// loads the jump URL there. The gold and user views load their own pages on another host.
		lbm.sendBroadcast(new Intent("com.reader.tiantianaikan.login.refresh").putExtra("jumpurl", BS + "vip.html"));
		idle();
		assertEquals(1, home.viewPager.getCurrentItem()); // from the shelf the jump opens in the store
		assertEquals(BS + "vip.html", shadowOf(home.findWebView).getLastLoadedUrl());
		assertEquals("http://client.bookapp.example/bs/recommon.html", shadowOf(home.goldWebView).getLastLoadedUrl());
		assertEquals("http://client.bookapp.example/bs/user.html", shadowOf(home.userWebView).getLastLoadedUrl());
		lbm.sendBroadcast(new Intent("com.reader.tiantianaikan.pay.refresh"));
		idle();
		// Reload counts add up across broadcasts: pay refresh reloads find and user, the sex check
		// reloads find and gold, and a login refresh with no extra reloads all three.
		assertReloads(1, 0, 1);
		lbm.sendBroadcast(new Intent("com.reader.tiantianaikan.check.sex"));
		idle();
		assertReloads(2, 1, 1);
		lbm.sendBroadcast(new Intent("com.reader.tiantianaikan.login.refresh"));
		idle();
		assertReloads(3, 2, 2);
		// Reloading does not change the last loaded URL, so the find view still reports the jump
		// URL.
		assertEquals(BS + "vip.html", shadowOf(home.findWebView).getLastLoadedUrl());
	}

	@Test
	public void promptDotHidesForTheDayTheUserTabOpens() {
		// The prompt dot shows until the user tab is opened; then today's yyyyMMdd value is saved
		// under qr_open_dot_time.
		assertEquals(View.VISIBLE, view("hreader_iv_prompt_dot").getVisibility());
		click("hreader_ll_user");
		assertEquals(View.GONE, view("hreader_iv_prompt_dot").getVisibility());
		assertEquals(DateUtils.today(), DownloadUtils.getInt("qr_open_dot_time", 0));
		// A new home activity on the same day reads that value and keeps the dot hidden.
		home = Robolectric.buildActivity(QReaderHomeActivity.class).setup().get();
		assertEquals(View.GONE, view("hreader_iv_prompt_dot").getVisibility());
	}

	/** A link followed: the page enters the history and finishes. */
	private void visit(QReaderWebView web, String url) {
		// Adds the URL to the shadow history, which getUrl and back navigation read, then reports
		// the page as finished.
		shadowOf(web).pushEntryToHistory(url);
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
	}

	private void assertReloads(int find, int gold, int user) {
		assertEquals(find, shadowOf(home.findWebView).getReloadInvocations());
		assertEquals(gold, shadowOf(home.goldWebView).getReloadInvocations());
		assertEquals(user, shadowOf(home.userWebView).getReloadInvocations());
	}

	/** A touch on the page; true when pull-to-refresh is then allowed. */
	private boolean touch(QReaderWebView web) {
		long t = SystemClock.uptimeMillis();
		// Sends one ACTION_DOWN at (10, 10) and returns the parent's enabled state; the parent
		// must be a SwipeRefreshLayout or the cast fails.
		web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		return ((SwipeRefreshLayout) web.getParent()).isEnabled();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int icon(String name) {
		// The resource id the ImageView's drawable was created from, as recorded by its shadow.
		return shadowOf(((ImageView) view(name)).getDrawable()).getCreatedFromResId();
	}

	private int res(String name) {
		// Drawable and view ids are resolved by name through AppHelper.getResId.
		return AppHelper.getResId(home, "drawable", name);
	}

	private int id(String name) {
		return AppHelper.getResId(home, "id", name);
	}

	private View view(String name) {
		return home.findViewById(id(name));
	}

	private void click(String name) {
		view(name).performClick();
	}
}
