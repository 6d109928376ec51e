/*
 * Shows the list of promoted apps as a full-screen screen. onCreate resolves views by resource
 * name and wires the back and acknowledge buttons. It then either warns that the network is down,
 * or loads the market items and passes them to showItems. showItems lists the app names and hands
 * a tapped entry to MarketAdvHelper.confirmDownload, or swaps in the empty-state panel when there
 * are no items.
 */
package com.bj.soft.hreader.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bj.soft.hreader.app.QReaderBaseActivity;
import com.bj.soft.hreader.download.DownloadUtils;

import java.util.ArrayList;
import java.util.List;

public class QRMarketListAct extends QReaderBaseActivity {
	private LinearLayout backLayout;
	private ListView advListView;
	private TextView titleView;
	private LinearLayout noMoreWelfareLayout;
	private TextView noMoreWelfareText;
	private Button knowButton;
	
	public static void start(Context context) {
		context.startActivity(new Intent(context, QRMarketListAct.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "layout", "hpay_adv_list_act"));
		backLayout = findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "id", "hreader_ll_back"));
		advListView = findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "id", "hpay_adv_lv"));
		titleView = findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "id", "hreader_tv_title"));
		noMoreWelfareLayout = findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "id", "hpay_ll_no_more_welfare"));
		noMoreWelfareText = findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "id", "hpay_tv_no_more_welfare"));
		knowButton = findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "id", "hpay_btn_iknow"));
		
		backLayout.setOnClickListener(new BackClickListener(this));
		knowButton.setOnClickListener(new KnowClickListener(this));
		 
		titleView.setText("更多福利");
		// The starting state shows the list and hides the empty panel; showItems reverses this
		// when there are no items.
		noMoreWelfareLayout.setVisibility(View.GONE);
		advListView.setVisibility(View.VISIBLE);
		noMoreWelfareText.setText("福利已经被领完了");
		// When offline, only a toast is shown: no items are loaded and the list stays visible but
		// empty.
		if(!DownloadUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "糟糕，网络有点不对劲，请检查网络是否连接", Toast.LENGTH_LONG).show();
		} else {
			showProgressDialog("正在获取");
			// The items are fetched and shown on the calling thread, in the same call that opened
			// the progress dialog.
			showItems(DownloadUtils.getMarketItems(this));
		}
	}

	/** 按名称列出推广条目，点一条确认后下载；没有条目时显示福利已领完 */
	private void showItems(final List<QReaderMarketItem> items) {
		// The progress dialog is hidden before either branch, so it never stays up after the items
		// are shown.
		hideProgressDialog();
		if (items.isEmpty()) {
			advListView.setVisibility(View.GONE);
			noMoreWelfareLayout.setVisibility(View.VISIBLE);
			return;
		}
		// Names are added in item order, so a list position indexes the same entry in items.
		List<String> names = new ArrayList<String>();
		for (QReaderMarketItem item : items) {
			names.add(item.appShortCutName);
		}
		advListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		// The lambda captures items itself, so a tap at position p confirms the download of
		// items.get(p) by name and URL.
		advListView.setOnItemClickListener((parent, view, position, id) -> MarketAdvHelper.confirmDownload(this,
				items.get(position).appShortCutName, items.get(position).appDownloadUrl));
	}
	
}
