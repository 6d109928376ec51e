/*
 * Robolectric tests cover the gender choice screen in both modes selected by the modify_sex extra.
 * On first run, Next needs a choice. A men choice stores "CM", writes a TCAgent log entry, starts
 * the home screen and finishes. In modify mode, the stored value is preselected, and Next stores
 * the new choice and sends exactly one local check.sex broadcast without starting any activity.
 * Back in modify mode also stores the choice and closes.
 */
package com.bj.soft.hreader.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.bj.soft.hreader.download.DownloadUtils;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SelectSexTest {

	/**
	 * The modify flag is carried in the modify_sex extra, which selects the mode each test
	 * exercises.
	 */
	private static QReaderSelectSexAct open(boolean modify) {
		Intent i = new Intent().putExtra("modify_sex", modify);
		return Robolectric.buildActivity(QReaderSelectSexAct.class, i).setup().get();
	}

	private static void click(QReaderSelectSexAct a, String id) {
		a.findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(a, "id", id)).performClick();
	}

	@Test
	public void firstRunNeedsAChoiceThenMenOpensHome() {
		QReaderSelectSexAct a = open(false);
		click(a, "hreader_select_next_btn");
		// Next without any choice only shows a prompt toast and keeps the screen open.
		assertEquals("请选择您的性别", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		click(a, "hreader_ll_select_men");
		click(a, "hreader_select_next_btn");
		assertEquals("CM", DownloadUtils.getSex());
		assertFalse(ShadowLog.getLogsForTag("TCAgent").isEmpty());
		assertEquals(QReaderHomeActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void modifyPreselectsAndNextBroadcasts() {
		DownloadUtils.saveSex("CM");
		final List<Intent> got = new ArrayList<>();
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context c, Intent i) {
						got.add(i);
					}
				}, new IntentFilter("com.reader.tiantianaikan.check.sex"));
		QReaderSelectSexAct a = open(true);
		assertEquals("CM", a.sexValue);
		click(a, "hreader_ll_select_women");
		click(a, "hreader_select_next_btn");
		// LocalBroadcastManager delivers through a main-thread handler, so the looper must run
		// before the receiver sees the broadcast.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("CW", DownloadUtils.getSex());
		assertEquals(1, got.size());
		assertTrue(a.isFinishing());
		// In modify mode the broadcast replaces starting the home screen.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void modifyBackStoresAndCloses() {
		DownloadUtils.saveSex("CW");
		QReaderSelectSexAct a = open(true);
		click(a, "hreader_ll_select_men");
		// Back in modify mode saves the pending choice, so the stored value changes from "CW" to
		// "CM".
		a.onBackPressed();
		assertEquals("CM", DownloadUtils.getSex());
		assertTrue(a.isFinishing());
	}
}
