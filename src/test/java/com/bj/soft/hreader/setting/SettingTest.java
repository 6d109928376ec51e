/*
 * Robolectric tests of the settings screen, which open() reaches from the home activity by
 * clicking the user tab and then the right icon, building HReaderSettingAct from the intent that
 * fires. view() looks up views by id name, shows() tells which switch drawable an ImageView was
 * created from, and layers() counts the children of the content frame. Each test checks one part
 * of the screen: switches and their stored values, brightness, cache cleaning, shelf updates, the
 * user id dialog, the sex preference, logout and back.
 */
package com.bj.soft.hreader.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.bj.soft.hreader.TestBooks;
import com.bj.soft.hreader.app.*;
import com.bj.soft.hreader.bean.*;
import com.bj.soft.hreader.download.DownloadUtils;
import com.tencent.mm.sdk.openapi.AppHelper;
import com.tencent.open.utils.HttpUtils;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * JUnit builds a new instance for each test, so this starts one server per test. tearDown
     * stops it and clears the hreader.server system property so no later test sees it.
     */
    private bookserver.BookServer server = TestBooks.startServer();

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("hreader.server");
    }

    // home, user tab, right icon
    private static HReaderSettingAct open() {
        QReaderHomeActivity home = Robolectric.buildActivity(QReaderHomeActivity.class).setup().get();
        view(home, "hreader_ll_user").performClick();
        // Runs the tasks the tab switch queued on the main looper before the right icon is looked
        // up and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        view(home, "hreader_tv_right").performClick();
        Intent i = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(HReaderSettingAct.class, i).setup().get();
    }

    private static View view(Activity a, String id) {
        return a.findViewById(AppHelper.getResId(a, "id", id));
    }

    private static boolean shows(Activity a, String id, boolean on) {
        // Compares the resource id the switch image was created from with hreader_switch_on or
        // hreader_switch_off, chosen by on.
        int res = AppHelper.getResId(a, "drawable", on ? "hreader_switch_on" : "hreader_switch_off");
        return shadowOf(((ImageView) view(a, id)).getDrawable()).getCreatedFromResId() == res;
    }

    private static int layers(Activity a) {
        return ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount();
    }

    @Test
    public void switchesFlipImageAndStoredValue() {
        // Pairs of row and switch image in the order of stored: row 2i is clicked, and image 2i+1
        // is checked against supplier i. For example, i = 1 gives ll_night_mode,
        // iv_nightmode_switch and isNightModeEnabled.
        String[] rows = { "delete_ll_book", "iv_delete_switch", "ll_night_mode", "iv_nightmode_switch",
                "follow_ll_setting_light", "iv_follow_setting_light", "ll_auto_buy", "iv_auto_buy_switch",
                "ll_show_market", "iv_show_market" };
        BooleanSupplier[] stored = { DownloadUtils::isDeleteBookEnabled, DownloadUtils::isNightModeEnabled,
                DownloadUtils::isFollowLightEnabled, DownloadUtils::isAutoBuyEnabled, DownloadUtils::isShowMarketEnabled };
        HReaderSettingAct a = open();
        // The content frame holds one layer at first. Flipping the five switches adds one, and a
        // second settings screen opened afterwards also starts with two, so that layer comes with
        // the stored settings and not only with the click.
        assertEquals(1, layers(a));
        for (int i = 0; i < stored.length; i++) {
            boolean was = stored[i].getAsBoolean();
            assertTrue(shows(a, rows[2 * i + 1], was));
            view(a, rows[2 * i]).performClick();
            assertEquals(!was, stored[i].getAsBoolean());
            assertTrue(shows(a, rows[2 * i + 1], !was));
        }
        assertEquals(2, layers(a));
        // A second screen reads the values back: each image must match what the first screen
        // stored.
        HReaderSettingAct b = open();
        for (int i = 0; i < stored.length; i++) {
            assertTrue(shows(b, rows[2 * i + 1], stored[i].getAsBoolean()));
        }
        assertEquals(2, layers(b));
    }

    @Test
    public void brightnessDragAppliesAndStores() {
        HReaderSettingAct a = open();
        // -1 means the window does not override brightness, so the system level applies until the
        // bar is used.
        assertEquals(-1f, a.getWindow().getAttributes().screenBrightness, 0f);
        SeekBar sb = (SeekBar) view(a, "seekbar_screen_light");
        assertEquals(255, sb.getMax());
        SeekBar.OnSeekBarChangeListener l = shadowOf(sb).getOnSeekBarChangeListener();
        // The listener's start and stop callbacks are called by hand around setProgress to mimic a
        // drag.
        l.onStartTrackingTouch(sb);
        sb.setProgress(200);
        l.onStopTrackingTouch(sb);
        // Progress 200 on a 0 to 255 bar sets window brightness to 200/255, about 0.784, stores
        // 200 and turns follow-system light off, which the switch image then shows.
        assertEquals(200 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(200, DownloadUtils.getScreenLight(a));
        assertFalse(DownloadUtils.isFollowLightEnabled());
        assertTrue(shows(a, "iv_follow_setting_light", false));
    }

    @Test
    public void storedBrightnessAppliesOnEveryScreen() {
        // The values are stored before the home screen is built, so home applies them at once:
        // 100/255, about 0.392.
        DownloadUtils.setBooleanPref("pre_key_follow_setting_light", false);
        DownloadUtils.setIntPref("pre_key_screen_light", 100);
        Activity home = Robolectric.buildActivity(QReaderHomeActivity.class).setup().get();
        assertEquals(100 / 255f, home.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void cleanCacheAfterConfirm() {
        HReaderSettingAct a = open();
        // One new directory goes under each of the cache, book and temp paths. mkdirs returning
        // true shows that none existed beforehand.
        File[] dirs = { new File(DownloadUtils.getCacheDirectory(), "x"), new File(DownloadUtils.getBookDirectory(), "x"),
                new File(DownloadUtils.getTempDirPath(), "x") };
        for (File d : dirs) {
            assertTrue(d.mkdirs());
        }
        view(a, "ll_clean_cache").performClick();
        // The dialog's confirm button starts the cleaning. The wait for its "cache cleaned
        // successfully" toast comes before the directories are checked.
        ShadowDialog.getLatestDialog().findViewById(AppHelper.getResId(a, "id", "hpay_btn_confirm")).performClick();
        TestBooks.waitFor(() -> "缓存清理成功".equals(ShadowToast.getTextOfLatestToast()));
        for (File d : dirs) {
            assertFalse(d.exists());
        }
    }

    @Test
    public void checkUpdates() {
        HReaderSettingAct a = open();
        // the home shelves the server's starter books
        TestBooks.waitFor(() -> !DownloadUtils.getShelfBooks().isEmpty());
        // With books on the shelf, the update row toasts "books updated". After every shelf book
        // is deleted, the same row toasts that the shelf is empty and books should be added.
        view(a, "ll_update_shelf_book").performClick();
        TestBooks.waitFor(() -> "图书已更新".equals(ShadowToast.getTextOfLatestToast()));
        for (QReaderBookInfo b : DownloadUtils.getShelfBooks()) {
            DownloadUtils.deleteShelfBook(b.mBookId);
        }
        view(a, "ll_update_shelf_book").performClick();
        TestBooks.waitFor(() -> "书架没有图书,请添加书籍阅读吧".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void serviceSexLogoutAndBack() {
        QReaderUserInfo u = new QReaderUserInfo();
        u.mUserId = "u5";
        // The user is saved before the screen opens, so the right title button shows a dialog
        // reading "user ID: u5".
        HttpUtils.saveUser(u);
        HReaderSettingAct a = open();
        view(a, "hreader_tv_right").performClick();
        assertEquals("用户ID：u5", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The reading preference row opens QReaderSelectSexAct with modify_sex set to true, and
        // logout starts the login screen and finishes settings.
        view(a, "ll_read_preference").performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(QReaderSelectSexAct.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("modify_sex", false));
        view(a, "hreader_logout_btn").performClick();
        assertEquals(QReaderLoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        HReaderSettingAct b = open();
        // Back finishes the screen with hreader_push_right_out as its exit animation.
        view(b, "hreader_ll_back").performClick();
        assertTrue(b.isFinishing());
        assertEquals(AppHelper.getResId(b, "anim", "hreader_push_right_out"), shadowOf(b).getPendingTransitionExitAnimationResourceId());
    }
}
