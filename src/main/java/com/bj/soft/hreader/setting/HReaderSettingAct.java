/*
 * Settings screen of the reader. onCreate finds every view by resource name, draws each switch
 * from its stored preference and attaches one small listener class per row. The listeners read and
 * change the package-visible switch views and userInfo directly, and call back into
 * checkBookUpdate, showConfirmDialog and the base class's dialogs. Opening plays the push-left
 * animations and closing plays the push-right ones. userInfo is reloaded on each resume so the
 * customer-service entry sees the current user.
 */
package com.bj.soft.hreader.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bj.soft.hreader.app.BookUpdateHelper;
import com.bj.soft.hreader.app.QReaderBaseActivity;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.download.DownloadUtils;
import com.bj.soft.hreader.utils.ActivityTransitions;
import com.tencent.mm.sdk.openapi.AppHelper;
import com.tencent.open.utils.HttpUtils;

public class HReaderSettingAct extends QReaderBaseActivity {
    /**
     * These switch views are package-visible so the toggle listeners can swap their images
     * directly.
     */
    ImageView autoBuySwitch;
    ImageView deleteSwitch;
    ImageView followLightSwitch;
    ImageView nightModeSwitch;
    ImageView showMarketSwitch;
    /**
     * Current user from HttpUtils.getUser, replaced in every onResume; it is null before the first
     * resume.
     */
    QReaderUserInfo userInfo;
    /**
     * The row and button views below are used only inside onCreate, to attach listeners or set
     * text and progress, so they stay private.
     */
    private LinearLayout autoBuyLayout;
    private LinearLayout backLayout;
    private LinearLayout cleanCacheLayout;
    private LinearLayout deleteBookLayout;
    private LinearLayout followLightLayout;
    private LinearLayout nightModeLayout;
    private Button logoutButton;
    private LinearLayout readPreferenceLayout;
    private TextView rightText;
    private SeekBar screenLightSeekBar;
    private LinearLayout showMarketLayout;
    private TextView titleText;
    private LinearLayout updateShelfLayout;

    public HReaderSettingAct() {
        super();
        // userInfo starts null, and CustomerServiceClickListener treats null as having no user id.
        userInfo = null;
    }

    /**
     * Entry point from another activity. It starts this screen and then applies the
     * hreader_push_left_in and hreader_push_left_out animations, which pair with the push-right
     * animations in finish.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, HReaderSettingAct.class));
        ActivityTransitions.overrideTransition(
                activity,
                AppHelper.getResId(activity.getApplicationContext(),
                        "anim", "hreader_push_left_in"),
                AppHelper.getResId(activity.getApplicationContext(),
                        "anim", "hreader_push_left_out"));
    }

    // Gives the listener classes access to the base class's confirmation dialog.
    void showConfirmDialog(String message, View.OnClickListener confirmListener) {
        // Forwards to showWxtsDialog with true and a null second listener; the given listener is
        // the one that acts on confirmation.
        showWxtsDialog(message, true, confirmListener, null);
    }

    /**
     * First step of the shelf update chain. It queries the shelf books, and BookListResultHandler
     * then either checks them for updates or hides the progress dialog shown by
     * CheckUpdateClickListener.
     */
    protected final void checkBookUpdate() {
        BookUpdateHelper.queryBooks(this, new BookListResultHandler(this));
    }

