package com.bj.soft.hreader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import bookserver.BookServer;

/** Test fixture: the book server stand-in over two generated books, and a wait helper. */
public final class TestBooks {

	private TestBooks() {
	}

	/**
	 * Starts the book server on a temp root holding "b1" (5 chapters of ~3000 chars, VIP from 4, CM)
	 * and "b2" (3 chapters, no VIP, CW), and points the app at it. Stop it with server.stop().
	 */
	public static BookServer startServer() {
		try {
			File root = Files.createTempDirectory("books").toFile();
			root.deleteOnExit();
			writeBook(root, "b1", "测试书一", "CM", 4, 5, 75);
			writeBook(root, "b2", "测试书二", "CW", 0, 3, 8);
			BookServer server = new BookServer(root, 0);
			server.start();
			System.setProperty("hreader.server", "http://127.0.0.1:" + server.getPort());
			return server;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static void writeBook(File root, String id, String name, String sex, int vip, int chapters,
			int paragraphs) throws IOException {
		File dir = new File(root, id);
		dir.mkdirs();
		dir.deleteOnExit();
		write(new File(dir, "info.properties"),
				"bookname=" + name + "\nauthor=作者" + id + "\nsex=" + sex + "\nvip=" + vip + "\n");
		for (int n = 1; n <= chapters; n++) {
			StringBuilder sb = new StringBuilder("第" + n + "章 " + name + "之" + n + "\n");
			for (int k = 1; k <= paragraphs; k++) {
				sb.append("　　这是").append(name).append("第").append(n).append("章的第").append(k)
						.append("段文字，用来检查分页、翻页和阅读进度是否正确。\n");
			}
			write(new File(dir, n + ".txt"), sb.toString());
		}
	}

	private static void write(File file, String text) throws IOException {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		file.deleteOnExit();
	}

	/** Idles the main looper repeatedly (up to 10 s) until cond holds; fails after that. */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 10 s");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
