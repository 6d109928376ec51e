/*
 * Robolectric tests follow the splash screen to its next screen. On first start it registers a
 * user through the server, creates the book directory and the update temp directory, and opens the
 * gender choice. With a stored user and sex it skips registration and opens home after exactly 2
 * seconds of looper time. With the server unreachable it still opens the gender choice, and with
 * the network off its dialog either opens wireless settings or closes.
 */
package com.bj.soft.hreader.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.*;

import com.bj.soft.hreader.TestBooks;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.download.DownloadUtils;
import com.tencent.open.utils.HttpUtils;

import java.io.File;
import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	/**
	 * Stays null in tests that never start a server, which is why tearDown checks it.
	 */
	private bookserver.BookServer server;

	@After
	public void tearDown() {
		if (server != null) server.stop();
		// serverDownStillMovesOn points the property at a dead address; clearing it keeps later
		// tests on the default.
		System.clearProperty("hreader.server");
	}

	private static QReaderSplashActivity splash() {
		return Robolectric.buildActivity(QReaderSplashActivity.class).setup().get();
	}

	private static String next(QReaderSplashActivity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstStartRegistersAndOpensSexChoice() {
		server = TestBooks.startServer();
		QReaderSplashActivity a = splash();
		TestBooks.waitFor(a::isFinishing);
		assertEquals(QReaderSelectSexAct.class.getName(), next(a));
		// A user ID from registration begins with "u".
		assertTrue(HttpUtils.getUser().mUserId.startsWith("u"));
		assertTrue(new File(DownloadUtils.getBookDirectory()).isDirectory());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "91reader/updatepackage/temp").isDirectory());
	}

	@Test
	public void storedUserSkipsRegistrationAndJumpsHomeAfter2s() {
		QReaderUserInfo u = new QReaderUserInfo();
		u.mUserId = "u7";
		HttpUtils.saveUser(u);
		DownloadUtils.saveSex("CM");
		QReaderSplashActivity a = splash();
		// After 1900 ms the screen is still open. Another 100 ms, 2000 ms in all, starts the home
		// screen and finishes the splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertFalse(a.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(QReaderHomeActivity.class.getName(), next(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void serverDownStillMovesOn() {
		// Nothing listens on port 1 of the loopback address, so registration fails, no user is
		// stored and the splash still moves on.
		System.setProperty("hreader.server", "http://127.0.0.1:1");
		QReaderSplashActivity a = splash();
		TestBooks.waitFor(a::isFinishing);
		assertNull(HttpUtils.getUser());
		assertEquals(QReaderSelectSexAct.class.getName(), next(a));
	}

	@Test
	public void networkOffDialogOpensSettingsOrCloses() {
		Context ctx = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		QReaderSplashActivity a = splash();
		click("hpay_btn_confirm");
		assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
		assertTrue(a.isFinishing());

		// The network stays off, so a second splash shows the dialog again for the cancel path.
		QReaderSplashActivity b = splash();
		click("hpay_btn_cancel");
		assertTrue(b.isFinishing());
		assertNull(shadowOf(b).getNextStartedActivity());
	}

	private static void click(String id) {
		Dialog d = ShadowDialog.getLatestDialog();
		// The id is resolved against the dialog's own context, and the looper is idled afterwards
		// so work posted by the click runs.
		d.findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(d.getContext(), "id", id)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
