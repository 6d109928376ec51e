package com.bj.soft.hreader.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The home's pager, declared by class name in hreader_slidemenu_menu_main. */
public class HReaderViewPager extends ViewPager {
    public HReaderViewPager(Context context) {
        super(context);
    }

    public HReaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
