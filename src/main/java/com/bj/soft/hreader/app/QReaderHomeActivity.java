/*
 * Runs the app's home screen: a four-page pager with the bookshelf list at index 0, the find web
 * page at 1, the gold web page at 2 and the user web page at 3, plus a bottom tab bar that
 * selectTab restyles to match the chosen index. Opening a book goes from openBook, which uses a
 * stored chapter list or downloads a new one through ChapterListDownloadCallback, into
 * openBookChapter, which starts HReaderBookActivity when the chapter file is on disk or downloads
 * the chapter first. The static helpers take the activity as their first argument, so other
 * classes in the package can drive its tabs, refresh spinners, web pages and shelf list. State
 * shared across these paths includes the static currentTab and page-loaded flags, the per-page
 * canRefresh flags and the global DownloadQueue.bookIds set, which is capped at ten pending books.
 */
package com.bj.soft.hreader.app;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderBookLastRead;
import com.bj.soft.hreader.bean.QReaderChapInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.bookstore.QReaderWebView;
import com.bj.soft.hreader.bookstore.QReaderWebViewLoad;
import com.bj.soft.hreader.download.DownloadQueue;
import com.bj.soft.hreader.download.DownloadUtils;
import com.bj.soft.hreader.lbs.LocationManager;
import com.bj.soft.hreader.market.WelfareBooks;
import com.bj.soft.hreader.reader.BookStorage;
import com.bj.soft.hreader.reader.HReaderBookActivity;
import com.bj.soft.hreader.utils.ActivityTransitions;
import com.bj.soft.hreader.utils.DateUtils;
import com.bj.soft.hreader.utils.DialogUtils;
import com.bj.soft.hreader.widget.HReaderViewPager;
import com.tencent.mm.sdk.openapi.AppHelper;
import com.tencent.open.utils.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QReaderHomeActivity extends QReaderBaseActivity {
    private TextView leftLabel;
    private LinearLayout findTab;
    private LinearLayout bookshelfTab;
    private LinearLayout userTab;
    private LinearLayout goldTab;
    private TextView findLabel;
    private TextView bookshelfLabel;
    private TextView goldLabel;
    private ImageView findIcon;
    private ImageView bookshelfIcon;
    private ImageView goldIcon;
    private TextView userLabel;
    private ImageView userIcon;
    ImageView promptDot;
    private ImageView moreWelfareIcon;
    private ImageView rightIcon;
    private TextView moreWelfareLabel;
    private TextView rightLabel;

    /**
     * Static, so the value outlives any one instance; selectTab writes it on every call, and
     * onCreate leaves it at 0 through selectTab(0).
     */
    public static int currentTab = 0;
    /**
     * When true, handleBack ignores the find page's web history for one back press and then clears
     * the flag.
     */
    boolean skipFindBack = false;
    /**
     * Same role as skipFindBack, for the user page on pager index 3.
     */
    boolean skipUserBack = false;
    private boolean skipGoldBack = false;
    QReaderWebView findWebView;
    QReaderWebView userWebView;
    QReaderWebView goldWebView;
    ProgressBar findProgress;
    ProgressBar userProgress;
    ProgressBar goldProgress;
    LinearLayout findNetError;
    LinearLayout userNetError;
    LinearLayout goldNetError;


    /**
     * Count passed to WelfareBooks.getWelfareBook; showBookList raises it by at most one per ten
     * seconds.
     */
    int welfareShowCount;
    /**
     * Time in milliseconds of the last welfare count increase; it starts at 0, so the first
     * showBookList call always increments the count.
     */
    long lastWelfareTime;
    BookShelfAdapter bookAdapter;
    private ListView bookshelfList;
    LinearLayout emptyBookView;
    ArrayList bookList ;
    /**
     * These three flags pick the first load, which uses loadXUrl with the page URL and clears
     * history, or a later load, which calls reload; onCreate resets all three so a new instance
     * loads each page from its URL again.
     */
    public static boolean indexLoaded = false;
    public static boolean userLoaded = false;
    public static boolean recommendLoaded = false;
    private Button findRetryButton;
    private Button vipStoreButton;
    private Button userRetryButton;
    private Button goldRetryButton;
    private LoginRefreshReceiver refreshReceiver;// 刷新

    private LocalBroadcastManager broadcastManager;
    HReaderViewPager viewPager;
    /**
     * The order pages are added in onCreate sets the pager indices that selectTab and handleBack
     * rely on.
     */
    private List<View> pageViews = new ArrayList<View>();
    SwipeRefreshLayout findRefresh;
    SwipeRefreshLayout goldRefresh;
    SwipeRefreshLayout userRefresh;
    /**
     * One handler is shared by all three web views and the shelf adapter.
     */
    private Handler handler = new HomeMessageHandler(this);
    QReaderUserInfo userInfo = null;

    /**
     * Each canRefresh flag is cleared by the matching disableXRefresh helper and set back to true
     * by finishXRefresh.
     */
    boolean findCanRefresh = true;
    boolean goldCanRefresh = true;
    boolean userCanRefresh = true;

    /**
     * Starts the home screen from another activity and swaps in push-left enter and exit
     * animations, looked up by resource name.
     */
    public static void start(Activity activity){
        Intent intent = new Intent(activity, QReaderHomeActivity.class);
        activity.startActivity(intent);
        ActivityTransitions.overrideTransition(
                activity,
                AppHelper.getResId(activity.getApplicationContext(), "anim", "hreader_push_left_in"),
                AppHelper.getResId(activity.getApplicationContext(), "anim", "hreader_push_left_out")
        );
    }

    /**
     * Expects 0 for the shelf, 1 for find, 2 for gold and 3 for the user page; any other value
     * only updates currentTab. Each branch sets all four tab icons, highlights the chosen label in
     * #FC6840 and greys the rest in #8A8A94. The left label ("contact support") shows only on the
     * shelf tab, and the right button reads "settings" on the user tab and "search" on all others.
     */
    private void selectTab(int index) {
        currentTab = index;
        if (index == 1) {

            leftLabel.setText("返回");
            leftLabel.setVisibility(View.INVISIBLE);
            findLabel.setTextColor(Color.parseColor("#FC6840"));
            bookshelfLabel.setTextColor(Color.parseColor("#8A8A94"));
            userLabel.setTextColor(Color.parseColor("#8A8A94"));
            goldLabel.setTextColor(Color.parseColor("#8A8A94"));
            int icon_book_normal = AppHelper.getResId(getApplicationContext(), "drawable", "hreader_bookshelf_normal");
            int icon_find_press = AppHelper.getResId(getApplicationContext(), "drawable", "hreader_find_press");
            int icon_user_normal = AppHelper.getResId(getApplicationContext(), "drawable", "hreader_wode_normal");
            int icon_vip_normal = AppHelper.getResId(getApplicationContext(), "drawable", "hreader_vip_normal");
            int icon_search = AppHelper.getResId(getApplicationContext(), "drawable", "hreader_search");

            bookshelfIcon.setImageResource(icon_book_normal);
            userIcon.setImageResource(icon_user_normal);


            findIcon.setImageResource(icon_find_press);
            rightIcon.setImageResource(icon_search);
            rightLabel.setText("搜索");
            goldIcon.setImageResource(icon_vip_normal);
        } else if (index == 0) {
            leftLabel.setText("联系客服");
            leftLabel.setVisibility(View.VISIBLE);
            findLabel.setTextColor(Color.parseColor("#8A8A94"));
            userLabel.setTextColor(Color.parseColor("#8A8A94"));
            goldLabel.setTextColor(Color.parseColor("#8A8A94"));
            int icon_find_normal = AppHelper.getResId(getApplicationContext(), "drawable", "hreader_find_normal");
            int icon_book_press = AppHelper.getResId(getApplicationContext(), "drawable", "hreader_bookshelf_press");
            int icon_user_normal = AppHelper.getResId(getApplicationContext(), "drawable", "hreader_wode_normal");
            int icon_vip_normal = AppHelper.getResId(getApplicationContext(), "drawable", "hreader_vip_normal");
            int icon_search = AppHelper.getResId(getApplicationContext(), "drawable", "hreader_search");

            findIcon.setImageResource(icon_find_normal);
            userIcon.setImageResource(icon_user_normal);

            bookshelfIcon.setImageResource(icon_book_press);
            bookshelfLabel.setTextColor(Color.parseColor("#FC6840"));
            rightIcon.setImageResource(icon_search);
            rightLabel.setText("搜索");
            goldIcon.setImageResource(icon_vip_normal);
        } else if (index == 2) {
            leftLabel.setText("返回");
            leftLabel.setVisibility(View.INVISIBLE);
            findLabel.setTextColor(Color.parseColor("#8A8A94"));
            bookshelfLabel.setTextColor(Color.parseColor("#8A8A94"));
            userLabel.setTextColor(Color.parseColor("#8A8A94"));
            goldLabel.setTextColor(Color.parseColor("#FC6840"));

            int icon_book_normal = AppHelper.getResId(getApplicationContext(), "drawable", "hreader_bookshelf_normal");
            int icon_user_normal = AppHelper.getResId(getApplicationContext(), "drawable", "hreader_wode_normal");
            int icon_find_normal = AppHelper.getResId(getApplicationContext(), "drawable", "hreader_find_normal");
            int icon_vip_press = AppHelper.getResId(getApplicationContext(), "drawable", "hreader_vip_press");
            int icon_search = AppHelper.getResId(getApplicationContext(), "drawable", "hreader_search");

            findIcon.setImageResource(icon_find_normal);
            bookshelfIcon.setImageResource(icon_book_normal);
            userIcon.setImageResource(icon_user_normal);
            rightIcon.setImageResource(icon_search);
            rightLabel.setText("搜索");

            goldIcon.setImageResource(icon_vip_press);
        } else if (index == 3) {
            leftLabel.setText("返回");
            leftLabel.setVisibility(View.INVISIBLE);
            findLabel.setTextColor(Color.parseColor("#8A8A94"));
            bookshelfLabel.setTextColor(Color.parseColor("#8A8A94"));
            goldLabel.setTextColor(Color.parseColor("#8A8A94"));
            int icon_vip_normal = AppHelper.getResId(getApplicationContext(), "drawable", "hreader_vip_normal");
            int icon_find_normal = AppHelper.getResId(getApplicationContext(), "drawable", "hreader_find_normal");
            int icon_book_normal = AppHelper.getResId(getApplicationContext(), "drawable", "hreader_bookshelf_normal");
            int icon_user_press = AppHelper.getResId(getApplicationContext(), "drawable", "hreader_wode_press");
            bookshelfIcon.setImageResource(icon_book_normal);
            findIcon.setImageResource(icon_find_normal);
            userIcon.setImageResource(icon_user_press);
            userLabel.setTextColor(Color.parseColor("#FC6840"));

            int icon_setting = AppHelper.getResId(getApplicationContext(), "drawable", "hreader_setting_icon");

            rightIcon.setImageResource(icon_setting);
            rightLabel.setText("设置");
            goldIcon.setImageResource(icon_vip_normal);
        }
    }

    /**
     * Restyles the tab bar only; it does not move the pager.
     */
    static void showTab(QReaderHomeActivity activity, int index) {
        activity.selectTab(index);
    }

    /**
     * Without a saved last-read record the book opens at chapter 1, offset 0. A book flagged with
     * updates on a live network always re-downloads its chapter list. Otherwise the stored list is
     * used when it has chapters, and a download is tried only when it has none.
     */
    static void openBook(QReaderHomeActivity activity, QReaderBookInfo bookinfo) {
        String bookId = bookinfo.mBookId;
        DownloadUtils.log("readerTest", "home openbook bookid:" + bookId);
        QReaderBookLastRead lastRead = AppHelper.getLastRead(bookId);
        int chapId = 1;
        int lastOffset = 0;
        if (lastRead != null) {
            chapId = lastRead.mChapId;
            lastOffset = lastRead.mLastOffSet;
        }
        DownloadUtils.log("readerTest", "home openbook chapID:" + chapId);
        DownloadUtils.log("readerTest", "home openbook lastOffSet:" + lastOffset);
        int hasUpdate = bookinfo.mHasUpdate;
        boolean networkAvailable = DownloadUtils.isNetworkAvailable(QReaderApplication.instance);
        DownloadUtils.log("readerTest", "home openbook hasUpdate:" + hasUpdate);
        // A book with updates gets its chapter list downloaded again
        if (hasUpdate > 0 && networkAvailable) {
            // The update flag is cleared in memory and in storage, and the adapter is notified,
            // before the queue checks, so the flag stays cleared even when the download below is
            // refused.
            bookinfo.mHasUpdate = 0;
            DownloadUtils.setHasUpdate(bookId, 0);
            activity.bookAdapter.notifyDataSetChanged();
            // At ten or more pending book ids, or when this id is already queued, the user only
            // gets a "downloading, please wait" toast and nothing is started.
            if (DownloadQueue.bookIds.size() >= 10) {
                DialogUtils.showToast(activity, "下载中，请等待...", Toast.LENGTH_SHORT);
                DownloadUtils.log("readerTest", "图书下载过多请耐心等待");
            } else if (DownloadQueue.bookIds.contains(bookId)) {
                DialogUtils.showToast(activity, "下载中，请等待...", Toast.LENGTH_SHORT);
                DownloadUtils.log("readerTest", "图书章节目录下载中请耐心等待");
            } else {
                activity.showProgressDialog("正在加载");
                // The old list is cleared and the id is queued before the download starts, so a
                // second tap while it runs hits the already-queued branch.
                BookStorage.clearChapterList(bookId);
                DownloadQueue.bookIds.add(bookId);
                DownloadUtils.downloadChapterList(activity, bookinfo, false,
                        new ChapterListDownloadCallback(activity, bookinfo, chapId, lastOffset));
            }
        } else {
            long startTime = System.currentTimeMillis();
            // The load time is logged so the cost of reading the stored chapter list shows up in
            // the readerTest log.
            QReaderChapListInfo chapList = BookStorage.loadChapterList(bookId);
            boolean hasChapters = BookStorage.hasChapters(chapList);
            DownloadUtils.log("readerTest", "home openbook loadtime:" + (System.currentTimeMillis() - startTime));
            DownloadUtils.log("readerTest", "home openbook has:" + hasChapters);
            if (hasChapters) {
                // Passing true lets openBookChapter show its loading dialog if the chapter file
                // itself must be downloaded.
                activity.openBookChapter(bookinfo, chapList, chapId, lastOffset, true);
            } else if (!networkAvailable) {
                DialogUtils.showToast(activity, "糟糕，网络有点不对劲，请检查网络是否连接", Toast.LENGTH_SHORT);
            } else if (DownloadQueue.bookIds.size() >= 10) {
                DialogUtils.showToast(activity, "下载中，请等待...", Toast.LENGTH_SHORT);
                DownloadUtils.log("readerTest", "图书下载过多请耐心等待");
            } else if (DownloadQueue.bookIds.contains(bookId)) {
                DialogUtils.showToast(activity, "下载中，请等待...", Toast.LENGTH_SHORT);
                DownloadUtils.log("readerTest", "图书章节目录下载中请耐心等待");
            } else {
                activity.showProgressDialog("正在加载");
                BookStorage.clearChapterList(bookId);
                DownloadQueue.bookIds.add(bookId);
                DownloadUtils.downloadChapterList(activity, bookinfo, false,
                        new ChapterListDownloadCallback(activity, bookinfo, chapId, lastOffset));
            }
        }
    }

    /**
     * Asks the user before deleting; the listener receives the book and its list position.
     */
    static void confirmDeleteBook(QReaderHomeActivity activity, QReaderBookInfo bookinfo, int position) {
        activity.showWxtsDialog("您确定删除" + bookinfo.mBookName + "？", true,
                new DeleteBookClickListener(activity, bookinfo, position), null);
    }

    /**
     * Opens the chapter with false for the dialog flag, so a needed chapter download shows no new
     * loading dialog.
     */
    static void openBookChapterSilently(QReaderHomeActivity activity, QReaderBookInfo bookinfo,
            QReaderChapListInfo chapList, int chapId, int currentLocation, boolean isDownload) {
        activity.openBookChapter(bookinfo, chapList, chapId, currentLocation, false);
    }

    /**
     * Deletion runs on a named background thread through BookDeleteTask, and BookDeleteCallback
     * receives the result; the "deleting" dialog is shown first, on the calling thread.
     */
    static void deleteBook(QReaderHomeActivity activity, String bookId, int position) {
        activity.showProgressDialog("正在删除");
        BookDeleteCallback deleteCallback = new BookDeleteCallback(activity);
        Thread thread = new Thread(new BookDeleteTask(bookId, activity, deleteCallback));
        thread.setName("thread_delete_book");
        thread.start();
    }

    /**
     * Back first steps through the current web page's history: on find (1) and user (3) only while
     * the matching skip flag is false, on gold (2) whenever history exists. Example: on the find
     * page with history and skipFindBack set, the flag is cleared and the exit dialog appears, and
     * the next back press goes back in the web view. The shelf page (0), or no history, always
     * leads to the exit confirmation.
     */
    final void handleBack() {


        if (viewPager.getCurrentItem() == 1) {

            if (findWebView.canGoBack() && !skipFindBack) {
                findWebView.goBack();
                return;
                } else
                skipFindBack = false;

        } else if (viewPager.getCurrentItem() == 3) {


            if (userWebView.canGoBack() && !skipUserBack) {
                userWebView.goBack();
                return;
                } else
                skipUserBack = false;

        } else if (viewPager.getCurrentItem() == 2) {
            if (goldWebView.canGoBack()) {
                goldWebView.goBack();
                return;
                } else
                skipGoldBack = false;
        }


        showWxtsDialog("您确定要退出吗?", true,
                new ExitConfirmClickListener(QReaderHomeActivity.this), null);
    }

    /**
     * Expects a chapter list with at least one entry, because the last entry (index size - 1)
     * supplies mChapIdlast. openBook calls it only after BookStorage.hasChapters reports chapters.
     */
    final void openBookChapter(final QReaderBookInfo bookinfo, final QReaderChapListInfo chapList, final int chapId, final int currentLocation,
                               boolean isDownload) {

        String bookId = bookinfo.mBookId;

        List<QReaderChapInfo> list = chapList.getChapterinfos();
        int listSize = list.size();
        DownloadUtils.log("readerTest", "checkUserAssert size:" + listSize);
        bookinfo.mChapIdlast = (chapList.getChapterByListId(listSize - 1)).getChapId();

        DownloadUtils.log("readerTest", "checkUserAssert chapidLast:" + bookinfo.mChapIdlast);

        // A book not yet on the shelf is added with its add time and last-open time both set to
        // now; a book already there is updated in place.
        if (DownloadUtils.getShelfBook(bookId) == null) {
            bookinfo.mLastOpenTime = bookinfo.mAddTime = System.currentTimeMillis();

            DownloadUtils.addShelfBook(bookinfo);
        } else {
            DownloadUtils.updateShelfBook(bookinfo);
        }

        // Whether the chapter file exists decides between opening at once and downloading first.
        String chapterPath = BookStorage.getChapterPath(bookId,chapId+ "");
        boolean isExist = new File(chapterPath).exists();

        if (isExist) {
            // The dialog is hidden before the reader starts; if the chapter id is not in the list,
            // the reader receives an empty chapter name.
            hideProgressDialog();
            String chapterName ="";
            QReaderChapInfo chapInfo =chapList.getByChapterId(chapId);
            if (null!=chapInfo){
                chapterName = chapInfo.getChapName();
            }
            DownloadUtils.log("readerTest", "checkUserAssert chapName:" + chapterName);

            HReaderBookActivity.start(this, bookinfo,bookId, chapId,chapterName,currentLocation) ;//begin chapter
        } else if (!DownloadUtils.isNetworkAvailable(QReaderApplication.instance)) {
            hideProgressDialog();
            Toast.makeText(this, "糟糕，网络有点不对劲，请检查网络是否连接", Toast.LENGTH_SHORT)
                    .show();
            DownloadUtils.log("readerTest", "糟糕，网络有点不对劲，请检查网络是否连接");

        } else {
            // An id missing from the list cannot be downloaded, so the user gets a "system busy"
            // toast and the method stops.
            QReaderChapInfo chapter = chapList.getByChapterId(chapId);
            if (chapter == null) {
                hideProgressDialog();
                DialogUtils.showToast(this, "系统繁忙，请稍后重试！", Toast.LENGTH_LONG);
                return;
            }
            // Only shown when asked for, since openBook may already be showing the same dialog
            // from its list download.
            if (isDownload) {
                showProgressDialog("正在加载");
            }
            // The callback receives the same book, list, chapter and position so it can continue
            // the open once the chapter arrives; the VIP flag comes from the list entry.
            DownloadUtils.downloadChapter(this, bookId,chapId,
                    chapter.getIsVIP(),
                    new ChapterDownloadCallback(this, bookinfo,chapList,chapId,currentLocation)
            );
        }

    }
    @Override
    public void onBackPressed() {
        DownloadUtils.log("readerTest", "onBackPressed");
        handleBack();
    }
    /**
     * Listens on the local broadcast manager for three app actions, all handled by one receiver.
     * An exception is printed and swallowed, so the activity still runs without the receiver.
     */
    private void registerReceivers() {
        try {
            broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.reader.tiantianaikan.login.refresh");
            filter.addAction("com.reader.tiantianaikan.pay.refresh");
            filter.addAction("com.reader.tiantianaikan.check.sex");
            refreshReceiver = new LoginRefreshReceiver(this);
            broadcastManager.registerReceiver(refreshReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * books may be null and is changed in place when a welfare book is added. On any day other
     * than the stored hidden day, the welfare count moves on only if more than 10000 ms have
     * passed: calls at 0 s, 5 s and 12 s after the last increase give counts n, n and n+1. A
     * welfare book goes in front at index 0, and the empty-shelf view shows only when the final
     * list is null or empty.
     */
    static void showBookList(QReaderHomeActivity activity, ArrayList books) {
        DownloadUtils.log("readerTest", "bookInfos:" + books);
        int hiddenDay = DownloadUtils.getInt("qr_hidden_yytj_time", 0);
        DownloadUtils.log("readerTest", "hiddenYytjTime:" + hiddenDay);
        int today = DateUtils.today();
        QReaderBookInfo welfareBook = null;
        // The stored hidden day turns off the welfare entry for that one day.
        if (today != hiddenDay) {
            long now = System.currentTimeMillis();
            long interval = now - activity.lastWelfareTime;
            DownloadUtils.log("welfareTest", "showWelfareinterval:" + interval);
            // The welfare entry advances at most once every ten seconds
            if (interval > 10000L) {
                activity.welfareShowCount++;
                activity.lastWelfareTime = now;
            }
            int count = activity.welfareShowCount;
            welfareBook = WelfareBooks.getWelfareBook(activity.getApplicationContext(), count);
        }
        if (welfareBook != null) {
            if (books == null) {
                books = new ArrayList<>();
            }
            books.add(0, welfareBook);
        }
        if (books != null && books.size() > 0) {
            activity.emptyBookView.setVisibility(View.GONE);
        } else {
            activity.emptyBookView.setVisibility(View.VISIBLE);
        }
        activity.bookAdapter.setBooks(books);
    }

    /**
     * Stops the find page's spinner and allows pull-to-refresh again.
     */
    static void finishFindRefresh(QReaderHomeActivity activity) {
        activity.findRefresh.setRefreshing(false);
        activity.findCanRefresh = true;
    }

    /**
     * Hands the shelf books to BookUpdateHelper; the results come back through
     * HomeBookUpdateCallback.
     */
    static void checkBookUpdate(QReaderHomeActivity activity, ArrayList books) {
        DownloadUtils.log("readerTest", "checkBookUpdate----------");
        BookUpdateHelper.checkUpdates(activity, books, new HomeBookUpdateCallback(activity));
    }

    /**
     * Blocks find-page refreshing until finishFindRefresh runs; the boolean argument is not read.
     */
    static void disableFindRefresh(QReaderHomeActivity activity, boolean enabled) {
        activity.findCanRefresh = false;
    }

    static void disableGoldRefresh(QReaderHomeActivity activity, boolean enabled) {
        activity.goldCanRefresh = false;
    }

    static void disableUserRefresh(QReaderHomeActivity activity, boolean enabled) {
        activity.userCanRefresh = false;
    }

    static void finishUserRefresh(QReaderHomeActivity activity) {
        activity.userRefresh.setRefreshing(false);
        activity.userCanRefresh = true;
    }

    static void finishGoldRefresh(QReaderHomeActivity activity) {
        activity.goldRefresh.setRefreshing(false);
        activity.goldCanRefresh = true;
    }

    /**
     * The first call loads the index page with its history cleared; later calls stop any load in
     * progress and reload whatever page the web view is showing now.
     */
    static void loadFindPage(QReaderHomeActivity activity) {
        if (indexLoaded) {
            if (activity.findWebView != null) {
                activity.findWebView.stopLoading();
                activity.findWebView.reload();
            }
        } else {
            indexLoaded = true;
            activity.loadFindUrl("http://client.bookapp.example/bs/index.html");
        }
    }

    /**
     * The dot shows on every day except the one stored under qr_open_dot_time.
     */
    static void updatePromptDot(QReaderHomeActivity activity) {
        int today = DateUtils.today();
        int openDotDay = DownloadUtils.getInt("qr_open_dot_time", 0);
        DownloadUtils.log("readerTest", "openDotTime:" + openDotDay);
        if (today != openDotDay) {
            activity.promptDot.setVisibility(View.VISIBLE);
        } else {
            activity.promptDot.setVisibility(View.GONE);
        }
    }

    /**
     * Same first-load-or-reload logic as loadFindPage, for the gold page.
     */
    static void loadGoldPage(QReaderHomeActivity activity) {
        if (recommendLoaded) {
            if (activity.goldWebView != null) {
                activity.goldWebView.stopLoading();
                activity.goldWebView.reload();
            }
        } else {
            recommendLoaded = true;
            activity.loadGoldUrl("http://client.bookapp.example/bs/recommon.html");
        }
    }

    /**
     * Same first-load-or-reload logic as loadFindPage, for the user page.
     */
    static void loadUserPage(QReaderHomeActivity activity) {
        if (userLoaded) {
            if (activity.userWebView != null) {
                activity.userWebView.stopLoading();
                activity.userWebView.reload();
            }
        } else {
            userLoaded = true;
            activity.loadUserUrl("http://client.bookapp.example/bs/user.html");
        }
    }


    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        int slidemenu_act = AppHelper.getResId(getApplicationContext(), "layout", "hreader_slidemenu_menu_main");
        setContentView(slidemenu_act);
        leftLabel = findViewById(AppHelper.getResId(getApplicationContext(), "id", "hreader_tv_left"));
        rightIcon = findViewById(AppHelper.getResId(getApplicationContext(), "id", "hreader_tv_right"));
        rightLabel = findViewById(AppHelper.getResId(getApplicationContext(), "id", "hreader_tv_right_label"));
        moreWelfareLabel = findViewById(AppHelper.getResId(getApplicationContext(), "id", "hreader_tv_welfare_label"));

        findTab = findViewById(AppHelper.getResId(getApplicationContext(), "id", "hreader_ll_find"));
        int id_ll_bookshelf = AppHelper.getResId(getApplicationContext(), "id", "hreader_ll_bookshelf");
        userTab = findViewById(AppHelper.getResId(getApplicationContext(), "id", "hreader_ll_user"));
        goldTab = findViewById(AppHelper.getResId(getApplicationContext(), "id", "hreader_ll_gold"));

        goldLabel = findViewById(AppHelper.getResId(getApplicationContext(), "id", "hreader_tv_gold"));

        goldIcon = findViewById(AppHelper.getResId(getApplicationContext(), "id", "hreader_iv_gold"));
        bookshelfTab = findViewById(id_ll_bookshelf);
        findLabel = findViewById(AppHelper.getResId(getApplicationContext(), "id", "tv_find"));
        int string_vip_fee_bookstore = AppHelper.getResId(getApplicationContext(), "string", "hreader_vip_fee_bookstore");
        String findTextValue = getString(string_vip_fee_bookstore);
        findLabel.setText(findTextValue);
        bookshelfLabel = findViewById(AppHelper.getResId(getApplicationContext(), "id", "hreader_tv_bookshelf"));
        int string_vip_fee_bookshelf = AppHelper.getResId(getApplicationContext(), "string",
                "hreader_vip_fee_bookshelf");
        String shelfTextValue = getString(string_vip_fee_bookshelf);
        bookshelfLabel.setText(shelfTextValue);
        findIcon = findViewById(AppHelper.getResId(getApplicationContext(), "id", "hreader_iv_find"));
        bookshelfIcon = findViewById(AppHelper.getResId(getApplicationContext(), "id",
                "hreader_iv_bookshelf"));
        userLabel = findViewById(AppHelper.getResId(getApplicationContext(), "id", "hreader_tv_user"));
        userIcon = findViewById(AppHelper.getResId(getApplicationContext(), "id", "hreader_iv_user"));

        viewPager = findViewById(AppHelper.getResId(getApplicationContext(), "id", "viewpager"));
        promptDot = findViewById(AppHelper.getResId(getApplicationContext(), "id", "hreader_iv_prompt_dot"));

        LayoutInflater inflater = LayoutInflater.from(this);

        int hreader_wode = AppHelper.getResId(getApplicationContext(), "layout", "hreader_wode");
        View userPage = inflater.inflate(hreader_wode, null);

         userRefresh = userPage.findViewById(AppHelper.getResId
                (getApplicationContext(), "id", "hreader_swipe_refresh"));

        int webview2 = AppHelper.getResId(getApplicationContext(), "id", "hreader_webview2");
        moreWelfareIcon = findViewById(AppHelper.getResId(getApplicationContext(), "id",
                "hreader_more_welfare"));
        moreWelfareIcon.setVisibility(View.GONE);
        userWebView = userPage.findViewById(webview2);

        userProgress = userPage.findViewById(AppHelper.getResId
                (getApplicationContext(), "id", "hreader_progressbar2"));
        userNetError = userPage.findViewById(AppHelper.getResId(getApplicationContext(), "id",
                "hreader_net_error2"));
        userNetError.setOnClickListener(null);
        userProgress.setVisibility(View.INVISIBLE);

        if (userWebView != null) {
            // The load callback field is already set here because field initializers run when the
            // instance is built, before onCreate.
            userWebView.init(this,viewPager,handler, "", userLoadCallback);
        }
        userRetryButton = userPage.findViewById(AppHelper.getResId(getApplicationContext(), "id",
                "hreader_btn_net_error_retry2"));

        int hreader_gold = AppHelper.getResId(getApplicationContext(), "layout", "hreader_gold");
        View goldPage = inflater.inflate(hreader_gold, null);
        goldRefresh = goldPage.findViewById(AppHelper.getResId
                (getApplicationContext(), "id", "hreader_swipe_refresh"));
        int hreader_webview3 = AppHelper.getResId(getApplicationContext(), "id", "hreader_webview3");


        goldWebView = goldPage.findViewById(hreader_webview3);

        int progressbar3 = AppHelper.getResId(getApplicationContext(), "id", "hreader_progressbar3");
        goldProgress = goldPage.findViewById(progressbar3);
        int net_error3 = AppHelper.getResId(getApplicationContext(), "id", "hreader_net_error3");
        goldNetError = goldPage.findViewById(net_error3);
        goldNetError.setOnClickListener(null);
        goldProgress.setVisibility(View.INVISIBLE);
        if (goldWebView != null) {
            goldWebView.init(this,viewPager,handler, "", goldLoadCallback);
        }
        goldRetryButton = goldPage.findViewById(AppHelper.getResId(getApplicationContext(), "id",
                "hreader_btn_net_error_retry3"));
        int hreader_bookfind_act = AppHelper.getResId(getApplicationContext(), "layout", "hreader_bookfind_act");
        View findPage = inflater.inflate(hreader_bookfind_act, null);

        findRefresh = findPage.findViewById(AppHelper.getResId
                (getApplicationContext(), "id", "hreader_swipe_refresh"));
        int webview = AppHelper.getResId(getApplicationContext(), "id", "hreader_webview");
        findWebView = findPage.findViewById(webview);
        int hreader_progressbar = AppHelper.getResId(getApplicationContext(), "id", "hreader_progressbar");
        findProgress = findPage.findViewById(hreader_progressbar);
        int net_error = AppHelper.getResId(getApplicationContext(), "id", "hreader_net_error");
        findNetError = findPage.findViewById(net_error);
        findNetError.setOnClickListener(null);
        findProgress.setVisibility(View.INVISIBLE);
        if (findWebView != null) {
            findWebView.init(this,viewPager,handler, "", findLoadCallback);
        }
        findRetryButton = findPage.findViewById(AppHelper.getResId(getApplicationContext(), "id",
                "hreader_btn_net_error_retry"));
        int hreader_book_shelf = AppHelper.getResId(getApplicationContext(), "layout", "hreader_book_shelf");
        View shelfPage = inflater.inflate(hreader_book_shelf, null);
        emptyBookView = shelfPage.findViewById(AppHelper.getResId(getApplicationContext(), "id",
                "hreader_ll_nobook"));
        emptyBookView.setVisibility(View.GONE);

        vipStoreButton = shelfPage.findViewById(AppHelper.getResId(getApplicationContext(), "id", "hreader_btn_vipstore"));


        bookshelfList = shelfPage.findViewById(AppHelper.getResId(getApplicationContext(), "id", "bookshelf_listview"));


        // Shelf, find, gold, user: this order gives indices 0 to 3.
        pageViews.add(shelfPage);
        pageViews.add(findPage);
        pageViews.add(goldPage);
        pageViews.add(userPage);




        PageAdapter pagerAdapter = new PageAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // 注册响应
        leftLabel.setOnClickListener(new LeftLabelClickListener(QReaderHomeActivity.this));
        rightIcon.setOnClickListener(new RightIconClickListener(QReaderHomeActivity.this));
        findTab.setOnClickListener(new FindTabClickListener(QReaderHomeActivity.this));

        findRefresh.setOnRefreshListener(new RecommendRefreshListener(QReaderHomeActivity.this));
        findWebView.setOnLongClickListener(new WebViewLongClickListener(QReaderHomeActivity.this));
        findWebView.setOnTouchListener(new FindWebTouchListener(QReaderHomeActivity.this));
        goldTab.setOnClickListener(new VipTabClickListener(QReaderHomeActivity.this));
        goldRefresh.setOnRefreshListener(new VipRefreshListener(QReaderHomeActivity.this));
        goldWebView.setOnTouchListener(new GoldWebTouchListener(QReaderHomeActivity.this));
        goldWebView.setOnLongClickListener(new WebViewLongClickListener(QReaderHomeActivity.this));

        bookshelfTab.setOnClickListener(new BookshelfTabClickListener(QReaderHomeActivity.this));
        userTab.setOnClickListener(new MineTabClickListener(QReaderHomeActivity.this));
        userWebView.setOnLongClickListener(new WebViewLongClickListener(QReaderHomeActivity.this));
        userWebView.setOnTouchListener(new UserWebTouchListener(QReaderHomeActivity.this));
        userRefresh.setOnRefreshListener(new HomeRefreshListener(QReaderHomeActivity.this));


        findRetryButton.setOnClickListener(new WebViewReloadListener(QReaderHomeActivity.this));
        goldRetryButton.setOnClickListener(new SecondWebViewReloadListener(QReaderHomeActivity.this));
        userRetryButton.setOnClickListener(new ThirdWebViewReloadListener(QReaderHomeActivity.this));


        vipStoreButton.setOnClickListener(new TabSwitchListener(QReaderHomeActivity.this));
        viewPager.setOnPageChangeListener(new HomePageChangeListener(QReaderHomeActivity.this));

        moreWelfareIcon.setOnClickListener(new MarketEntryListener(QReaderHomeActivity.this));
        bookList = new ArrayList();
        bookAdapter = new BookShelfAdapter(handler, this, bookList);

        bookshelfList.setAdapter(bookAdapter);

        // currentTab is overwritten at once by selectTab(0), and the loaded flags are reset so
        // this instance's first loadXPage calls load the URLs.
        currentTab = 2;
        indexLoaded = false;
        userLoaded = false;
        recommendLoaded = false;
        viewPager.setCurrentItem(0);
        selectTab(0);

        // The first shelf load uses InitBookListCallback; onResume then runs its own load through
        // refreshBookList with HomeDataCallback.
        BookUpdateHelper.loadBooks(this, new InitBookListCallback(QReaderHomeActivity.this));
        String findBooks = DownloadUtils.getString("qr_find_book_key","");
        DownloadUtils.log("readerTest", "getFindBook--:" + findBooks);
        // The find-book fetch runs only when nothing is stored under qr_find_book_key and the
        // network is up, on a named background thread.
        if (TextUtils.isEmpty(findBooks)){

        FindBookCallback cbFindBook = new FindBookCallback(QReaderHomeActivity.this);
            if (DownloadUtils.isNetworkAvailable(this.getApplicationContext()) ) {
                Thread bookThread =new Thread(new FindBookTask(QReaderHomeActivity.this,cbFindBook));
                bookThread.setName("thread_findbook");
        bookThread.start();
            }
        }

        // Receiver registration sits at the end of this try block, so an exception while setting
        // the refresh colors also skips it.
        try {
            int primaryColorId = AppHelper.getResId(getApplicationContext(), "color", "qreader_color_primary");
            int primaryDarkColorId = AppHelper.getResId(getApplicationContext(), "color", "qreader_color_primary_dark");
            int accentColorId = AppHelper.getResId(getApplicationContext(), "color", "qreader_color_accent");
            findWebView.setmSwipeRefreshLayout(findRefresh);
            findRefresh.setColorSchemeResources( primaryColorId,
                    primaryDarkColorId,
                    accentColorId);
            goldWebView.setmSwipeRefreshLayout(goldRefresh);
            goldRefresh.setColorSchemeResources(primaryColorId,
                    primaryDarkColorId,
                    accentColorId);
            userWebView.setmSwipeRefreshLayout(userRefresh);
            userRefresh.setColorSchemeResources(primaryColorId,
            primaryDarkColorId,
            accentColorId);
            registerReceivers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only passes through to the base class.
     */
    @Override
    public void finish() {
         super.finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the shared location manager and unregisters the receiver added in
        // registerReceivers.
        super.onDestroy();
        // 解除定位

        LocationManager.getInstance().stop();
        // 注销注册的Receiver
        broadcastManager.unregisterReceiver(refreshReceiver);
    }


    @Override
    protected void onResume() {
        // Runs on every return to the screen: it reads the current user again, updates the prompt
        // dot, shows the welfare entry only to logged-in users and reloads the shelf.
        super.onResume();
        userInfo = HttpUtils.getUser();
        updatePromptDot(this);


        // The welfare icon shows to logged-in users only.
        moreWelfareIcon.setVisibility(DownloadUtils.isLoggedIn() ? View.VISIBLE : View.GONE);
        // The label copies the icon's visibility, so both are shown or hidden together.
        moreWelfareLabel.setVisibility(moreWelfareIcon.getVisibility());

        refreshBookList();


    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    /**
     * History is cleared so back cannot return past this page, and the requested URL is kept as
     * the web view's tag.
     */
    final void loadFindUrl(String url) {
        findWebView.clearHistory();
        findWebView.loadUrl(url);
        findWebView.setTag(url);
    }



    /**
     * Receives the find page's load events; it is passed to the web view's init in onCreate.
     */
    private QReaderWebViewLoad findLoadCallback = new WebViewLoadListener(QReaderHomeActivity.this);

    /**
     * Same as loadFindUrl, for the user web view.
     */
    final void loadUserUrl(String url) {
        userWebView.clearHistory();
        userWebView.loadUrl(url);
        userWebView.setTag(url);
    }

    private QReaderWebViewLoad userLoadCallback = new UserWebViewLoadListener(QReaderHomeActivity.this);

    /**
     * Same as loadFindUrl, for the gold web view.
     */
    final void loadGoldUrl(String url) {
        goldWebView.clearHistory();
        goldWebView.loadUrl(url);
        goldWebView.setTag(url);
    }

    private QReaderWebViewLoad goldLoadCallback = new GoldWebViewLoadListener(QReaderHomeActivity.this);


    /**
     * Reloads the shelf books asynchronously; HomeDataCallback receives them.
     */
    public final void refreshBookList() {

        BookUpdateHelper.loadBooks(QReaderHomeActivity.this, new HomeDataCallback(QReaderHomeActivity.this));
    }


    /**
     * Shows the same delete prompt as confirmDeleteBook, but its listener receives only the
     * activity, with no book or position.
     */
    protected final void confirmDelete(String bookName) {
        showWxtsDialog("您确定删除"+bookName+"？", true,
                new DeleteConfirmClickListener(QReaderHomeActivity.this), null);
    }

}
