/*
 * Lets the user pick a sex, shown as two icons, and saves the choice as "CM" or "CW". It runs in
 * two modes, set by the "modify_sex" extra: on first setup, Next opens the home screen and back is
 * ignored; in modify mode the saved value is preselected, and Next broadcasts a check event before
 * closing. The select methods keep the icons and sexValue in step, and onNextClick only saves once
 * a choice exists.
 */
package com.bj.soft.hreader.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bj.soft.hreader.download.DownloadUtils;
import com.bj.soft.hreader.utils.ActivityTransitions;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

public class QReaderSelectSexAct extends QReaderBaseActivity {

	private LinearLayout menContainer;
	private LinearLayout womenContainer;
	private ImageView menIcon;
	private ImageView womenIcon;
	private Button nextButton;
	// select sex ,first time must select,then second time can modify
	boolean modifySex;
	
	/**
	 * Null until one of the select methods runs, which is how onNextClick tells that nothing was
	 * chosen.
	 */
	String sexValue = null;
	
	/**
	 * select men 
	 */
	final void selectMen() {
		int resId = com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "drawable", "hreader_select_men");
		// Each select method sets both icons, so exactly one appears selected after any click.
		menIcon.setImageResource(resId);
		
		resId = com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "drawable", "hreader_unselect_women");
		womenIcon.setImageResource(resId);

		sexValue = "CM";
	}
	
	/**
	 * select women 
	 */
	final void selectWomen() {
		int resId = com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "drawable", "hreader_select_women");
		womenIcon.setImageResource(resId);
		resId = com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "drawable", "hreader_unselect_men");
		menIcon.setImageResource(resId);
		
		sexValue = "CW";
	}
	
	/**
	 * start select sex activity 
	 */
	public static void launchSexSelect(Activity activity, boolean modifySex) {
		Intent intent = new Intent(activity, QReaderSelectSexAct.class);
		intent.putExtra("modify_sex", modifySex);
		activity.startActivity(intent);
		// The transition is applied after startActivity so it animates this switch of screens.
		ActivityTransitions.applyTransition(activity, 
				com.tencent.mm.sdk.openapi.AppHelper.getResId(activity.getApplicationContext(), "anim", "hreader_push_left_in"), 
				com.tencent.mm.sdk.openapi.AppHelper.getResId(activity.getApplicationContext(), "anim", "hreader_push_left_out"));
	}
	
	/**
	 * next button click: save the selected sex and leave
	 */
	static void onNextClick(QReaderSelectSexAct act) {
		// With no choice a toast is shown and the screen stays open.
		if (TextUtils.isEmpty(act.sexValue)) {
			Toast.makeText(act, "请选择您的性别", Toast.LENGTH_LONG).show();
		}
		else {
			DownloadUtils.saveSex(act.sexValue);
			String sex = act.sexValue;
			// The analytics event is sent after the value is saved, and any failure there is
			// printed without stopping navigation.
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("sex", sex);
				DownloadUtils.log("hreaderTest", "onSexClick sex:" + sex);
				TCAgent.onEvent(act, "click_sex", "test", map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// In modify mode the broadcast tells listeners in the same process that the sex
			// changed before the screen closes; otherwise home is started first, so the user is
			// never left without a screen.
			if (act.modifySex) {
				try {
					LocalBroadcastManager.getInstance(act.getApplicationContext())
							.sendBroadcast(new Intent("com.reader.tiantianaikan.check.sex"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				act.finish();
			}
			else {
				QReaderHomeActivity.start(act);
				act.finish();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		DownloadUtils.log("hreaderTest", "onBackPressed");
		// Back only works in modify mode, where it saves the current value, which may still be
		// null, and closes. During first setup the press is ignored, forcing a choice through
		// Next.
		if (modifySex) {
			DownloadUtils.saveSex(sexValue);
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "layout", "hreader_select_sex_act"));
		menContainer = findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "id", "hreader_ll_select_men"));
		womenContainer = findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "id", "hreader_ll_select_women"));
		menIcon = findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "id", "hreader_select_men_iv"));
		int menId = com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "drawable", "hreader_unselect_men");
		// Both icons start unselected; modify mode may then preselect one.
		menIcon.setImageResource(menId);
		womenIcon = findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "id", "hreader_select_women_iv"));
		int womenId = com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "drawable", "hreader_unselect_women");
		womenIcon.setImageResource(womenId);
		nextButton = findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "id", "hreader_select_next_btn"));
		menContainer.setOnClickListener(new MenClickListener(this));
		womenContainer.setOnClickListener(new WomenClickListener(this));
		nextButton.setOnClickListener(new NextClickListener(this));
		
		Intent intent = getIntent();
		if (null != intent) {
			Bundle extras = intent.getExtras();
			// Defaults to false, the first-setup mode, when the extra is absent.
			modifySex = extras.getBoolean("modify_sex", false);
		}
		
		if (modifySex) {
			// read current sex , 
			String sex = DownloadUtils.getSex();
			// A saved value other than "CM" or "CW" leaves both unselected and sexValue null.
			if (TextUtils.equals("CM", sex)) {				
				selectMen();
			}
			else if (TextUtils.equals("CW", sex)) {
				selectWomen();
			}
		}
	}

}
