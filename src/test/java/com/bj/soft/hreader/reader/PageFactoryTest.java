/*
 * Robolectric tests check how PageFactory splits one chapter file into pages on a 320 by 470 area,
 * using native graphics so text is really measured. writeChapter writes 30 paragraphs separated by
 * blank CRLF lines to a temporary file. pageStarts opens at offset 0 and turns forward, collecting
 * each page's starting offset. The tests compare those offsets with forward and backward turning,
 * with opening at an arbitrary offset, with a failed open, and with repaging after a font size
 * change.
 */
package com.bj.soft.hreader.reader;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bj.soft.hreader.download.DownloadUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Paging rules, with real text measuring. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageFactoryTest {
	private String text;
	private String path;

	@Before
	public void writeChapter() throws IOException {
		StringBuilder sb = new StringBuilder();
		// k % 10 puts the digits 1 to 9 and then 0 into successive paragraphs.
		for (int k = 1; k <= 30; k++) {
			// lines of 16 characters: without the rule every second line would start with a mark
			sb.append("一二三四五六七八九十甲乙丙丁戊己。甲乙丙丁戊己庚辛壬癸一二三四五六，第").append(k % 10)
					.append("段二三四五六七八九十甲乙丙丁。\r\n\r\n");
		}
		// The file keeps CRLF, while this copy turns each CRLF into one LF; factory offsets are
		// checked by indexing into this copy.
		text = sb.toString().replace("\r\n", "\n");
		File file = File.createTempFile("chapter", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
		path = file.getPath();
	}

	private PageFactory open(int offset) {
		PageFactory factory = new PageFactory(RuntimeEnvironment.getApplication(), 320, 470);
		// Every open is expected to succeed; only the missing-file case calls openChapter
		// directly.
		assertTrue(factory.openChapter(path, offset, true));
		return factory;
	}

	/** Page starts from the first page on, turning forward until the factory stops. */
	private List<Integer> pageStarts() throws IOException {
		PageFactory factory = open(0);
		List<Integer> starts = new ArrayList<Integer>();
		starts.add(factory.getCurrentOffset());
		// isLastPage turns true only when a turn past the final page is tried. So the final page's
		// start is collected before the loop ends, which the following assertion confirms.
		for (factory.turnNext(); !factory.isLastPage(); factory.turnNext()) {
			starts.add(factory.getCurrentOffset());
		}
		assertEquals(starts.get(starts.size() - 1).intValue(), factory.getLastPageOffset());
		return starts;
	}

	@Test
	public void pagesFollowOneAnotherAndStopAtBothEnds() throws IOException {
		List<Integer> starts = pageStarts();
		assertTrue(starts.size() >= 3);
		assertEquals(0, starts.get(0).intValue());
		for (int i = 1; i < starts.size(); i++) {
			int start = starts.get(i);
			// Page starts strictly increase.
			assertTrue(start > starts.get(i - 1));
			// a page starts on a line's first character, never on a newline or a closing mark
			assertTrue("，。\n".indexOf(text.charAt(start)) < 0);
		}

		int last = starts.get(starts.size() - 1);
		PageFactory factory = open(last);
		factory.turnNext();
		assertTrue(factory.isLastPage());
		assertEquals(factory.getLastPageOffset(), factory.getCurrentOffset());
		// Turning back from the final page revisits each earlier start in reverse without either
		// end flag set. One further turn at offset 0 sets isFirstPage.
		for (int i = starts.size() - 2; i >= 0; i--) {
			factory.turnPrev();
			assertFalse(factory.isFirstPage() || factory.isLastPage());
			assertEquals(starts.get(i).intValue(), factory.getCurrentOffset());
		}
		factory.turnPrev();
		assertTrue(factory.isFirstPage());
		assertEquals(0, factory.getCurrentOffset());
	}

	@Test
	public void opensOnThePageHoldingTheOffsetAndKeepsItWhenAFileIsMissing() throws IOException {
		List<Integer> starts = pageStarts();
		// Three characters into the second page opens at that page's start.
		PageFactory factory = open(starts.get(1) + 3);
		assertEquals(starts.get(1).intValue(), factory.getCurrentOffset());
		// After reset, a failed open returns false and leaves the current offset where it was.
		factory.reset();
		assertFalse(factory.openChapter(path + ".missing", 0, false));
		assertEquals(starts.get(1).intValue(), factory.getCurrentOffset());
		// An offset at the very end of the text opens on the final page.
		assertEquals(starts.get(starts.size() - 1).intValue(), open(text.length()).getCurrentOffset());
	}

	@Test
	public void aNewFontSizeRepagesOnTheNextDrawAroundTheSamePosition() throws IOException {
		List<Integer> small = pageStarts();
		PageFactory factory = open(small.get(1));
		DownloadUtils.setFontSize(DownloadUtils.getFontSize() + 8);
		// Drawing with true applies the larger font. The later pageStarts gives more pages, and
		// the current offset must be the start of the page that still contains the old position.
		factory.drawPage(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)), true);
		List<Integer> large = pageStarts();
		assertTrue(large.size() > small.size());
		int page = large.indexOf(factory.getCurrentOffset());
		assertTrue(page >= 0 && large.get(page) <= small.get(1));
		assertTrue(page + 1 == large.size() || large.get(page + 1) > small.get(1));
	}
}
