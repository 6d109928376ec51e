/*
 * Displays one chapter of a downloaded book as turnable pages and keeps the reading position.
 * start() packs the book and position into intent extras; onCreate and onNewIntent read them with
 * loadFromIntent and then build a PageFactory, two page canvases and a PageView in setupReader.
 * Swipes arrive through onTouch and the GestureDetector, while taps and volume keys call
 * prevPage/nextPage and their volume variants. Each of these renders pages through PageFactory and
 * animates them with PageView. At a chapter edge, prevChapter/nextChapter call stepChapter, which
 * opens the chapter file or else requests it through checkChapterPay. Popup menus open from the
 * middle tap or the MENU key, and onPause saves the position.
 */
package com.bj.soft.hreader.reader;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.app.QReaderBaseActivity;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderChapInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.download.DownloadQueue;
import com.bj.soft.hreader.download.DownloadUtils;
import com.bj.soft.hreader.utils.ActivityTransitions;
import com.bj.soft.hreader.utils.DialogUtils;
import com.bj.soft.hreader.widget.HReaderCircleImageView;
import com.tencent.mm.sdk.openapi.AppHelper;

import java.io.IOException;
import java.util.List;

/**
 * 书籍阅读主界面
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HReaderBookActivity extends QReaderBaseActivity implements OnGestureListener,
		OnTouchListener{

	/**
	 * Created in onCreate and switched active only between onStart and onStop; both calls check
	 * for null first.
	 */
	private StatusReceiver statusReceiver = null;
	/**
	 * Every touch on pageView passes through onTouch into this detector, and this activity is its
	 * listener, so onScroll and onSingleTapUp drive the page turns.
	 */
	private GestureDetector gestureDetector;

	String bookId;		//书籍id
	String chapterName;	//章节名
	/**
	 * Compared with 1 and with the chapter list size to find the first and last chapter, and
	 * stepped by one to move between chapters, so ids act as 1-based positions in chapterList.
	 */
	int chapterId;//当前章节id
	/**
	 * Set from the intent and by stepChapter, refreshed in onTouch whenever the factory reports a
	 * non-zero offset, and read by setupReader to open the chapter.
	 */
	int lastOffset = 0;	//当前阅读位置
	
	QReaderChapListInfo chapterList;	//书籍所含章节列表
	QReaderBookInfo bookInfo;			//书籍信息

	/**
	 * Rebuilt by each setupReader call; setupReader swaps the new view into the text container.
	 */
	PageView pageView;
	/**
	 * Opens chapter files and renders pages; each page turn changes its position with
	 * turnPrev/turnNext.
	 */
	PageFactory pageFactory;
	
	int screenWidth;
	int screenHeight;
	
	/**
	 * Every drawPage call pairs currentCanvas with true and nextCanvas with false; which page goes
	 * into which canvas depends on the direction of the turn.
	 */
	Canvas currentCanvas;
	Canvas nextCanvas;
	
	/**
	 * 本次手势已开始向前翻页（上一页）时的标记，防止同一手势中再向后翻
	 */
	private Boolean prevFlipDone;
	/**
	 * 本次手势已开始向后翻页（下一页）时的标记，防止同一手势中再向前翻
	 */
	private Boolean nextFlipDone ;
	
	/**
	 * 本次手势是否已经开始翻页
	 */
	private Boolean flipStarted = false;
	
	/**
	 * Looked up and filled only when bookInfo is non-null.
	 */
	private TextView titleView;

	/**
	 * 已到第一章第一页或最后一章最后一页时置位，本次手势不再拖动翻页
	 */
	private boolean flipHidden = false;
	
	/**
	 * android顶部popup菜单
	 */
	private PopupWindow topMenu;

	/**
	 * android底部popup菜单
	 */
	private PopupWindow bottomMenu;

	/**
	 * android底部popup设置菜单
	 * 
	 */
	PopupWindow settingsPopup;
	
	/**
	 * 打开阅读界面
	 */
	public static void start(Activity activity, QReaderBookInfo bookInfo, String bookId, int chapterId,
			String chapterName, int lastOffset) {
		// The extra keys must match loadFromIntent exactly, including their mixed case ("bookId"
		// but "chapterid"); a mismatch silently yields 0 or null on the reading side.
		Intent intent = new Intent(activity, HReaderBookActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bookinfo", bookInfo);
		bundle.putString("bookId", bookId);
		bundle.putInt("chapterid", chapterId);
		bundle.putString("chaptername", chapterName);
		bundle.putInt("lastOffset", lastOffset);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		DownloadUtils.log("asmith", "startActivity:");
		// The transition override follows startActivity so it applies to this launch.
		ActivityTransitions.overrideTransition(activity,
				AppHelper.getResId(activity.getApplicationContext(), "anim", "hreader_push_left_in"),
				AppHelper.getResId(activity.getApplicationContext(), "anim", "hreader_push_left_out"));
	}

	@Override
	public void finish() {
		// The closing slide-out is set after super.finish so it replaces the default exit
		// animation.
		super.finish();
		
		ActivityTransitions.overrideTransition(HReaderBookActivity.this,
				AppHelper.getResId(getApplicationContext(), "anim", "hreader_push_right_in"), 
				AppHelper.getResId(getApplicationContext(), "anim", "hreader_push_right_out"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		DownloadUtils.log("jdoeTest", "requestCode:" + requestCode);
		DownloadUtils.log("jdoeTest", "resultCode:" + resultCode);
		
		// Only request code 100 paired with result code 101 and a non-null extras bundle triggers
		// a jump; every other result is ignored.
		if (requestCode == 100 && resultCode == 101 && data != null && data.getExtras() != null) {
			//跳转到返回的章节和位置
			Bundle bundle = data.getExtras();
			int chapID = bundle.getInt("startchapid");
			boolean isPre = bundle.getBoolean("isPre");
			String chapName = bundle.getString("chapname");
			int lastOffSet = bundle.getInt("lastoffset");
			
			DownloadUtils.log("jdoeTest", "onActivityResult chapID:" + chapID);
			DownloadUtils.log("jdoeTest", "onActivityResult isPre:" + isPre);
			DownloadUtils.log("jdoeTest", "onActivityResult chapName:" + chapName);
			DownloadUtils.log("jdoeTest", "onActivityResult lastOffSet:" + lastOffSet);
			
			// Opens the returned chapter at the returned offset in the returned direction, with
			// true for the open flag.
			stepChapter(chapID, lastOffSet, isPre, true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the window rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(AppHelper.getResId(getApplicationContext(), "layout", "hreader_book_reader"));
		gestureDetector = new GestureDetector(this, this);
		statusReceiver = new StatusReceiver(this);
		// 获取屏幕宽、高
		screenWidth = DownloadUtils.getScreenWidth(QReaderApplication.appContext);
		screenHeight = DownloadUtils.getScreenHeight(QReaderApplication.appContext);

		// loadFromIntent must run first, because setupReader reads bookId, chapterId, chapterName,
		// lastOffset and chapterList.
		loadFromIntent(getIntent());
		setupReader();

		// The guide dialog appears only while this preference is false; this method itself never
		// sets it.
		boolean helpShown = DownloadUtils.getBoolean("pre_key_first_show_read_help", false);
		
		DownloadUtils.log("jdoeTest", "isFistShowHelp:" + helpShown);
		if (!helpShown) {
			//第一次显示点击帮助
			View rootView =View.inflate(HReaderBookActivity.this, 
					AppHelper.getResId(getApplicationContext(), "layout", "hreader_reader_help_dialog"), null);
			final Dialog helpDialog = DialogUtils.createDialog(HReaderBookActivity.this, rootView, false,  null);
			ImageView iv_help_img = rootView.findViewById(AppHelper.getResId(getApplicationContext(), "id", "iv_help_img"));
			
			iv_help_img.setImageResource(AppHelper.getResId(getApplicationContext(), "drawable", "hreader_guide_help"));
			
			if (helpDialog != null && !helpDialog.isShowing()) {
				helpDialog.show();
			}
			
			// Window attributes are changed after show() so the dialog covers the whole display;
			// any failure only prints a stack trace and leaves the dialog at its default size.
			try {
				Display display = getWindowManager().getDefaultDisplay();
				WindowManager.LayoutParams lp = helpDialog.getWindow().getAttributes();
				
				lp.width = display.getWidth(); // 设置宽度
				lp.height = display.getHeight();
				helpDialog.getWindow().setAttributes(lp);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			iv_help_img.setOnClickListener(new HelpDismissListener(HReaderBookActivity.this, helpDialog));
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returning true for the down event is what lets GestureDetector go on to deliver scroll and
	 * tap callbacks for the same gesture.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		DownloadUtils.log("jdoeTest", "onDown---------------");
		return true;
	}

	/**
	 * Flings are consumed without action; ACTION_UP in onTouch finishes a drag.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return true;
	}

	/**
	 * 翻页事件监听
	 * 监听用户按键动作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// 按menu键切换菜单显示
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				// MENU toggles: if the top menu is showing, every menu closes; otherwise the top
				// and bottom menus open together.
				if (this.topMenu != null && this.topMenu.isShowing()) {
					dismissTopMenu();
					dismissAllMenus();
				} else {
					showTopMenu();
					showBottomMenu();
				}
				
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				// 如果设置菜单显示，返回底部菜单；如果菜单显示，关闭菜单；否则关闭阅读界面
				if (this.settingsPopup != null && this.settingsPopup.isShowing()) {
					// 返回底部菜单
					showBottomMenu();
					// showBottomMenu first dismisses the settings popup, so back steps from
					// settings to the bottom menu.
					return true;
				} else if (this.topMenu != null && this.topMenu.isShowing()) {
					dismissTopMenu();
					dismissAllMenus();
					return true;
				} else {
					finish();
				}

			} else if (keyCode == KeyEvent.KEYCODE_HOME) {

			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				// Volume keys return the page-turn result directly; a false result lets the key
				// reach default handling.
				return prevPageByVolume();
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				return nextPageByVolume();
			}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// Key-up for both volume keys is always consumed, so that half of a volume press never
			// reaches default handling.
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		DownloadUtils.log("jdoeTest", "onPause mBookId:" + bookId);
		DownloadUtils.log("jdoeTest", "onPause mChapId:" + chapterId);
		DownloadUtils.log("jdoeTest", "onPause mChapterName:" + chapterName);
		DownloadUtils.log("jdoeTest", "onPause mLastOffset:" + lastOffset);
		
		//保存阅读位置
		String bookId = this.bookId;
		int chapterId = this.chapterId;
		String chapterName = this.chapterName;
		// The saved offset comes live from the page factory rather than from the lastOffset field.
		int lastOffset = pageFactory.getCurrentOffset();
		try {
			// A failed save only prints a stack trace; pausing continues.
			AppHelper.saveLastRead(bookId, BookStorage.getChapterPath(bookId, String.valueOf(chapterId)), chapterName, chapterId, lastOffset);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
	
		// onScroll fires many times per swipe; any running flip animation is stopped, and the drag
		// flag is set so ACTION_UP in onTouch knows to release it.
		pageView.abortFlip();
		pageView.setScroll(true);

		// Measured from where the gesture began (e1), not from the previous event, so the
		// direction stays the same for the whole swipe. For example, a finger at 500 then 420
		// gives -80, a forward turn.
		float deltaX = e2.getX() - e1.getX();
		
		DownloadUtils.log("jdoeTest", "onScroll----e2.getX():"+ e2.getX());
		DownloadUtils.log("jdoeTest", "onScroll----e1.getX():"+ e1.getX());

		// A positive deltaX means the finger moved right, which turns back a page. The
		// nextFlipDone guard keeps one gesture from switching to the other direction once a
		// forward turn has begun.
		if (deltaX > 0 && !nextFlipDone) {// 前翻
			try {
				// flipStarted makes page preparation happen once per gesture; later scroll events
				// only drag the page.
				if (!flipStarted) {
					prevFlipDone = true;
					// For a backward turn the canvases swap roles: the page on screen goes into
					// nextCanvas before turnPrev, and the earlier page into currentCanvas
					// afterwards.
					pageFactory.drawPage(nextCanvas, false);

					if (this.topMenu != null && this.topMenu.isShowing()) {
						dismissTopMenu();
						dismissAllMenus();
					}

					flipStarted = true;
					pageFactory.turnPrev();	//前翻
					
					// Reaching the first page of chapter 1 shows a tip and sets flipHidden;
					// flipStarted stays true, so the rest of the gesture neither prepares pages
					// nor drags until ACTION_UP clears both flags.
					if (pageFactory.isFirstPage()) {//如果是第一页
						if (chapterId == 1) {//第一章
							//无上章可以显示
							BookStorage.showFirstChapterTip(this);
							flipHidden = true;
							return true;
						} else {
							//有上章的情况下向前翻
							prevChapter();
						}
					} else {
						pageFactory.drawPage(currentCanvas, true);
					}

				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			DownloadUtils.log("jdoeTest", "mHideFilp--11:" + flipHidden);

			if (!flipHidden) {
				pageView.dragFlip(e1, e2);
			}
		} else if (deltaX < 0 && !prevFlipDone){// 后翻
			try {
				if (!flipStarted) {
					// If the reader is already on the last page, the turn crosses into the next
					// chapter instead of calling turnNext.
					if (pageFactory.isLastPage()) {
						//下一页
						pageFactory.drawPage(currentCanvas, true);
						nextFlipDone = true;
						
						if (this.topMenu != null && this.topMenu.isShowing()) {
							dismissTopMenu();
							dismissAllMenus();
						}

						flipStarted = true;
						int size = chapterList.getChapterinfos().size();
						// Equal to the list size means the last chapter, so the turn stops with a
						// tip. This branch returns false, while the backward edge case returns
						// true.
						if (chapterId == size) {
							//不能继续向后翻转
							BookStorage.showLastChapterTip(this);
							flipHidden = true;
							return false;
						} else {
							nextChapter();
						}

						
					} else {
						//当前页面截图
						pageFactory.drawPage(currentCanvas, true);
						nextFlipDone = true;
						
						if (this.topMenu != null && this.topMenu.isShowing()) {
							dismissTopMenu();
							dismissAllMenus();
						}

						flipStarted = true;
						pageFactory.turnNext();
						// In a forward turn, the leaving page sits in currentCanvas and the new
						// page in nextCanvas.
						pageFactory.drawPage(nextCanvas, false);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			DownloadUtils.log("jdoeTest", "mHideFilp--22:" + flipHidden);
			if (!flipHidden) {
				pageView.dragFlip(e1, e2);
			}
		}
		
		return true;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
		DownloadUtils.log("jdoeTest", "onShowPress----------------");
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		DownloadUtils.log("jdoeTest", "onSingleTapUp-----");
		
		// Clears the drag flag that onScroll sets.
		pageView.setScroll(false);
		// The screen is split into thirds by integer division. At width 1080, x from 360 to 720
		// inclusive is the middle (menus), above 720 turns forward, and below 360 turns back.
		if (e.getRawX() >= screenWidth / 3 && e.getRawX() <= (screenWidth * 2 / 3)) {
			//当前可见区域中间点击，顶部底部弹出菜单显示和关闭菜单
			if (this.topMenu != null && this.topMenu.isShowing()) {
				dismissTopMenu();
				dismissAllMenus();

			} else if (this.settingsPopup != null && this.settingsPopup.isShowing()) {
				// 如果设置菜单已经显示，点击事件时，隐藏设置菜单
				this.settingsPopup.dismiss();
			}else {
				showTopMenu();
				showBottomMenu();
			}

		} else if (e.getRawX() > (screenWidth * 2 / 3)) {
			//当前可见区域右侧点击可见区域时
			
			if (!hideMenusIfShowing()) {
				//没有菜单显示时翻下一页
				nextPage();
			}
		} else if (e.getRawX() < screenWidth / 3) {
			//当前可见区域左侧
			
			if (!hideMenusIfShowing()) {
				prevPage();
			}
			
		}

		return true;
	}

	/**
	 *  隐藏顶部底部菜单
	 * @return 是否有菜单被隐藏
	 */
	private boolean hideMenusIfShowing() {
		// Checks the top menu and the settings popup; a bottom menu showing on its own does not
		// count.
		if ((this.topMenu != null && this.topMenu.isShowing())
				|| (this.settingsPopup != null && this.settingsPopup.isShowing())) {
			dismissTopMenu();
			dismissAllMenus();
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the new extras before the reader is reloaded and
		// rebuilt from them.
		setIntent(intent);
		DownloadUtils.log("jdoeTest", "onNewIntent---");
		loadFromIntent(intent);
		setupReader();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		DownloadUtils.log("asmith", "onStart");
		if (this.statusReceiver != null) {
			statusReceiver.setActive(true);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (this.statusReceiver != null) {
			statusReceiver.setActive(false);
		}
	}

	/**
	 * 捕捉屏幕触摸消息
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// A zero offset is not recorded, so at the start of a chapter lastOffset keeps its earlier
		// value.
		if (pageFactory.getCurrentOffset() != 0) {
			lastOffset = pageFactory.getCurrentOffset();
		}
		
		int action = event.getAction();

		// This runs before the event reaches the detector, so the release and flag reset happen
		// ahead of any onSingleTapUp for the same event.
		if (action == MotionEvent.ACTION_UP) {
			flipStarted = false;
			flipHidden = false;
			
			if (pageView.getIsScroll()) {
				pageView.releaseFlip();
			}
			
			prevFlipDone = false;
			nextFlipDone = false;
		}
		
		// Both direction guards are cleared on every new touch, before onScroll can read them.
		if (action == MotionEvent.ACTION_DOWN) {
			prevFlipDone = false;
			nextFlipDone = false;
			flipHidden = false;
		}

		// The detector's result is returned; for a down event it is true because onDown returns
		// true.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * 检测当前章节是否已经付过费，并加载章节
	 * @param chapID			章节ID
	 * @param lastoffset		加载后跳转到的位置
	 * @param isPre				是否为向前翻
	 * @param isVip				章节的VIP标记
	 * @param isCallFromPreChap	传给章节加载回调的标记
	 */
	final void checkChapterPay(int chapID, int lastoffset, boolean isPre, int isVip,boolean isCallFromPreChap) {
		
		// The book id carried in bookInfo takes precedence over the id from the intent.
		String bookId = this.bookId;
		if (bookInfo != null) {
			bookId = bookInfo.mBookId;
		}
		
		DownloadUtils.log("jdoeTest", "checkBookPayInfo bookId:" + bookId);
		DownloadUtils.log("jdoeTest", "checkBookPayInfo chapID:" + chapID);
		
		// While the running-task set holds the plain book id, only a wait toast appears and no
		// chapter request is made.
		if (DownloadQueue.runningTasks.contains(String.valueOf(bookId))) {
			//图书正在下载中
			DialogUtils.showToast(HReaderBookActivity.this, "下载中，请等待...", Toast.LENGTH_SHORT);
		}else {
			int size = chapterList.getChapterinfos().size();
			DownloadUtils.log("jdoeTest", "checkChapterPayInfo size:" + size);
			int chapIdLast = size;//最后一章章节id
			DownloadUtils.log("jdoeTest", "checkChapterPayInfo chapIdLast:" + chapIdLast);
			
			//网络错误，不能阅读
			if (!DownloadUtils.isNetworkAvailable(QReaderApplication.appContext)) {
				hideProgressDialog();
				Toast.makeText(HReaderBookActivity.this, "糟糕，网络有点不对劲，请检查网络是否连接", Toast.LENGTH_SHORT).show();
				DownloadUtils.log("jdoeTest", "糟糕，网络有点不对劲，请检查网络是否连接");
			}else {
				// The progress dialog appears before the request; the BookStorage callback
				// receives the chapter, offset, direction and flag to continue loading.
				showProgressDialog("正在加载");
				DownloadUtils.requestChapter(HReaderBookActivity.this, bookId, 
						chapID, isVip, new BookStorage(HReaderBookActivity.this, bookInfo, chapterList,
								chapID, lastoffset, isPre, isCallFromPreChap));
			}
			
		}
	}

	static void checkChapterPayFromStart(HReaderBookActivity activity, int chapID, int lastoffset, boolean isPre,
			int isVip, boolean isCallFromPreChap) {
		// Always reloads from the chapter start: it passes offset 0, the forward direction and
		// true, whatever lastoffset and isPre hold.
		activity.checkChapterPay(chapID, 0, false, isVip, true);
	}
	
	/**
	 * 根据书籍id和章节id,读取章节文件内容绘制阅读内容
	 * 
	 * @param chapID			章节id
	 * @param lastoffSet 		起始位置
	 * @param isPre				是否为向前翻
	 * @param isCallFromPreChap	打开章节文件时传入的标记
	 */
	final void stepChapter(int chapID, int lastoffSet, boolean isPre,
			boolean isCallFromPreChap) {
		
		DownloadUtils.log("jdoeTest", "stepChapter-----------");
		
		// Keeps the requested offset so it can be stored after success or passed on to the
		// download request after failure.
		int pageOffset = lastoffSet;
		
		String fileName = BookStorage.getChapterPath(bookId, String.valueOf(chapID));
		DownloadUtils.log("jdoeTest", "filePathName:" + fileName);
		
		// The factory is reset before opening so state from the previous chapter does not carry
		// into the new file.
		pageFactory.reset();
		boolean isSuccess = pageFactory.openChapter(fileName, lastoffSet,
				isCallFromPreChap);
		DownloadUtils.log("jdoeTest", "offset:" + lastoffSet);
		DownloadUtils.log("jdoeTest", "isSuccess:" + isSuccess);
		DownloadUtils.log("jdoeTest", "isPre:" + isPre);
		
		// On failure the method returns early and leaves chapterId, chapterName and lastOffset
		// unchanged, so the reader stays on the old chapter while a download is requested.
		if (!isSuccess) {//若果当前章节无法成功读取内容
			
			QReaderChapInfo chapInfo = chapterList.getByChapterId(chapID);
			
			if (chapInfo == null) {
				DialogUtils.showToast(HReaderBookActivity.this, "下载章节出错,请您手动选择下载目录章节文件", Toast.LENGTH_LONG);
			}else {
				checkChapterPay(chapID, pageOffset, isPre, chapInfo.getIsVIP(),false);
			}
			return;
		}
		
		// Fields change only after the chapter opened successfully.
		chapterId = chapID;//记录当前章节id和章节名
		chapterName = chapterList.getByChapterId(chapterId).getChapName();
		lastOffset = pageOffset;
		
		pageFactory.setChapterName(this.chapterName);
		pageFactory.setChapterId(chapterId);
		
		DownloadUtils.log("jdoeTest", "mChapId:" + chapterId);
		DownloadUtils.log("jdoeTest", "mChapterName:" + chapterName);
		
		// A backward move renders into currentCanvas and starts the touch point at x =
		// screenWidth; a forward move renders into nextCanvas at x = -screenWidth. At width 1080
		// these are 1080 and -1080.
		if (isPre) {
			pageFactory.drawPage(currentCanvas, true);
			pageView.setTouchX(screenWidth);
		} else {
			pageFactory.drawPage(nextCanvas, false);
			pageView.setTouchX(-screenWidth);
		}
		
		pageView.startFlip();
		
		// Prefetches the neighbour in the direction of travel: arriving at chapter 5 going forward
		// queues 6, and going back to 4 queues 3.
		if (chapterList != null && chapterList.getChapterinfos() != null) {
			int totalSize = chapterList.getChapterinfos().size();
			if (isPre) {
				//上章章节内容读取成功，下载上一章
				downloadStepChapter(bookId, new int[] { chapID-1 }, totalSize);
			} else {
				//下章章节内容读取成功，下载下一章
				downloadStepChapter(bookId, new int[] { chapID + 1 }, totalSize);
			}
		}
		
	}

	/**
	 * Logs and skips the prefetch when there is no network, at least 10 tasks are running, or a
	 * current-chapter or prefetch download is queued for this book. Otherwise it adds the prefetch
	 * marker before starting, so a second call finds the marker and waits.
	 */
	final void downloadStepChapter(String bookId, int[] downloadChaps, int totalChapter) {
		DownloadUtils.log("jdoeTest", "downloadStepChapter-----");

		if (!DownloadUtils.isNetworkAvailable(QReaderApplication.appContext)) {
			DownloadUtils.log("jdoeTest", "网络错误，请检查网络");
		}else if (DownloadQueue.runningTasks.size() >= 10) {
			DownloadUtils.log("jdoeTest", "图书下载过多请耐心等待");
		}else if (DownloadQueue.runningTasks.contains((bookId + "_downloadChap"))) {
			DownloadUtils.log("jdoeTest", "图书当前章节正在下载，请耐心等待");
		}else if (DownloadQueue.runningTasks.contains((bookId + "_downloadChap_advance"))) {
			DownloadUtils.log("jdoeTest", "图书当前预下载章节正在下载，请耐心等待");
		}else {
			DownloadQueue.runningTasks.add(bookId + "_downloadChap_advance");
			DownloadUtils.downloadChapters(chapterList, bookId, downloadChaps, totalChapter);
		}
	}

	/**
	 * 分辩率设置
	 */
	private void setupReader() {

		// Background and text colour indices are set to 1 in night mode and 0 otherwise, and are
		// written before the PageFactory is created.
		boolean isNight = DownloadUtils.isNightMode();
		
		DownloadUtils.log("jdoeTest", "is night:" + isNight);
		
		if (isNight) {
			DownloadUtils.putInt("hreader_bg_index", 1);
			DownloadUtils.putInt("hreader_text_color_index", 1);
		}else {
			DownloadUtils.putInt("hreader_bg_index", 0);
			DownloadUtils.putInt("hreader_text_color_index", 0);
		}
		
		pageFactory = new PageFactory(this, screenWidth, screenHeight);
		pageFactory.reset();
		Bitmap currentBitmap = ReaderUtils.createCurrentBitmap(screenWidth, screenHeight);
		currentCanvas = new Canvas(currentBitmap);
		Bitmap nextBitmap = ReaderUtils.createNextBitmap(screenWidth, screenHeight);
		nextCanvas = new Canvas(nextBitmap);
		
		pageView = new PageView(this, screenWidth, screenHeight);
		pageView.setOnTouchListener(this);

		pageFactory.setChapterName(chapterName);
		pageFactory.setChapterId(chapterId);
		pageFactory.setChapterList(chapterList);
		
		//阅读页面
		String fileName = BookStorage.getChapterPath(bookId, String.valueOf(chapterId));
		// The result of opening is not checked here; the pages are drawn straight after.
		pageFactory.openChapter(fileName, lastOffset, true);
		pageFactory.drawPage(currentCanvas, true);
		pageFactory.drawPage(nextCanvas, false);
		
		LinearLayout ll = findViewById(AppHelper.getResId(getApplicationContext(), "id","hreader_text_lin"));
		// The old page view is removed before adding the new one, so a rebuild from onNewIntent
		// never stacks two views.
		ll.removeAllViews();
		ll.addView(pageView, screenWidth, screenHeight);
		
		//最后阅读时间
		try {
			
			SQLiteDatabase db = QReaderApplication.dbHelper.getDatabase();
			int result = -1;
			String where = "bookid=?";
			
			ContentValues value = new ContentValues();
			value.put("lastopentime", System.currentTimeMillis());
			
			// The update targets rows whose bookid matches; the returned row count is only logged,
			// and any exception is printed.
			result = db.update("book", value, where, new String[] { this.bookId });

			DownloadUtils.log("jdoeTest", "update booktable LU result:" + result);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		
		// If the chosen font's file is unavailable, the default font name is stored instead.
		String fontPath = ReaderUtils.getFontPath(ReaderUtils.getFontName());
		if (!DownloadUtils.isFontAvailable(fontPath)) {
			//选择的字体不可用时，将阅读页面字体设为默认值
			ReaderUtils.setFont("font_default");
		}
	}

	/**
	 * 从传过来的书籍id和当前阅读章节的id初始化书籍基本数据
	 * @param intent
	 */
	private void loadFromIntent(Intent intent) {
		
		Bundle bundle = intent.getExtras();
		
		// Bundle.getInt returns 0 for a missing key, so absent extras give chapter 0 and offset 0.
		chapterId = bundle.getInt("chapterid");
		DownloadUtils.log("jdoeTest", "mChapId:" + chapterId);

		chapterName = bundle.getString("chaptername");
		DownloadUtils.log("jdoeTest", "mChapterName:" + chapterName);

		bookId = bundle.getString("bookId");
		DownloadUtils.log("jdoeTest", "mBookId:" + bookId);

		lastOffset = bundle.getInt("lastOffset");
		DownloadUtils.log("jdoeTest", "mLastOffset:" + lastOffset);

		//章节列表
		chapterList = BookStorage.loadChapterList(bookId);
		
		
		if (chapterList != null) {
			DownloadUtils.log("jdoeTest", "mBookChapListInfo is not null");
		}
		//书籍信息
		bookInfo = (QReaderBookInfo) bundle.getSerializable("bookinfo");
		DownloadUtils.log("jdoeTest", "mBookInfo:" + bookInfo);
	}
	
	/**
	 * 翻上一页
	 * @return
	 */
	private boolean prevPage() {
		// An IOException from drawing or turning is only printed; the edge checks below still run.
		try {
			pageFactory.drawPage(nextCanvas, false);
			pageFactory.turnPrev();//前翻
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (pageFactory.isFirstPage()) {// 如果是第一页，章节变化
			// On the first page of chapter 1 a tip appears and false is returned.
			if (chapterId == 1) {
				BookStorage.showFirstChapterTip(this);
				return false;
			} else {
				prevChapter();
			}

		} else {
			// In the normal case the earlier page goes into currentCanvas and a backward flip is
			// animated.
			pageFactory.drawPage(currentCanvas, true);
			pageView.setFlipNext(false);
			pageView.startFlip();
		}
		
		return true;
	}
	
	/**
	 * 跳转到上一章的最后一页
	 */
	private void prevChapter() {
		
		// Clamped at 1: from chapter 1 the same chapter is used again.
		int prevChapterId = chapterId > 1 ? chapterId - 1 : chapterId;
		
		//读取章节内容
		String fileName = BookStorage.getChapterPath(bookId, String.valueOf(prevChapterId));
		DownloadUtils.log("jdoeTest", "stepPreChapter filePathName:" + fileName);
		
		int offset = 0;//默认第一页

		pageFactory.reset();
		
		DownloadUtils.log("asmith", "turnLastPage---");
		// The previous chapter is opened once only to learn its last-page offset, with 0 used if
		// the open fails. For example, from chapter 4 this opens chapter 3, takes that offset, and
		// stepChapter reopens chapter 3 there.
		offset = pageFactory.openChapter(fileName, 0, true) ? pageFactory.getLastPageOffset() : offset;
		
		stepChapter(prevChapterId, offset, true, false);
	}

	/**
	 * Moves to the start of the previous chapter (offset 0) in the backward direction, clamping at
	 * chapter 1 like prevChapter.
	 */
	static void stepPrevChapter(HReaderBookActivity activity, int index) {
		int prevChapterId = activity.chapterId;
		if (prevChapterId > 1) {
			prevChapterId = activity.chapterId - 1;
		}
		DownloadUtils.log("jdoeTest",
				"stepPreChapter filePathName:" + BookStorage.getChapterPath(activity.bookId, String.valueOf(prevChapterId)));
		activity.stepChapter(prevChapterId, 0, true, false);
	}

	/**
	 * 音量键（代替上一页）
	 * @return
	 */
	private boolean prevPageByVolume() {
		
		DownloadUtils.log("jdoeTest", "prePageVoice");
		
		// Menus close before the page turns, so a volume press never leaves a menu over the flip.
		dismissTopMenu();
		dismissAllMenus();
		
		pageFactory.drawPage(nextCanvas, false);
		
		try {
			pageFactory.turnPrev();//前翻
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (pageFactory.isFirstPage()) {//如果是第一页，章节变化
			// In chapter 1 the toast appears and true is still returned, so the volume key stays
			// consumed.
			if(chapterId == 1){
				DialogUtils.showToast(this,"当前为第一页", Toast.LENGTH_SHORT);
				return true;
			}else {
				prevChapter();
			}
		}
		
		// Unlike prevPage, the redraw and key flip also run after prevChapter has already started
		// its own flip.
		pageFactory.drawPage(currentCanvas, true);
		pageView.abortFlip();
		pageView.flipByKey(false);
		
		return true;
	}
	
	/**
	 * 翻下一页
	 * @return
	 */
	private boolean nextPage() {
		try {
			// The leaving page is captured before turnNext, and the last-page check runs after the
			// turn.
			pageFactory.drawPage(currentCanvas, true);
			pageFactory.turnNext();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (pageFactory.isLastPage()) {// 如果是最后页
			int size = chapterList.getChapterinfos().size();
			
			// Matching the list size means the last chapter, so the turn stops with a tip and
			// returns false.
			if (chapterId == size) {
				BookStorage.showLastChapterTip(this);
				return false;
			} else {
				nextChapter();
			}
		} else {
			pageFactory.drawPage(nextCanvas, false);
			pageView.setFlipNext(true);
			pageView.startFlip();
		}
		
		return true;
	}
	
	/**
	 * 音量键（代替下一页）
	 * @return
	 */
	private boolean nextPageByVolume() {
		// Any exception returns false, which onKeyDown passes on as "key not handled".
		try {
			dismissTopMenu();
			dismissAllMenus();
			try {
				pageFactory.drawPage(currentCanvas, true);
				pageFactory.turnNext();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if (pageFactory.isLastPage()) {	//如果是最后页
				
				int chaptersize = chapterList.getChapterinfos().size();
				DownloadUtils.log("jdoeTest", "chaptersize:" + chaptersize);
				DownloadUtils.log("jdoeTest", "chapid:" + chapterId);
				
				if (chapterId == chaptersize) {
					BookStorage.showLastChapterTip(this);
					return false;
				}else {
					nextChapter();
				}
			}
			
			// Runs in the normal case and after nextChapter, then plays the key flip.
			pageFactory.drawPage(nextCanvas, false);
			pageView.abortFlip();
			pageView.flipByKey(true);
			
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Opens the next chapter at offset 0, going forward, with true for the open flag. Callers
	 * check for the last chapter first because there is no upper bound here.
	 */
	final void nextChapter() {
		int nextChapterId = chapterId + 1;
		int offset = 0;//默认第一页
		stepChapter(nextChapterId, offset, false, true);
	}

	/**
	 * Redraws both canvases; postInvalidate schedules the view redraw and works from any thread.
	 */
	public final void refreshPage() {
		pageFactory.drawPage(currentCanvas, true);
		pageFactory.drawPage(nextCanvas, false);
		pageView.postInvalidate();
	}

	/**
	 * 切换阅读背景，夜间模式下同时退出夜间模式
	 */
	static void changeBackground(HReaderBookActivity activity, int index) {
		ReaderUtils.setBackgroundIndex(index);
		boolean isNight = DownloadUtils.isNightMode();
		if (isNight) {
			DownloadUtils.putInt("hreader_bg_index", 0);
			DownloadUtils.putInt("hreader_text_color_index", 0);
			DownloadUtils.putBoolean("hreader_read_night_mode", !isNight);
		}
		activity.refreshPage();
	}

	/**
	 * 显示顶部菜单
	 */
	final void showTopMenu() {
		// Each call inflates a fresh layout and replaces topMenu with a new popup.
		try {
			
			int topId = AppHelper.getResId(getApplicationContext(), "layout", "hreader_top_menu");

			@SuppressLint("InflateParams") View popupView = LayoutInflater.from(this).inflate(topId, null);

			LinearLayout topBack = popupView.findViewById(AppHelper.getResId(getApplicationContext(), "id","title_left_back"));
			topBack.setOnClickListener(new TopBackListener(this));

			TextView topVipRightView = popupView.findViewById(
					AppHelper.getResId(getApplicationContext(), "id","tv_top_vip_right"));
			
			topVipRightView.setOnClickListener(new TopVipListener(this));

			if (bookInfo != null) {
				titleView = popupView.findViewById(
						AppHelper.getResId(getApplicationContext(), "id", "top_title"));
				String title = bookInfo.mBookName;
				titleView.setText(title);
			}
			//新建顶部菜单弹出对话框
			topMenu = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			
			//阅读界面view
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int contentViewHeight = frame.height() ;
			DownloadUtils.log("jdoeTest", "conentViewHeight:" + contentViewHeight);
			
			int lintopId = AppHelper.getResId(getApplicationContext(), "id","hreader_text_lin");
			
			//显示顶部菜单
			LinearLayout ll = findViewById(lintopId);
			// Placed at y = screenHeight minus the visible frame height; with a 1920 screen and a
			// 1860 frame the menu opens at y = 60.
			topMenu.showAtLocation(ll,Gravity.NO_GRAVITY,0, screenHeight- contentViewHeight);
			
			topMenu.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示底部菜单
	 */
	final void showBottomMenu() {
		// Closes the settings popup and any earlier bottom menu but leaves the top menu alone.
		dismissAllMenus();//首先关闭所有菜单
		int pbprog = 0;

		//底部menu布局
		int bottommenuId = AppHelper.getResId(getApplicationContext(), "layout", "hreader_bottom_menu");
		
		@SuppressLint("InflateParams") View popupView = LayoutInflater.from(this).inflate(bottommenuId, null);

		//阅读目录
		int dircatoryId = AppHelper.getResId(getApplicationContext(), "id", "tab_directory");
		LinearLayout directory = popupView.findViewById(dircatoryId);
		directory.setOnClickListener(new DirectoryListener(this));

		//字号设置
		int fontsizeId = AppHelper.getResId(getApplicationContext(), "id", "tab_fontsize");
		LinearLayout fontSize = popupView.findViewById(fontsizeId);
		fontSize.setOnClickListener(new FontSettingListener(this));

		//日间夜间切换
		ImageView btnLight = popupView.findViewById(
				AppHelper.getResId(getApplicationContext(), "id", "btn_light"));
		TextView lightTextView = popupView.findViewById(
				AppHelper.getResId(getApplicationContext(), "id", "tvlight"));
		
		boolean isNight = DownloadUtils.isNightMode();
		
		if (isNight) {
			btnLight.setImageResource(
					AppHelper.getResId(getApplicationContext(), "drawable", "hreader_day_selector"));
			lightTextView.setText("白天");
		} else {
			btnLight.setImageResource(
					AppHelper.getResId(getApplicationContext(), "drawable", "hreader_light_selector"));
			lightTextView.setText("夜间");
		}
		
		LinearLayout lightToggle = popupView.findViewById(
				AppHelper.getResId(getApplicationContext(), "id", "tab_light"));
		lightToggle.setOnClickListener(new LightToggleListener(this));

		//设置键
		LinearLayout setting = popupView.findViewById(
				AppHelper.getResId(getApplicationContext(), "id", "tab_setting"));
		setting.setOnClickListener(new SettingOpenListener(this));

		//底部菜单中书籍章节名称和滑动拖进界面实现
		int titletvId = AppHelper.getResId(getApplicationContext(), "id", "tv_title");
		int pretvId = AppHelper.getResId(getApplicationContext(), "id","tv_pre");
		int nexttvId = AppHelper.getResId(getApplicationContext(), "id","tv_next");
		int progtvId = AppHelper.getResId(getApplicationContext(), "id","tv_progress");
		int sbpbId = AppHelper.getResId(getApplicationContext(), "id","sb_progress");
		
		final TextView titleText = popupView.findViewById(titletvId);
		final TextView prevText = popupView.findViewById(pretvId);
		final TextView nextText = popupView.findViewById(nexttvId);
		final SeekBar progressSeekBar = popupView.findViewById(sbpbId);
		
		if(chapterList != null){
			List<QReaderChapInfo> infos = chapterList.getChapterinfos();
			if (infos != null && infos.isEmpty() == false) {
				// Chapter position scaled to 0..10000 by integer division; chapter 25 of 200 gives
				// 1250. An empty or null list leaves 0.
				pbprog = chapterId * 10000 / infos.size();
			}
		}
		DownloadUtils.log("asmith", "chapProgress:" + pbprog);
		progressSeekBar.setProgress(pbprog);
		titleText.setText(chapterName);

		int rpsId = AppHelper.getResId(getApplicationContext(), "id", "rl_progress");
		
		final RelativeLayout rlProgress = popupView.findViewById(rpsId);
		// The drag hint panel starts hidden and is handed to the seek listener along with its
		// label.
		rlProgress.setVisibility(View.INVISIBLE);

		//提示拖动到的章节名
		final TextView textProgress = popupView.findViewById(progtvId);

		prevText.setOnClickListener(new PrevProgressListener(this));
		nextText.setOnClickListener(new NextProgressListener(this));

		progressSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this, rlProgress, textProgress, titleText));

		try {
			bottomMenu = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			int lintopId = AppHelper.getResId(getApplicationContext(), "id", "hreader_text_lin");
			LinearLayout ll = findViewById(lintopId);
			
			int widthSpec = 0;
			int heightSpec = 0;
			// Measuring with UNSPECIFIED gives the popup's natural height before it is shown, so
			// it can sit flush with the bottom: a 300 px menu on a 1920 screen opens at y = 1620.
			popupView.measure(View.MeasureSpec.makeMeasureSpec(widthSpec, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(heightSpec, View.MeasureSpec.UNSPECIFIED));

			int measureHeight = popupView.getMeasuredHeight();
			DownloadUtils.log("jdoeTest", "measureHeight:" + measureHeight);

			bottomMenu.showAtLocation(ll, Gravity.NO_GRAVITY, 0, screenHeight - measureHeight);
			bottomMenu.update();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 显示背景和字号设置菜单
	 */
	static void showSettingsMenu(HReaderBookActivity activity) {
		int settingLayoutId = AppHelper.getResId(activity.getApplicationContext(), "layout",
				"hreader_reader_setting_dialog");
		@SuppressLint("InflateParams") View popupView = LayoutInflater.from(activity).inflate(settingLayoutId, null);

		int bgDefaultId = AppHelper.getResId(activity.getApplicationContext(), "id", "iv_bg_default");
		int bgOneId = AppHelper.getResId(activity.getApplicationContext(), "id", "iv_bg_1");
		int bgTwoId = AppHelper.getResId(activity.getApplicationContext(), "id", "iv_bg_2");
		int bgThreeId = AppHelper.getResId(activity.getApplicationContext(), "id", "iv_bg_3");
		int bgFourId = AppHelper.getResId(activity.getApplicationContext(), "id", "iv_bg_4");
		HReaderCircleImageView bgDefault = popupView.findViewById(bgDefaultId);
		HReaderCircleImageView bgOne = popupView.findViewById(bgOneId);
		HReaderCircleImageView bgTwo = popupView.findViewById(bgTwoId);
		HReaderCircleImageView bgThree = popupView.findViewById(bgThreeId);
		HReaderCircleImageView bgFour = popupView.findViewById(bgFourId);
		activity.selectBackgroundBorder(bgDefault, bgOne, bgTwo, bgThree, bgFour, ReaderUtils.getBackgroundIndex());
		bgDefault.setOnClickListener(new BackgroundDefaultListener(activity, bgDefault, bgOne, bgTwo, bgThree, bgFour));
		bgOne.setOnClickListener(new BackgroundOneListener(activity, bgDefault, bgOne, bgTwo, bgThree, bgFour));
		bgTwo.setOnClickListener(new BackgroundTwoListener(activity, bgDefault, bgOne, bgTwo, bgThree, bgFour));
		bgThree.setOnClickListener(new BackgroundThreeListener(activity, bgDefault, bgOne, bgTwo, bgThree, bgFour));
		bgFour.setOnClickListener(new BackgroundFourListener(activity, bgDefault, bgOne, bgTwo, bgThree, bgFour));

		//字号减小、增大
		Button fontMinus = popupView.findViewById(AppHelper.getResId(activity.getApplicationContext(),
				"id", "btnFontJIAN"));
		TextView fontSizeView = popupView.findViewById(AppHelper.getResId(activity.getApplicationContext(),
				"id", "hreader_tv_font_size"));
		// The current font size is shown, and both font buttons get this label to update.
		int fontSize = DownloadUtils.getFontSize();
		fontSizeView.setText(String.valueOf(fontSize));
		fontMinus.setOnClickListener(new FontDecreaseListener(activity, fontSizeView));
		((Button) popupView.findViewById(AppHelper.getResId(activity.getApplicationContext(), "id", "btnFontAdd")))
				.setOnClickListener(new FontIncreaseListener(activity, fontSizeView));

		try {
			activity.settingsPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			LinearLayout ll = activity.findViewById(AppHelper.getResId(activity.getApplicationContext(),
					"id", "hreader_text_lin"));
			popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			int measureHeight = popupView.getMeasuredHeight();
			DownloadUtils.log("jdoeTest", "measureHeight:" + measureHeight);
			// Bottom-aligned in the same way as the bottom menu, using the measured height.
			activity.settingsPopup.showAtLocation(ll, Gravity.NO_GRAVITY, 0, activity.screenHeight - measureHeight);
			activity.settingsPopup.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes only the top menu; callers pair it with dismissAllMenus to close everything.
	 */
	final void dismissTopMenu() {
		try {
			if (topMenu != null && topMenu.isShowing()) {
				topMenu.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the settings and bottom popups; any exception from dismissing is printed.
	 */
	final void dismissAllMenus() {
		try {
			if (settingsPopup != null && settingsPopup.isShowing()) {
				settingsPopup.dismiss();
			}

			if (this.bottomMenu != null && this.bottomMenu.isShowing()) {
				this.bottomMenu.dismiss();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Gives a 2dp border to the swatch at position type (0 to 4, in the order the settings menu
	 * passes them) and 0dp to the other four; any other value leaves all borders unchanged.
	 */
	protected final void selectBackgroundBorder(
			HReaderCircleImageView circleDay, HReaderCircleImageView circleSystem,
			HReaderCircleImageView circlePowder, HReaderCircleImageView circleGreen,
			HReaderCircleImageView circleNight, int type) {
		switch (type) {
		case 0:
			circleDay.setBorderWidth(DownloadUtils.dip2px(this, 2.0F));
			circleSystem.setBorderWidth(DownloadUtils.dip2px(this, 0.0F));
			circlePowder.setBorderWidth(DownloadUtils.dip2px(this, 0.0F));
			circleGreen.setBorderWidth(DownloadUtils.dip2px(this, 0.0F));
			circleNight.setBorderWidth(DownloadUtils.dip2px(this, 0.0F));
			break;
		case 1:
			circleDay.setBorderWidth(DownloadUtils.dip2px(this, 0.0F));
			circleSystem.setBorderWidth(DownloadUtils.dip2px(this, 2.0F));
			circlePowder.setBorderWidth(DownloadUtils.dip2px(this, 0.0F));
			circleGreen.setBorderWidth(DownloadUtils.dip2px(this, 0.0F));
			circleNight.setBorderWidth(DownloadUtils.dip2px(this, 0.0F));
			break;
		case 2:
			circleDay.setBorderWidth(DownloadUtils.dip2px(this, 0.0F));
			circleSystem.setBorderWidth(DownloadUtils.dip2px(this, 0.0F));
			circlePowder.setBorderWidth(DownloadUtils.dip2px(this, 2.0F));
			circleGreen.setBorderWidth(DownloadUtils.dip2px(this, 0.0F));
			circleNight.setBorderWidth(DownloadUtils.dip2px(this, 0.0F));
			break;
		case 3:
			circleDay.setBorderWidth(DownloadUtils.dip2px(this, 0.0F));
			circleSystem.setBorderWidth(DownloadUtils.dip2px(this, 0.0F));
			circlePowder.setBorderWidth(DownloadUtils.dip2px(this, 0.0F));
			circleGreen.setBorderWidth(DownloadUtils.dip2px(this, 2.0F));
			circleNight.setBorderWidth(DownloadUtils.dip2px(this, 0.0F));
			break;
		case 4:
			circleDay.setBorderWidth(DownloadUtils.dip2px(this, 0.0F));
			circleSystem.setBorderWidth(DownloadUtils.dip2px(this, 0.0F));
			circlePowder.setBorderWidth(DownloadUtils.dip2px(this, 0.0F));
			circleGreen.setBorderWidth(DownloadUtils.dip2px(this, 0.0F));
			circleNight.setBorderWidth(DownloadUtils.dip2px(this, 2.0F));
			break;
		default:
			break;
		}
	}
}
