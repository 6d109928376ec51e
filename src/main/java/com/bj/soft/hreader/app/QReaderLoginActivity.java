/*
 * Login screen offering WeChat, QQ and mobile-number login. onCreate resolves every view by
 * resource name, wires a separate listener class to each control, and prepares the QQ and WeChat
 * SDK objects. Those listeners and callbacks reach back into the package-visible fields, such as
 * phoneEdit, the two buttons, the two layouts and countdownTask, to change the screen. The jump
 * URL travels in the "jumpurl" extra into the screen and back out in the login refresh broadcast.
 */
package com.bj.soft.hreader.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bj.soft.hreader.download.DownloadUtils;

/**
 * 登录验证
 **/
public class QReaderLoginActivity extends QReaderBaseActivity{

	private ImageView closeImage;
	private LinearLayout wxLoginLayout;
	private LinearLayout qqLoginLayout;
	private LinearLayout mobileLoginLayout;
	RelativeLayout selectTypeLayout;
	private ImageView mobileLoginIcon;
	EditText phoneEdit;
	private EditText verifyCodeEdit;
	RelativeLayout phoneInputLayout;
	
	Button verifyCodeButton;
	
	Button mobileLoginButton;
	
	private TextView problemText;
	
	/**
	 * Only set from outside this file. cancelCountdownTask cancels it and clears it to null.
	 */
	LoginRequest countdownTask;
	
	/**
	 * Starts empty. onCreate replaces it with the "jumpurl" extra when extras exist, and
	 * Bundle.getString gives null if that key is missing.
	 */
	String jumpUrl = "";
	
	// QQ 登陆 
	com.tencent.tauth.Tencent tencentAuth;
	/**
	 * Assigned only after the Tencent instance is created, so it stays null if that step throws.
	 */
	QQLoginListener qqListener;
    
    com.tencent.mm.sdk.openapi.IWXAPI wxApi;
    
    /**
     * 跳转登陆 
     * @param activity 上层活动界面引用 
     * @param jumpUrl 跳转链接 
     */
    public static void startLogin(Activity activity, String jumpUrl) {
    	Intent intent = new Intent(activity, QReaderLoginActivity.class);
    	// The extra key must match the "jumpurl" key read back in onCreate.
    	intent.putExtra("jumpurl", jumpUrl);
    	activity.startActivity(intent);
    }    
       