    /**
     * Overriding finish means every close of this screen, including LogoutClickListener's, plays
     * the push-right animations after super.finish.
     */
    public void finish() {
        super.finish();
        ActivityTransitions.overrideTransition(
                this,
                AppHelper.getResId(getApplicationContext(), "anim",
                        "hreader_push_right_in"),
                AppHelper.getResId(getApplicationContext(), "anim",
                        "hreader_push_right_out"));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every view id are looked up by name through AppHelper.getResId rather
        // than by R constants, so each string must match a resource in the packaged layout.
        setContentView(AppHelper.getResId(getApplicationContext(),
                "layout", "hreader_setting_act"));
        backLayout = findViewById(AppHelper.getResId(
                getApplicationContext(), "id", "hreader_ll_back"));
        titleText = findViewById(AppHelper.getResId(
                getApplicationContext(), "id", "hreader_tv_title"));
        deleteBookLayout = findViewById(AppHelper.getResId(
                getApplicationContext(), "id", "delete_ll_book"));
        deleteSwitch = findViewById(AppHelper.getResId(
                getApplicationContext(), "id", "iv_delete_switch"));
        screenLightSeekBar = findViewById(AppHelper.getResId(
                getApplicationContext(), "id", "seekbar_screen_light"));
        nightModeLayout = findViewById(AppHelper.getResId(
                getApplicationContext(), "id", "ll_night_mode"));
        nightModeSwitch = findViewById(AppHelper.getResId(
                getApplicationContext(), "id", "iv_nightmode_switch"));
        followLightLayout = findViewById(AppHelper.getResId(
                getApplicationContext(), "id", "follow_ll_setting_light"));
        followLightSwitch = findViewById(AppHelper.getResId(
                getApplicationContext(), "id", "iv_follow_setting_light"));
        cleanCacheLayout = findViewById(AppHelper.getResId(
                getApplicationContext(), "id", "ll_clean_cache"));
        rightText = findViewById(AppHelper.getResId(
                getApplicationContext(), "id", "hreader_tv_right"));
        autoBuyLayout = findViewById(AppHelper.getResId(
                getApplicationContext(), "id", "ll_auto_buy"));
        autoBuySwitch = findViewById(AppHelper.getResId(
                getApplicationContext(), "id", "iv_auto_buy_switch"));
        updateShelfLayout = findViewById(AppHelper.getResId(
                getApplicationContext(), "id", "ll_update_shelf_book"));
        showMarketLayout = findViewById(AppHelper.getResId(
                getApplicationContext(), "id", "ll_show_market"));
        showMarketSwitch = findViewById(AppHelper.getResId(
                getApplicationContext(), "id", "iv_show_market"));
        readPreferenceLayout = findViewById(AppHelper.getResId(
                getApplicationContext(), "id", "ll_read_preference"));
        logoutButton = findViewById(AppHelper.getResId(
                getApplicationContext(), "id", "hreader_logout_btn"));

        // All views are found before any listener is attached, so the fields the listeners touch
        // are already set when a click arrives.
        backLayout.setOnClickListener(new BackClickListener(this));
        deleteBookLayout.setOnClickListener(new DeleteSwitchClickListener(this));
        nightModeLayout.setOnClickListener(new NightModeClickListener(this));
        followLightLayout.setOnClickListener(new FollowLightClickListener(this));
        rightText.setOnClickListener(new CustomerServiceClickListener(this));
        autoBuyLayout.setOnClickListener(new AutoBuyClickListener(this));
        cleanCacheLayout.setOnClickListener(new CleanCacheClickListener(this));
        updateShelfLayout.setOnClickListener(new CheckUpdateClickListener(this));
        showMarketLayout.setOnClickListener(new ShowMarketClickListener(this));
        readPreferenceLayout.setOnClickListener(new SelectSexClickListener(this));
        logoutButton.setOnClickListener(new LogoutClickListener(this));
        titleText.setText("设置");
        rightText.setText("联系客服");
        // The right-hand title text is the customer-service entry.
        rightText.setVisibility(View.VISIBLE);

        // Each switch image is drawn from its stored flag here, and the listeners then keep image
        // and flag in step on every tap.
        if (DownloadUtils.isDeleteBookEnabled()) {
            final int switchOnId = AppHelper.getResId(getApplicationContext(), "drawable", "hreader_switch_on");
            deleteSwitch.setImageResource(switchOnId);
        } else {
            final int switchOffId = AppHelper.getResId(getApplicationContext(), "drawable", "hreader_switch_off");
            deleteSwitch.setImageResource(switchOffId);
        }
        if (DownloadUtils.isNightModeEnabled()) {
            final int switchOnId = AppHelper.getResId(getApplicationContext(), "drawable", "hreader_switch_on");
            nightModeSwitch.setImageResource(switchOnId);
        } else {
            final int switchOffId = AppHelper.getResId(getApplicationContext(), "drawable", "hreader_switch_off");
            nightModeSwitch.setImageResource(switchOffId);
        }
        // The seek bar starts at the stored brightness level; its listener comes after, so opening
        // the screen changes no brightness.
        final int screenLight = DownloadUtils.getScreenLight(getApplicationContext());
        screenLightSeekBar.setProgress(screenLight);
        screenLightSeekBar.setOnSeekBarChangeListener(new ScreenLightSeekListener(this));
        // The on and off drawable ids are resolved once here and shared by the last three
        // switches.
        final boolean followLight = DownloadUtils.isFollowLightEnabled();
        final int switchOnId1 = AppHelper.getResId(getApplicationContext(), "drawable", "hreader_switch_on");
        final int switchOffId1 = AppHelper.getResId(getApplicationContext(), "drawable", "hreader_switch_off");
        if (followLight) {
            followLightSwitch.setImageResource(switchOnId1);
        } else {
            followLightSwitch.setImageResource(switchOffId1);
        }
        if (DownloadUtils.isAutoBuyEnabled()) {
            autoBuySwitch.setImageResource(switchOnId1);
        } else {
            autoBuySwitch.setImageResource(switchOffId1);
        }
        if (DownloadUtils.isShowMarketEnabled()) {
            showMarketSwitch.setImageResource(switchOnId1);
        } else {
            showMarketSwitch.setImageResource(switchOffId1);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * userInfo is reloaded on every resume, so after returning from another screen any click that
     * reads it sees the current user.
     */
    protected void onResume() {
        super.onResume();
        userInfo = HttpUtils.getUser();
    }

    protected void onStop() {
        super.onStop();
    }
}
