/*
 * Robolectric tests drive the login screen against a local book server and shadowed Android
 * services. Each test opens the screen through open(), clicks views found by resource name, and
 * checks layout visibility, button state, toast text, whether the screen finishes, and the user
 * stored through HttpUtils. The cases are SMS code login, QQ results, a missing WeChat app, the
 * problem dialog, and phone and code input rules. JUnit builds a new instance for each test
 * method, so the field initializer gives every test its own server. tearDown stops that server and
 * clears the hreader.server property.
 */
package com.bj.soft.hreader.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.bj.soft.hreader.TestBooks;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.tencent.open.utils.HttpUtils;

import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private static final String PHONE = "13800138000";
	/**
	 * Started for every test method, including those that never contact it, and stopped in
	 * tearDown.
	 */
	private bookserver.BookServer server = TestBooks.startServer();
	/**
	 * Collects the jumpurl extra of each login refresh broadcast; phoneLogin expects exactly one
	 * entry.
	 */
	private final List<String> jumps = new ArrayList<>();

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("hreader.server");
	}

	/**
	 * Calls startLogin on a bare host activity and captures the intent it starts, so the login
	 * screen is built with exactly the extras startLogin puts in.
	 */
	private static QReaderLoginActivity open(String jumpUrl) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		QReaderLoginActivity.startLogin(host, jumpUrl);
		Intent i = shadowOf(host).getNextStartedActivity();
		return Robolectric.buildActivity(QReaderLoginActivity.class, i).setup().get();
	}

	/**
	 * Resolves ids by name at run time through AppHelper.getResId instead of through generated R
	 * constants.
	 */
	private static View view(Activity a, String id) {
		return a.findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(a, "id", id));
	}

	private static void type(Activity a, String id, String text) {
		((TextView) view(a, id)).setText(text);
	}

	/**
	 * Advances the paused main looper's clock so delayed posts, such as countdown ticks, run at
	 * once without real waiting.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void phoneLogin() {
		// Registered before the screen opens so the broadcast sent on a successful login is not
		// missed.
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context c, Intent i) {
						jumps.add(i.getStringExtra("jumpurl"));
					}
				}, new IntentFilter("com.reader.tiantianaikan.login.refresh"));
		QReaderLoginActivity a = open("http://jump/1");
		view(a, "hreader_iv_login_mobile").performClick();
		assertEquals(View.VISIBLE, a.phoneInputLayout.getVisibility());
		assertEquals(View.GONE, a.selectTypeLayout.getVisibility());
		type(a, "hreader_edit_input_phone", PHONE);
		a.verifyCodeButton.performClick();
		// Requesting a code disables the button and shows a 60-second countdown label.
		assertFalse(a.verifyCodeButton.isEnabled());
		assertEquals("60秒后重新获取", a.verifyCodeButton.getText().toString());
		// Returns once the server has recorded a code for this phone and a toast has appeared,
		// meaning the request has completed.
		TestBooks.waitFor(() -> server.lastCode(PHONE) != null && ShadowToast.shownToastCount() > 0);
		// Sixty seconds of looper time runs the whole countdown, after which the button is enabled
		// again with its idle label.
		idle(60000);
		assertTrue(a.verifyCodeButton.isEnabled());
		assertEquals("获取验证码", a.verifyCodeButton.getText().toString());

		String code = server.lastCode(PHONE);
		// Chooses a code that cannot match: "1111" when the server sent "0000", otherwise "0000".
		type(a, "hreader_get_verify_code_edit", code.equals("0000") ? "1111" : "0000");
		a.mobileLoginButton.performClick();
		TestBooks.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		type(a, "hreader_get_verify_code_edit", code);
		a.mobileLoginButton.performClick();
		TestBooks.waitFor(a::isFinishing);
		QReaderUserInfo u = HttpUtils.getUser();
		assertTrue(u.mIsLogin);
		// Login type 1 follows a phone login; the QQ test below expects 2.
		assertEquals(1, u.mLoginType);
		assertEquals(PHONE, u.mPhone);
		// The list's string form checks that exactly one broadcast arrived and that it carried the
		// url passed to open.
		assertEquals("[http://jump/1]", jumps.toString());
	}

	@Test
	public void qqLoginThroughServer() {
		QReaderLoginActivity a = open("");
		view(a, "login_ll_qq").performClick();
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		// The QQ click starts an activity for result with request code 10100. The result fed back
		// uses code 11101 with a key_response JSON whose ret is 0.
		assertEquals(10100, r.requestCode);
		shadowOf(a).receiveResult(r.intent, 11101, new Intent().putExtra("key_response",
				"{\"ret\":0,\"access_token\":\"tk\",\"openid\":\"op\"}"));
		TestBooks.waitFor(a::isFinishing);
		assertEquals(2, HttpUtils.getUser().mLoginType);
		assertTrue(HttpUtils.getUser().mIsLogin);
	}

	@Test
	public void qqFailuresToastAndClose() {
		// Each row holds a result code, the data intent, and the expected toast. A nonzero ret
		// shows its msg, a cancel with null data shows the cancel text, and an error code and
		// message are joined by a space.
		Object[][] cases = { { 11101, new Intent().putExtra("key_response", "{\"ret\":100,\"msg\":\"授权过期\"}"), "授权过期" },
				{ Activity.RESULT_CANCELED, null, "登录取消" },
				{ 11101, new Intent().putExtra("key_error_code", 3).putExtra("key_error_msg", "网络错误"), "3 网络错误" } };
		for (Object[] c : cases) {
			QReaderLoginActivity a = open("");
			view(a, "login_ll_qq").performClick();
			shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, (Integer) c[0], (Intent) c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			assertTrue(a.isFinishing());
		}
		// No failure case may leave a stored user.
		assertNull(HttpUtils.getUser());
	}

	@Test
	public void weChatMissingTellsTheUser() {
		QReaderLoginActivity a = open("");
		view(a, "login_ll_wx").performClick();
		// No WeChat app is installed under Robolectric, so the click shows an install hint and the
		// screen stays open.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("安装微信"));
		assertFalse(a.isFinishing());
	}

	@Test
	public void problemShowsServiceAndCloseStopsCountdown() {
		// The stored user's ID is what the problem dialog shows.
		QReaderUserInfo u = new QReaderUserInfo();
		u.mUserId = "u42";
		HttpUtils.saveUser(u);
		QReaderLoginActivity a = open("");
		view(a, "hreader_tv_login_problem").performClick();
		assertEquals("用户ID：u42", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		view(a, "hreader_iv_login_mobile").performClick();
		type(a, "hreader_edit_input_phone", PHONE);
		a.verifyCodeButton.performClick();
		// Closing during a countdown clears countdownTask and finishes the screen. Three seconds
		// of looper time later, the label shows the idle text instead of a countdown value.
		view(a, "hreader_iv_dialog_close").performClick();
		assertNull(a.countdownTask);
		assertTrue(a.isFinishing());
		idle(3000);
		assertEquals("获取验证码", a.verifyCodeButton.getText().toString());
	}

	@Test
	public void inputRules() {
		QReaderLoginActivity a = open("");
		// Ten digits leave the code button disabled and eleven enable it. A padded " 12 " keeps
		// login disabled and "1234" enables it.
		type(a, "hreader_edit_input_phone", "1380013800");
		assertFalse(a.verifyCodeButton.isEnabled());
		type(a, "hreader_edit_input_phone", "13800138000");
		assertTrue(a.verifyCodeButton.isEnabled());
		type(a, "hreader_get_verify_code_edit", " 12 ");
		assertFalse(a.mobileLoginButton.isEnabled());
		type(a, "hreader_get_verify_code_edit", "1234");
		assertTrue(a.mobileLoginButton.isEnabled());
		a.verifyCodeButton.performClick();
		// Changing the number while a countdown runs keeps the code button disabled.
		type(a, "hreader_edit_input_phone", "13800138001");
		assertFalse(a.verifyCodeButton.isEnabled());
		// Waits for the request's toast so the background request finishes before the test ends.
		TestBooks.waitFor(() -> ShadowToast.shownToastCount() > 0);
	}
}