    public static void sendLoginRefresh(Context context, String jumpUrlStr) {
    	try {
    		// LocalBroadcastManager delivers only to receivers registered in this process. Any
    		// failure is printed and the broadcast is skipped.
    		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
	        Intent intent = new Intent("com.reader.tiantianaikan.login.refresh");
	        intent.putExtra("jumpurl", jumpUrlStr);
	        manager.sendBroadcast(intent);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }		
    
    // 取消并释放当前的任务
    static void cancelCountdownTask(QReaderLoginActivity activity) {
    	try {
    		// The null check and the reset to null make repeated calls harmless; a second call
    		// finds no task.
    		if (activity.countdownTask != null) {
    			activity.countdownTask.cancel();
    			activity.countdownTask = null;
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// QQ授权回调
        QQLoginListener listener = qqListener;
        com.tencent.open.a.f.c("openSDK_LOG.Tencent", "onActivityResultData() reqcode = " + requestCode + ", resultcode = " + resultCode + ", data = null ? " + (data == null) + ", listener = null ? " + (listener == null));
        // The listener passed to the SDK may be null if QQ setup in onCreate failed.
        com.tencent.connect.common.c.a().a(requestCode, resultCode, data, listener);

        // 如果是登录的回调,则执行下面这句话
        if ((requestCode == 10100) && (resultCode == 11101)) {
            // Runs only for the login request and result codes, which must both match.
            com.tencent.open.a.f.c("openSDK_LOG.Tencent", "handleLoginData() data = null ? " + (data == null) + ", listener = null ? " + (listener == null));
            com.tencent.connect.common.c.a(data, listener);
        }		
	}   

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "layout", "hreader_login_activity"));
		
		// Views are found through resource ids looked up by name at runtime rather than through
		// generated constants.
		closeImage = findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "id", "hreader_iv_dialog_close"));
		wxLoginLayout = findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "id", "login_ll_wx"));
		qqLoginLayout = findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "id", "login_ll_qq"));
		mobileLoginLayout = findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "id", "login_ll_mobile"));
		selectTypeLayout = findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "id", "hreader_select_login_type_rl"));
		phoneInputLayout = findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "id", "hreader_input_phone_rl"));
		mobileLoginIcon = findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "id", "hreader_iv_login_mobile"));
		phoneEdit = findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "id", "hreader_edit_input_phone"));
		verifyCodeEdit = findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "id", "hreader_get_verify_code_edit"));
		verifyCodeButton = findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "id", "hreader_btn_get_verify_code"));
		mobileLoginButton = findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "id", "hreader_btn_mobile_login"));
		problemText = findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "id", "hreader_tv_login_problem"));
		
		closeImage.setOnClickListener(new LoginCloseListener(this));
		wxLoginLayout.setOnClickListener(new WxLoginClickListener(this));
		qqLoginLayout.setOnClickListener(new QqLoginClickListener(this));
		
		mobileLoginIcon.setOnClickListener(new MobileIconClickListener(this));
		mobileLoginLayout.setOnClickListener(new MobileLayoutClickListener(this));
		verifyCodeButton.setOnClickListener(new VerifyCodeClickListener(this));
		mobileLoginButton.setOnClickListener(new MobileLoginClickListener(this));
		problemText.setOnClickListener(new ProblemClickListener(this));
		// The verification code field, not the phone field, drives PhoneInputWatcher, so the login
		// button depends on the code length.
		verifyCodeEdit.addTextChangedListener(new PhoneInputWatcher(this));
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		
		// Both action buttons start disabled; the code button is also greyed, and other listeners
		// enable them.
		verifyCodeButton.setEnabled(false);
		verifyCodeButton.setTextColor(Color.parseColor("#ffcccccc"));
		mobileLoginButton.setEnabled(false);
		
		String originalText = "登录有问题?联系客服";
		SpannableString s = new SpannableString(originalText);  
		UnderlineSpan span = new UnderlineSpan();
		// The prefix "登录有问题?" is six characters, so the underline covers indexes 6 to 10, which is
		// only "联系客服".
		s.setSpan(span, 6, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);  
		problemText.setText(s);
		
		// The screen opens on the login-type chooser, with the phone input and mobile layout
		// hidden.
		selectTypeLayout.setVisibility(View.VISIBLE);
		phoneInputLayout.setVisibility(View.GONE);
		mobileLoginLayout.setVisibility(View.GONE);
		
		// 读取跳转链接
		Intent intent = getIntent();
		if (null != intent) {
			Bundle extras = intent.getExtras();
			if (null != extras) {
				// The URL is logged as read, so a missing key logs null.
				this.jumpUrl = extras.getString("jumpurl");	
				DownloadUtils.log("hreaderTest", "get jumpurl:" + this.jumpUrl);
			}
		}		
		
	    // 注册QQ
	    try {
			tencentAuth = com.tencent.tauth.Tencent.createInstance(com.tencent.mm.sdk.openapi.AppHelper.getQqAppId(this.getApplicationContext()), this.getApplicationContext());
			qqListener = new QQLoginListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	    // 注册微信  
	    try {
	    	String wechatId = com.tencent.mm.sdk.openapi.AppHelper.getWxAppId(this.getApplicationContext());
			wxApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this.getApplicationContext(), wechatId);
			// The registration result is only logged; a false value does not stop the screen.
			boolean registered = wxApi.registerApp(wechatId);
			DownloadUtils.log("hreaderTest", "registerApp:" + registered);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
