/*
 * Each position keeps the same View for the adapter's life: instantiateItem adds the list's view
 * to the pager and returns it as the page key, isViewFromObject compares by identity, and
 * destroyItem takes it out again.
 */
package com.bj.soft.hreader.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Shows the home's four page views in list order. */
final class PageAdapter extends PagerAdapter {
    private List<View> views;

    PageAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public final int getCount() {
        return views.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view can have only one parent, so destroyItem must have removed it before the pager
        // asks for this position again.
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
