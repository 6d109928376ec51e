package com.bj.soft.hreader.app;

import java.util.ArrayList;

/**
 * Receives the shelf rows of BookUpdateHelper.loadBooks, on the UI thread.
 */
public interface BookListCallback {
    void onBookListLoaded(ArrayList list);
}
