package com.bj.soft.hreader.app;

/**
 * The home's update check is done: the shelf is read again so the update marks show.
 */
final class HomeBookUpdateCallback implements BookUpdateCallback {
    private QReaderHomeActivity homeActivity;

    HomeBookUpdateCallback(QReaderHomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public final void onBookUpdated() {
        homeActivity.refreshBookList();
    }
}
