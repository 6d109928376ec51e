/*
 * Lists the stored chapters of the book named by the bookId extra and scrolls to the chapter named
 * by the chapterid extra. The tapped chapter goes back to the caller with result code 101.
 */
package com.bj.soft.hreader.reader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bj.soft.hreader.app.QReaderBaseActivity;
import com.bj.soft.hreader.bean.QReaderChapInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.tencent.mm.sdk.openapi.AppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节目录：点击一章，以结果 101 带回它的id和名称，从章节开头读
 */
public class HReaderChapterListAct extends QReaderBaseActivity implements AdapterView.OnItemClickListener {
	private List<QReaderChapInfo> chapters = new ArrayList<QReaderChapInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(AppHelper.getResId(getApplicationContext(), "layout", "hreader_chapter_list"));

		QReaderChapListInfo list = BookStorage.loadChapterList(getIntent().getStringExtra("bookId"));
		if (BookStorage.hasChapters(list)) {
			// With no stored list, chapters stays an empty list and the screen shows no rows.
			chapters = list.getChapterinfos();
		}
		List<String> names = new ArrayList<String>();
		int current = 0;
		// A missing extra defaults to 1. If no chapter matches, the list stays at the top; if an
		// id repeats, the last match is selected.
		int chapterId = getIntent().getIntExtra("chapterid", 1);
		for (int i = 0; i < chapters.size(); i++) {
			names.add(chapters.get(i).getChapName());
			if (chapters.get(i).getChapId() == chapterId) {
				current = i;
			}
		}
		ListView listView = findViewById(AppHelper.getResId(getApplicationContext(), "id", "lv_chapter_list"));
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
		listView.setSelection(current);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes chapters directly, because the adapter's names were built from chapters
		// in the same order.
		QReaderChapInfo chapter = chapters.get(position);
		Intent data = new Intent();
		data.putExtra("startchapid", chapter.getChapId());
		// isPre false and lastoffset 0 ask for the chapter from its first character.
		data.putExtra("isPre", false);
		data.putExtra("chapname", chapter.getChapName());
		data.putExtra("lastoffset", 0);
		setResult(101, data);
		finish();
	}
}
