/*
 * Robolectric tests cover promoted app entries, called welfare, that come from a JSON feed stored
 * under qr_market_items. The tests check which entries lead the shelf, hiding them for the day,
 * the switch and rotation of getWelfareBook, the APK download and install flow, download refusals,
 * and the market list screen. items() and item() build the feed string, and the shelf helpers come
 * from ShelfTest by static import. setUp marks the starter lookup as done and empties the shared
 * set of downloading URLs.
 */
package com.bj.soft.hreader.market;

import static com.bj.soft.hreader.app.ShelfTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bj.soft.hreader.TestBooks;
import com.bj.soft.hreader.app.QReaderHomeActivity;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.download.DownloadUtils;
import com.bj.soft.hreader.utils.DateUtils;
import com.tencent.open.utils.HttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import bookserver.BookServer;

@RunWith(RobolectricTestRunner.class)
public class WelfareTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		DownloadUtils.putString("qr_find_book_key", "b0");
		MarketAdvHelper.downloadingUrls.clear();
	}

	@Test
	public void uninstalledAppLeadsTheShelfUntilHiddenForTheDay() {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.inst";
		// com.inst is reported as installed, so its entry must not reach the shelf. Of the rest,
		// only the promote type 1 entry "福利一" appears, as row 0 with book type "1".
		shadowOf(app.getPackageManager()).installPackage(installed);
		items(item("com.inst", 1, "装了", "") + "," + item("com.p2", 2, "二", "") + "," + item("com.free", 1, "福利一", ""));
		// A stored hide day of 1 is not today, so the entry shows. Long-press and confirm then
		// remove it and store DateUtils.today().
		DownloadUtils.putInt("qr_hidden_yytj_time", 1);
		shelve("b1", 1);
		QReaderHomeActivity home = start();
		ListView list = list(home, 2);
		assertEquals("福利一", book(list, 0).mBookName);
		assertEquals("1", book(list, 0).mBookType3);
		row(list, 0).performLongClick();
		confirm();
		assertEquals("b1", book(list(home, 1), 0).mBookId);
		assertEquals(DateUtils.today(), DownloadUtils.getInt("qr_hidden_yytj_time", 0));
	}

	@Test
	public void entryFollowsSwitchAndRotates() {
		items(item("com.a", 1, "甲", "") + "," + item("com.b", 1, "乙", ""));
		// Calling with 1 and then 2 returns different entries from the two-item feed. Turning
		// qr_is_show_market off makes it return null.
		assertNotEquals(WelfareBooks.getWelfareBook(app, 1).mBookName, WelfareBooks.getWelfareBook(app, 2).mBookName);
		DownloadUtils.putBoolean("qr_is_show_market", false);
		assertNull(WelfareBooks.getWelfareBook(app, 1));
	}

	@Test
	public void tapDownloadsThenInstallsTheApk() throws Exception {
		File root = Files.createTempDirectory("apks").toFile();
		new File(root, "apk").mkdirs();
		Files.write(new File(root, "apk/w.apk").toPath(), new byte[] { 1, 2, 3 });
		// Serves a temporary directory holding a 3-byte APK; port 0 lets the server pick a free
		// port, read back through getPort.
		BookServer server = new BookServer(root, 0);
		server.start();
		String url = "http://127.0.0.1:" + server.getPort() + "/apk/w.apk";
		items(item("com.free", 1, "福利一", url));
		QReaderHomeActivity home = start();
		row(list(home, 1), 0).performClick();
		confirm();
		Intent[] started = new Intent[1];
		// Waits for the install intent. It must be ACTION_VIEW on the path getApkPath gives for
		// the url, the file must hold the 3 served bytes, and the url must have left
		// downloadingUrls.
		TestBooks.waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
		server.stop();
		assertEquals(Intent.ACTION_VIEW, started[0].getAction());
		assertEquals(MarketAdvHelper.getApkPath(url), started[0].getData().getPath());
		assertEquals(3, new File(started[0].getData().getPath()).length());
		assertTrue(MarketAdvHelper.downloadingUrls.isEmpty());
	}

	@Test
	public void emptyBusyOrOfflineDownloadFails() {
		// Slot 0 counts onStart and onSuccess, and slot 1 counts onFailure. An empty url, a url
		// already downloading, and any url while offline must each fail at once, giving {0, 3} and
		// no started activity.
		int[] calls = new int[2];
		DownloadCallback cb = new DownloadCallback() {
			public void onStart() {
				calls[0]++;
			}

			public void onFailure() {
				calls[1]++;
			}

			public void onSuccess(String apkPath) {
				calls[0]++;
			}
		};
		MarketAdvHelper.downloadApk(app, "", cb);
		MarketAdvHelper.downloadingUrls.add("http://x/a.apk");
		MarketAdvHelper.downloadApk(app, "http://x/a.apk", cb);
		offline(app);
		MarketAdvHelper.downloadApk(app, "http://x/b.apk", cb);
		assertArrayEquals(new int[] { 0, 3 }, calls);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void loggedInHomeOpensMarketListingTheFeed() {
		QReaderUserInfo u = new QReaderUserInfo();
		u.mUserId = "u1";
		u.mIsLogin = true;
		// A logged-in user is needed for the welfare icon to be shown on home.
		HttpUtils.saveUser(u);
		items(item("com.free", 1, "福利一", ""));
		QReaderHomeActivity home = start();
		View icon = home.findViewById(id("hreader_more_welfare"));
		assertTrue(icon.isShown());
		icon.performClick();
		QRMarketListAct market = Robolectric.buildActivity(QRMarketListAct.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("更多福利", ((TextView) market.findViewById(id("hreader_tv_title"))).getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ListView list = (ListView) market.findViewById(id("hpay_adv_lv"));
		// Market rows are TextViews holding the app name. Clicking one asks for confirmation with
		// the name in the message.
		assertEquals("福利一", ((TextView) row(list, 0)).getText().toString());
		shadowOf(list).performItemClick(0);
		assertEquals("您确定下载福利一？", ((TextView) ShadowDialog.getLatestDialog().findViewById(id("hpay_tv_show_msg")))
				.getText().toString());

		// An empty feed shows the no-more-welfare panel, whose button closes the screen. Offline,
		// the screen only shows the network toast.
		items("");
		QRMarketListAct empty = Robolectric.setupActivity(QRMarketListAct.class);
		assertTrue(empty.findViewById(id("hpay_ll_no_more_welfare")).isShown());
		empty.findViewById(id("hpay_btn_iknow")).performClick();
		assertTrue(empty.isFinishing());
		offline(app);
		Robolectric.setupActivity(QRMarketListAct.class);
		assertEquals("糟糕，网络有点不对劲，请检查网络是否连接", ShadowToast.getTextOfLatestToast());
	}

	private static void items(String json) {
		DownloadUtils.putString("qr_market_items", "[" + json + "]");
	}

	private static String item(String pkg, int type, String name, String url) {
		return "{\"pkgName\":\"" + pkg + "\",\"promoteType\":" + type + ",\"appShortCutName\":\"" + name
				+ "\",\"appDownloadUrl\":\"" + url + "\"}";
	}
}
