/*
 * Runs the app's launch path under Robolectric against a local BookServer serving stubs/books.
 * Each test launches the splash, waits until it starts another activity, opens that activity with
 * the same intent and checks which screen it is. The start helper also prints the visible texts
 * and saves a 720 x 1280 render to target/start-screen.png. Native graphics mode makes that render
 * hold real pixels, and the qualifiers (360 x 640 dp at xhdpi) match that pixel size.
 */
package com.bj.soft.hreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bj.soft.hreader.app.QReaderHomeActivity;
import com.bj.soft.hreader.app.QReaderSelectSexAct;
import com.bj.soft.hreader.app.QReaderSplashActivity;
import com.bj.soft.hreader.download.DownloadUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import bookserver.BookServer;

/** The start: the splash under Robolectric against the book server stand-in over stubs/books (README). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {
	private BookServer server;

	@Before
	public void startServer() {
		// Port 0 is passed and getPort is read afterwards; the app learns the real port from the
		// hreader.server system property.
		server = new BookServer(new File("stubs/books"), 0);
		server.start();
		System.setProperty("hreader.server", "http://127.0.0.1:" + server.getPort());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void newInstall() throws Exception {
		Activity screen = start();
		assertEquals(QReaderSelectSexAct.class, screen.getClass());
	}

	@Test
	public void returningUser() throws Exception {
		start();
		// The first launch runs with no saved choice; saving a sex choice makes the second launch
		// go to the home screen.
		DownloadUtils.saveSex("CM");
		Activity screen = start();
		assertEquals(QReaderHomeActivity.class, screen.getClass());
		ListView shelf = (ListView) screen.findViewById(
				screen.getResources().getIdentifier("bookshelf_listview", "id", screen.getPackageName()));
		assertTrue(shelf.getAdapter().getCount() > 0);
	}

	/** Launches the splash, lets it run, opens the screen it hands over to, reports and saves it. */
	private Activity start() throws Exception {
		QReaderSplashActivity splash = Robolectric.buildActivity(QReaderSplashActivity.class).setup().get();
		Intent next = null;
		// Up to 100 rounds: idleFor moves the main looper's clock 100 ms ahead, while the real
		// sleep gives background work time to finish.
		for (int i = 0; i < 100 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertTrue("the splash moved on", splash.isFinishing());
		Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(cls, next).setup().get();
		// Thirty more rounds let the opened screen load its content before it is inspected.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		View root = screen.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("Screen opened: " + cls.getSimpleName() + "\nIt shows:" + texts);
		// Measured and laid out at exactly 720 x 1280, so the render does not depend on the
		// window's own size.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start-screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return screen;
	}

	private static void collectTexts(View view, StringBuilder texts) {
		// An invisible view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
