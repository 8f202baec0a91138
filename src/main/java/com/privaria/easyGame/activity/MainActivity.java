/*
 * Runs a three-page swipeable home screen. Page 0 shows the fixed My Game and news tiles plus
 * recommended games, page 1 shows vendor tiles, and page 2 shows the user's saved tiles from a
 * local list store. On create it reads an asset config, scales layout sizes to the display,
 * registers receivers and starts a sync. The sync shows cached JSON from preferences at once, then
 * fetches newer lists on a background thread and posts back to mainHandler, which rebuilds every
 * page. buildPages must create the image handlers before the page builders run, because any tile
 * whose icon is not cached starts an ImageDownloadThread that reports to one of them. Edit mode on
 * page 2 lets tiles be removed with a slide animation, after which all pages are rebuilt from the
 * store.
 */
package com.privaria.easyGame.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrivio.easyplay.EasyPlayService;
import com.renrivio.easyplay.model.Application;
import com.renrivio.easyplay.model.Picture;
import com.renrivio.easyplay.model.Supplier;
import com.privaria.easyGame.database.SelectedListStore;
import com.privaria.easyGame.service.MultiDownloadService;
import com.privaria.easyGame.utils.ApkUpdater;
import com.privaria.easyGame.utils.AppConfig;
import com.privaria.easyGame.utils.ConfigXmlParser;
import com.privaria.easyGame.utils.GameInfor;
import com.privaria.easyGame.utils.MyApplication;
import com.privaria.easyGame.utils.NetworkUtils;
import com.privaria.project.gamenews.ui.GameNewsActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements OnGestureListener so that gestureDetector can call back onFling for touches that
 * reach the activity itself rather than being consumed by a child view.
 */
public class MainActivity extends BaseActivity implements
		OnGestureListener {
	/**
	 * Assigned from ApkUpdater.getInstance() just before either APK dialog is shown;
	 * ApkDownloadTask.onDownloadFinished calls installApk on it, so it must be set before any
	 * download task finishes.
	 */
	private ApkUpdater apkManager;

	public static ImageView myGameButton = null;
	public static ImageView spareIcon = null;
	/**
	 * Page-2 tiles indexed by cursor row: index i sits in column i % 2 and row i / 2.
	 * enterEditMode and exitEditMode stop at index 100, the array length.
	 */
	public static ImageViewWithText[] localGameViews = new ImageViewWithText[100];
	/**
	 * Page-0 game tiles indexed like gameInfors; the list must fit the 200 slots, since
	 * addGameItem writes gameViews[position] directly.
	 */
	public static ImageViewWithText[] gameViews = new ImageViewWithText[200];
	/**
	 * Page-1 vendor tiles, one per vendor list entry; only indices 0 to 7 have a slot.
	 */
	public static ImageViewWithText[] vendorViews = new ImageViewWithText[8];
	/**
	 * Tile currently drawn with the pressed overlay; a scroll view's ACTION_UP clears that overlay
	 * and resets this to null.
	 */
	public static ImageViewWithText pressedItem = null;
	/**
	 * Set to the refresh tile on its ACTION_DOWN and reset to null on any tile's ACTION_UP.
	 */
	public static ImageView pressedImage = null;

	public static ImageView newsButton = null;

	public static ImageView backgroundTop = null;

	/**
	 * True between onResume and onPause.
	 */
	public static boolean isForeground = false;

	private ViewFlipper pageFlipper;
	private GestureDetector gestureDetector;
	private View firstPage;
	private RelativeLayout firstPageLayout;
	private View secondPage;
	private RelativeLayout secondPageLayout;
	private View thirdPage;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private EasyPlayService easyPlayService;
	private Gson gson;
	private RelativeLayout thirdPageLayout;
	private MediaMountReceiver mediaReceiver;
	private ProgressDialog downloadProgress;

	private List<GameInfor> gameInfors = null;

	/**
	 * Pixel sizes for a 480x800 display; onCreate rescales all of them in proportion when the
	 * display has any other size.
	 */
	private int flingDistance = 100;
	private int firstPageItemHeight = 170;
	private int firstPageItemWidth = 185;
	/**
	 * Horizontal drag, in pixels, that turns the page for scroll views and page 0/1 tiles; page-2
	 * tiles use flingDistance instead.
	 */
	private int swipeThreshold = 150;
	private int gridItemHeight = 170;
	private int gridItemWidth = 185;
	private int gridRowSpacing = 4;
	private int gridColumnSpacing = 4;

	/**
	 * Zero at the base size, so scaling leaves it zero.
	 */
	private int gridTopOffset = 0;
	private int gridLeftOffset = 20;

	/**
	 * Position of the refresh tile that replaces game tiles on page 0 when no game list exists and
	 * the last sync failed.
	 */
	private int refreshLeftOffset = 93;
	private int refreshTopOffset = 270;

	private ImageView addButton = null;
	private ImageView settingsButton = null;
	private ImageView refreshButton = null;
	private ImageView configButton = null;
	private ImageView moreButton = null;
	public ImageView titleImage = null;

	private AlertDialog exitDialog = null;

	/**
	 * Per-page gesture state. canSwipe is set on ACTION_DOWN and cleared once a page turn happens
	 * or the finger lifts, so one drag turns at most one page. The down coordinates are kept in
	 * layout space for tiles and in scroll-view space for the scroll listeners.
	 */
	private boolean canSwipeFirst = true;
	private int firstDownX = 0;
	private int firstDownY = 0;
	private ScrollView firstScroll = null;

	private boolean canSwipeSecond = true;
	private int secondDownX = 0;
	private int secondDownY = 0;
	private ScrollView secondScroll = null;

	private boolean canSwipeThird = true;
	private int thirdDownX = 0;
	private int thirdDownY = 0;
	private ScrollView thirdScroll = null;

	/**
	 * Message codes for mainHandler: readyState after a successful sync with new data, errorState
	 * after any exception in the sync thread.
	 */
	private final int readyState = 1;
	private final int errorState = 2;

	private ProgressDialog loadingDialog = null;
	private ProgressDialog waitDialog = null;

	/**
	 * Set when a page-2 tile drag turns the page, so that tile's ACTION_UP still clears its
	 * overlay; reset on that ACTION_UP.
	 */
	private boolean isSwiping = false;
	/**
	 * All five handlers are created in buildPages on the UI thread, so their handleMessage bodies
	 * may touch views.
	 */
	private Handler uiHandler = null;
	private Handler pageHandler = null;
	private Handler localImageHandler = null;
	private Handler gameImageHandler = null;
	private Handler vendorImageHandler = null;

	/**
	 * Posted 1000 ms after ACTION_DOWN on a page-2 tile and cancelled on ACTION_UP; if it runs
	 * first, the release counts as a long press instead of a tap.
	 */
	private Runnable longPressRunnable = null;
	private Runnable spareRunnable = null;
	/**
	 * longPressFired makes the next tile release skip its tap action; inEditMode shows remove
	 * icons on page 2; refreshNeeded selects the refresh tile on page 0.
	 */
	private boolean longPressFired = false;
	private boolean inEditMode = false;
	private boolean refreshNeeded = false;

	private SeekBar seekBar = null;
	private ImageView spareImage = null;
	private TextView statusText = null;

	ImageView pullRefreshView = null;

	/**
	 * Icon URL of the last page-2 tile pressed; removeLocalGameItem deletes the store row matching
	 * this URL.
	 */
	private String pendingIconUrl = null;

	/**
	 * localGameCount comes from the store cursor's row count; currentPageIndex mirrors the
	 * flipper's displayed child and survives rebuilds.
	 */
	private int localGameCount = 0;
	private int currentPageIndex = 0;
	private int spareCounter = 0;
	String apkName = null;

	/**
	 * Open only between onResume and onPause; loadLocalGames and removeLocalGameItem use it.
	 */
	SelectedListStore localDb = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Assigned before the first getResourceId call below.
		MyApplication.classPrefix = getPackageName() + ".R";
		MyApplication.getInstance().registerActivity(this);
		setContentView(MyApplication.getResourceId("layout", "easygame_main"));

		// Runs before any view work, so className and the download fields are set by the time a
		// dialog or the top banner can use them.
		readConfig();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Every size scales by width/480 or height/800 with integer division. For 720x1280:
		// flingDistance 180, swipeThreshold 240, item width 185*720/480 = 277, item height
		// 170*1280/800 = 272, row spacing 4*1280/800 = 6, left offset 30, refresh tile at (139,
		// 432).
		if (metrics.widthPixels != 480 || metrics.heightPixels != 800) {
			flingDistance = metrics.widthPixels / 4;
			firstPageItemHeight = firstPageItemHeight * metrics.heightPixels
					/ 800;
			firstPageItemWidth = firstPageItemWidth * metrics.widthPixels / 480;
			swipeThreshold = metrics.widthPixels / 3;
			gridItemHeight = gridItemHeight * metrics.heightPixels / 800;
			gridItemWidth = gridItemWidth * metrics.widthPixels / 480;
			gridRowSpacing = gridRowSpacing * metrics.heightPixels / 800;
			gridColumnSpacing = gridColumnSpacing * metrics.widthPixels / 480;

			gridTopOffset = gridTopOffset * metrics.heightPixels / 800;
			gridLeftOffset = gridLeftOffset * metrics.widthPixels / 480;

			refreshLeftOffset = refreshLeftOffset * metrics.widthPixels / 480;
			refreshTopOffset = refreshTopOffset * metrics.heightPixels / 800;
		}

		// Private preferences that cache the vendor and game JSON together with their page
		// versions.
		prefs = getSharedPreferences("default_list", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		MultiDownloadService.launch(this);
		// Kept for showExitDialog, which builds its dialog with this context.
		activityContext = this;
		IntentFilter apkDownloadFilter = new IntentFilter(apkDownloadAction);
		// only senders holding the app's own signature permission reach the install prompt
		this.registerReceiver(apkReceiver, apkDownloadFilter, MultiDownloadService.APK_DOWNLOAD_PERMISSION, null);

		pageFlipper = (ViewFlipper) findViewById(MyApplication
				.getResourceId("id", "easygame_vfMain"));

		addButton = (ImageView) findViewById(MyApplication.getResourceId("id",
				"easygame_imgAdd"));
		// Each toolbar button swaps to its pressed drawable on ACTION_DOWN and back on ACTION_UP,
		// starting its target screen only on ACTION_UP. Returning true keeps the whole gesture for
		// this listener.
		addButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 点击开始
					v.setBackgroundResource(MyApplication.getResourceId(
							"drawable", "easygame_main_add_pressed"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// 点击结束
					v.setBackgroundResource(MyApplication.getResourceId(
							"drawable", "easygame_main_add"));
					Intent intent = new Intent(MainActivity.this,
							addTopListActivity.class);
					startActivity(intent);
				}
				return true;
			}
		});

		settingsButton = (ImageView) findViewById(MyApplication.getResourceId(
				"id", "easygame_imgSettings"));
		settingsButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 点击开始
					v.setBackgroundResource(MyApplication.getResourceId(
							"drawable", "easygame_main_settings_pressed"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// 点击结束
					v.setBackgroundResource(MyApplication.getResourceId(
							"drawable", "easygame_main_settings"));
					Intent intent = new Intent(MainActivity.this,
							GuesslikeActivity.class);
					startActivity(intent);
				}
				return true;
			}
		});

		refreshButton = (ImageView) findViewById(MyApplication.getResourceId(
				"id", "easygame_imgRefresh"));
		refreshButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 点击开始
					v.setBackgroundResource(MyApplication.getResourceId(
							"drawable", "easygame_main_refresh_pressed"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// 点击结束
					v.setBackgroundResource(MyApplication.getResourceId(
							"drawable", "easygame_main_refresh"));
					Intent intent = new Intent(MainActivity.this,
							DownloadManagerActivity.class);
					startActivity(intent);
				}
				return true;
			}
		});

		configButton = (ImageView) findViewById(MyApplication.getResourceId(
				"id", "easygame_Settings"));
		configButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 点击开始
					v.setBackgroundResource(MyApplication.getResourceId(
							"drawable", "easygame_setting_press"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// 点击结束
					v.setBackgroundResource(MyApplication.getResourceId(
							"drawable", "easygame_setting"));
					Intent intent = new Intent(MainActivity.this,
							SettingsActivity.class);
					startActivity(intent);
				}
				return true;
			}
		});

		moreButton = (ImageView) findViewById(MyApplication.getResourceId("id",
				"easygame_imgMore"));
		// Only advances the page; ViewFlipper.showNext wraps, so from page 2 it returns to page 0.
		moreButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 点击开始
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// 点击结束
					showNextPage();
				}
				return true;
			}
		});

		titleImage = (ImageView) findViewById(MyApplication.getResourceId("id",
				"easygame_title_top"));
		titleImage.setImageResource(MyApplication.getResourceId("drawable",
				"easygame_main_title_first"));

		backgroundTop = (ImageView) findViewById(MyApplication
				.getResourceId("id", "easygame_back_ground_top"));
		backgroundTop.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Active only on page 0; returning false on other pages lets the touch go on to
				// other handlers.
				if (currentPageIndex != 0)
					return false;

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					backgroundTop
							.setBackgroundResource(MyApplication
									.getResourceId("drawable",
											"easygame_gotoback_press"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					backgroundTop.setBackgroundResource(MyApplication
							.getResourceId("drawable", "easygame_gotoback"));
					// 跳入快游戏.
					openEasyPlayActivity();
				}
				return true;
			}
		});

		// 存储卡挂载/卸载监听
		mediaReceiver = new MediaMountReceiver();
		// Any of these media actions other than MOUNTED makes MediaMountReceiver pause downloads.
		// The file data scheme is required because media broadcasts carry the mount point as a
		// file URI and would not match a filter without it.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_SHARED);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		filter.addDataScheme("file");
		this.registerReceiver(mediaReceiver, filter);

		// Called after the views and receivers are in place, because the sync posts back to
		// mainHandler, which rebuilds pages into pageFlipper.
		startDataSync();
	}

	/**
	 * Opens the activity whose class name came from the config file, marking the start with the
	 * isFromEasyPlay extra and a slide-right transition.
	 */
	protected void openEasyPlayActivity() {

		Intent intent = new Intent();
		intent.setClassName(this.getApplicationContext(), className);
		intent.putExtra("isFromEasyPlay", true);
		MainActivity.this.startActivity(intent);
		overridePendingTransition(MyApplication.getResourceId("anim",
				"easygame_push_right_in"), MyApplication.getResourceId("anim",
				"easygame_push_right_out"));
	}

	private String className = null;
	private String downloadServer = null;
	private String downloadName = null;
	
	/**
	 * Parses four nodes from the asset config; result[i] holds the value of nodes[i], so the two
	 * arrays must stay in the same order. Any exception is printed and leaves the fields null.
	 */
	private void readConfig() {
        try {
            InputStream is = this.getResources().getAssets().open("easygame_config.xml");
            ConfigXmlParser parser = new ConfigXmlParser();
            String nodes[] = {  "classname", "downloadserver", "downloadname" ,"applicationid"};
            String result[] = parser.parse(is, nodes);
            
            className = result[0];
            downloadServer = result[1];
            downloadName = result[2];
            AppConfig.appDirectory = result[3];
            Log.i("MainActivity","class name is "+className);
            is.close();

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

	/**
	 * Offers an update. Yes shows a spinner and runs ApkDownloadTask on the base URL plus a fixed
	 * APK name; the task cancels the spinner and installs on success.
	 */
	public void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(MyApplication.getResourceId("string",
				"easygame_update_notice"));
		builder.setTitle(MyApplication.getResourceId("string",
				"easygame_hint"));
		builder.setPositiveButton(
				MyApplication.getResourceId("string",
				"easygame_yes"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						downloadProgress = new ProgressDialog(
								MainActivity.this);
						downloadProgress
								.setTitle(MyApplication.getResourceId(
										"string", "easygame_upd_title"));
						downloadProgress.setMessage(getResources()
								.getText(
										MyApplication.getResourceId(
												"string",
												"easygame_upd_message")));
						downloadProgress
								.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						downloadProgress.show();
						// 下载文件
						new ApkDownloadTask()
								.execute(new String[] { AppConfig.baseUrl() + "easyPlay.apk",
										"easyPlay.apk" });
					}
				})
				.setNegativeButton(
						MyApplication.getResourceId("string",
								"easygame_no"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						});
		AlertDialog ad = builder.create();
		ad.show();
	}
	
	/**
	 * Returns 1 when the package is not installed, so an update is offered whenever the server
	 * version code is above 1.
	 */
	public int getInstalledVersionCode() {
		int versionCode = 1;
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(GameHelper.packageName, 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("MainActivity", e.getMessage());
		}
		return versionCode;
	}

	/**
	 * Pauses downloads before stopping the service. Each receiver is unregistered in its own try,
	 * so a failure for one does not skip the other.
	 */
	@Override
	public void onDestroy() {
		// 设置为暂停所有下载.
		MultiDownloadService.pauseAll(this);
		try {
			unregisterReceiver(mediaReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			unregisterReceiver(apkReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(MainActivity.this,
				MultiDownloadService.class);
		stopService(intent);
		super.onDestroy();
	}

	private void buildFirstPage() {
		// 一开始先判断下网络链接状态
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplication(),
					MyApplication.getResourceId("string",
							"easygame_query_retry"), Toast.LENGTH_LONG).show();
			dismissLoading();
		}

		// The FrameLayout is replaced at once by the inflated page layout.
		firstPage = new FrameLayout(this);
		firstPage = View.inflate(this, MyApplication.getResourceId("layout",
				"easygame_first_main_page"), null);
		seekBar = (SeekBar) firstPage.findViewById(MyApplication.getResourceId(
				"id", "easygame_seekbar"));
		firstScroll = (ScrollView) firstPage.findViewById(MyApplication
				.getResourceId("id", "easygame_first_vfMain"));
		// Returns false so the ScrollView still scrolls vertically; a horizontal drag past
		// swipeThreshold turns the page once per gesture.
		firstScroll.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 开始
					canSwipeFirst = true;
					firstDownY = (int) event.getY();
					firstDownX = (int) event.getX();
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// 触摸到屏幕并滑动
					int curY = (int) event.getY();
					int curX = (int) event.getX();
					if (firstDownX - curX > swipeThreshold && canSwipeFirst) {
						showNextPage();
						canSwipeFirst = false;
					} else if (firstDownX - curX < -swipeThreshold
							&& canSwipeFirst) {
						showPreviousPage();
						canSwipeFirst = false;
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// 结束
					canSwipeFirst = false;
					if (pressedItem != null) {
						pressedItem.setIconResource(0);
						pressedItem = null;
					}
				}
				return false;
			}
		});

		// A new layout on each build, since buildPages removes all flipper pages and builds them
		// again.
		firstPageLayout = new RelativeLayout(this);
		firstPageLayout.removeAllViews();

		LayoutParams firstPageLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		firstPageLayout.setLayoutParams(firstPageLayoutParams);

		myGameButton = new ImageView(this);
		myGameButton.setBackgroundResource(MyApplication.getResourceId(
				"drawable", "easygame_main_mygame"));
		myGameButton.setImageResource(0);
		myGameButton.setScaleType(ScaleType.CENTER);
		myGameButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 点击开始
					myGameButton.setImageResource(MyApplication
							.getResourceId("drawable",
									"easygame_main_item_pressed"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// 点击结束
					Intent intent = new Intent(MainActivity.this,
							MyGameActivity.class);
					startActivity(intent);
					myGameButton.setImageResource(0);
					MainActivity.this.overridePendingTransition(
							MyApplication.getResourceId("anim", "easygame_zoomin"),
							MyApplication.getResourceId("anim", "easygame_zoomout"));
				}
				return true;
			}
		});
		// My Game takes row 0, column 0, and news takes row 0, column 1. At 480x800 news starts at
		// left 20 + 185 + 4 = 209.
		LayoutParams layoutParams_mygame = new LayoutParams(
				firstPageItemWidth, firstPageItemHeight);
		layoutParams_mygame.setMargins(gridLeftOffset, gridTopOffset, 0, 0);
		firstPageLayout.addView(myGameButton, layoutParams_mygame);

		newsButton = new ImageView(this);
		newsButton.setBackgroundResource(MyApplication.getResourceId(
				"drawable", "easygame_main_news"));
		newsButton.setImageResource(0);
		newsButton.setScaleType(ScaleType.CENTER);
		newsButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 点击开始
					newsButton.setImageResource(MyApplication.getResourceId(
							"drawable", "easygame_main_item_pressed"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// 点击结束
					Intent intent = new Intent(MainActivity.this,
							GameNewsActivity.class);
					startActivity(intent);
					newsButton.setImageResource(0);
					MainActivity.this.overridePendingTransition(
							MyApplication.getResourceId("anim", "easygame_zoomin"),
							MyApplication.getResourceId("anim", "easygame_zoomout"));
				}
				return true;
			}
		});
		LayoutParams layoutParams_news = new LayoutParams(firstPageItemWidth,
				firstPageItemHeight);
		layoutParams_news.setMargins(
				gridLeftOffset + gridItemWidth + gridColumnSpacing,
				gridTopOffset, 0, 0);
		firstPageLayout.addView(newsButton, layoutParams_news);

		// Game tiles are added before the layout goes into the scroll view; the page becomes
		// flipper child 0 because buildPages calls this builder first.
		addGameItems();
		firstScroll.addView(firstPageLayout);
		pageFlipper.addView(firstPage);
	}

	/**
	 * The refresh tile appears only when no game list is held and mainHandler flagged the last
	 * sync as failed.
	 */
	private void addGameItems() {
		if (gameInfors != null && gameInfors.size() > 0) {
			for (int i = 0; i < gameInfors.size(); i++) {
				addGameItem(gameInfors.get(i), i);
			}
		} else {
			if (refreshNeeded)
				addRefreshItem();
		}
	}

	/**
	 * The refresh tile follows the same down/move/up protocol as game tiles, but a plain tap
	 * restarts the data sync instead of opening a screen.
	 */
	private void addRefreshItem() {
		pullRefreshView = new ImageView(this);
		pullRefreshView.setBackgroundResource(MyApplication.getResourceId(
				"drawable", "easygame_first_refresh"));
		pullRefreshView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 开始
					canSwipeFirst = true;
					// The tile offset is added so the coordinates sit in layout space; only the
					// differences from the down point are used, so the offset cancels.
					firstDownY = refreshTopOffset + (int) event.getY();
					firstDownX = refreshLeftOffset + (int) event.getX();
					pullRefreshView.setImageResource(MyApplication
							.getResourceId("drawable",
									"easygame_refresh_pressed"));
					pressedImage = pullRefreshView;
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// 触摸到屏幕并滑动
					int curY = refreshTopOffset + (int) event.getY();
					int curX = refreshLeftOffset + (int) event.getX();
					// A page turns only while vertical drift stays under 6 px. With a down at
					// y=300, a move to y=297 can still turn the page; a move to y=306 cannot. When
					// canSwipeFirst is false the test passes, but the inner checks then need it
					// true, so nothing happens.
					if ((firstDownY - curY < 6 || !canSwipeFirst)
							&& (firstDownY - curY > -6 || !canSwipeFirst)) {
						if ((firstDownX - curX) >= swipeThreshold
								&& canSwipeFirst) {
							showNextPage();
							canSwipeFirst = false;
							pullRefreshView.setImageResource(0);
						} else if ((firstDownX - curX) <= -swipeThreshold
								&& canSwipeFirst) {
							showPreviousPage();
							canSwipeFirst = false;
							pullRefreshView.setImageResource(0);
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// 结束
					pressedImage = null;
					pullRefreshView.setImageResource(0);
					// Still true only if the drag turned no page; a plain tap then reloads the
					// cache and fetches again.
					if (canSwipeFirst) {
						if (!longPressFired) {
							startDataSync();
							MainActivity.this.overridePendingTransition(
									MyApplication.getResourceId("anim",
											"easygame_zoomin"),
									MyApplication.getResourceId("anim",
											"easygame_zoomout"));
							canSwipeFirst = false;
						} else if (longPressFired) {
							longPressFired = false;
						}
					}
				}
				return true;
			}
		});
		RelativeLayout.LayoutParams refreshLayoutParams = new RelativeLayout.LayoutParams(
				gridItemWidth, gridItemHeight);
		refreshLayoutParams.setMargins(refreshLeftOffset, refreshTopOffset, 0,
				0);
		firstPageLayout.addView(pullRefreshView, refreshLayoutParams);
	}

	/**
	 * Builds one page-0 tile from a game entry and places it below the fixed header row.
	 */
	private void addGameItem(GameInfor info, int i) {
		final int position = i;
		final String recurl = info.GetGameRecIcoUri();
		// recurl must have a dot after its last slash, or substring throws. For ".../img/a1.png",
		// drawableName is "a1" and picFileName is "a1.png".
		String drawableName = recurl.substring(recurl.lastIndexOf("/") + 1, recurl
				.lastIndexOf("."));

		gameViews[position] = new ImageViewWithText(MainActivity.this);
		gameViews[position].setImageScaleType(ScaleType.CENTER);
		gameViews[position].setCaption("");

		String picFileName = recurl.substring(recurl.lastIndexOf("/") + 1,
				recurl.length());
		// Icon lookup order: a decodable file in internal storage; otherwise a bundled drawable
		// with the same base name; otherwise the placeholder plus a download into getFilesDir(),
		// which is where openFileInput reads on the next build.
		try {
			FileInputStream picIn = openFileInput(picFileName);
			Drawable pic = Drawable.createFromStream(picIn, null);
			// The file exists but does not decode, so it is downloaded again over the same path.
			if (pic == null) {
				gameViews[position].setBackgroundResource(MyApplication
						.getResourceId("drawable", "easygame_main_noimage"));
				File downloadFile = new File(getFilesDir() + "/" + picFileName);
				new ImageDownloadThread(recurl, downloadFile, position, gameImageHandler).start();
			} else {
				gameViews[position].setBackgroundDrawable(pic);
				// Detaches the drawable's callback.
				pic.setCallback(null);
			}
			picIn.close();
		} catch (FileNotFoundException e) {
			int imgId = getResources().getIdentifier(drawableName, "drawable",
					getPackageName());
			if (imgId == 0) {
				gameViews[position].setBackgroundResource(MyApplication
						.getResourceId("drawable", "easygame_main_noimage"));
				File downloadFile = new File(getFilesDir() + "/" + picFileName);
				new ImageDownloadThread(recurl, downloadFile, position, gameImageHandler).start();
			} else {
				gameViews[position].setBackgroundResource(imgId);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		gameViews[position].setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 开始
					canSwipeFirst = true;
					// position / 2 is the row and position % 2 the column, so tile 3 is in row 1,
					// column 1. These coordinates omit the header row used in the margins, but
					// only differences are compared.
					firstDownY = position / 2
							* (gridItemHeight + gridRowSpacing)
							+ gridTopOffset
							+ (int) event.getY();
					firstDownX = position % 2
							* (gridItemWidth + gridColumnSpacing)
							+ gridLeftOffset
							+ (int) event.getX();
					gameViews[position].setIconResource(MyApplication
							.getResourceId("drawable",
									"easygame_main_item_pressed"));
					pressedItem = gameViews[position];

				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// 触摸到屏幕并滑动
					int curY = position / 2
							* (gridItemHeight + gridRowSpacing)
							+ gridTopOffset
							+ (int) event.getY();
					int curX = position % 2
							* (gridItemWidth + gridColumnSpacing)
							+ gridLeftOffset
							+ (int) event.getX();
					if ((firstDownY - curY < 6 || !canSwipeFirst)
							&& (firstDownY - curY > -6 || !canSwipeFirst)) {
						if ((firstDownX - curX) >= swipeThreshold
								&& canSwipeFirst) {
							showNextPage();
							canSwipeFirst = false;
							gameViews[position].setIconResource(0);

						} else if ((firstDownX - curX) <= -swipeThreshold
								&& canSwipeFirst) {
							showPreviousPage();
							canSwipeFirst = false;
							gameViews[position].setIconResource(0);
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// 结束
					pressedImage = null;
					gameViews[position].setIconResource(0);
					// A tap with no page turn and no long press opens the detail screen, passing
					// every field of this game entry in the bundle.
					if (canSwipeFirst) {
						if (!longPressFired) {
							Intent intent = new Intent();
							intent.setClass(MainActivity.this,
									GameDetailActivity.class);
							Bundle bundle = new Bundle();
							// 将信息传递到下一个界面，分别是appID和appName
							bundle.putLong("appID", gameInfors.get(position)
									.GetGameID());
							bundle.putString("appName", gameInfors.get(position)
									.GetGameName());
							bundle.putString("packageName", gameInfors.get(
									position).GetPackageName());
							bundle.putString("downloadUrl", gameInfors.get(
									position).GetDownUri());
							bundle.putString("imageName", gameInfors.get(
									position).GetIcoName());
							bundle.putString("packagesize", gameInfors.get(
									position).GetPackageSize());
							bundle.putString("packageAPKname", gameInfors.get(
									position).GetGameAPKname());
							bundle.putString("gameintroduce", gameInfors.get(
									position).GetGameIntroduce());
							bundle.putStringArrayList("pics", gameInfors.get(
									position).GetGamePicsList());
							bundle.putString("imageIcoUri", gameInfors.get(
									position).GetGameIcoUri());
							intent.putExtras(bundle);
							MainActivity.this.startActivity(intent);
							MainActivity.this.overridePendingTransition(
									MyApplication.getResourceId("anim",
											"easygame_zoomin"),
									MyApplication.getResourceId("anim",
											"easygame_zoomout"));
							canSwipeFirst = false;
						} else if (longPressFired) {
							longPressFired = false;
						}
					}
				}
				return true;
			}
		});

		LayoutParams buttonLayoutParams = new LayoutParams(gridItemWidth,
				gridItemHeight);
		// Rows start at (position + 2) / 2 to leave row 0 for the fixed tiles. At 480x800, tile 3
		// gets left 1*189 + 20 = 209 and top 2*174 = 348.
		buttonLayoutParams.setMargins(position % 2
				* (gridItemWidth + gridColumnSpacing)
				+ gridLeftOffset, (position + 2) / 2
				* (gridItemHeight + gridRowSpacing)
				+ gridTopOffset, 0, 0);
		firstPageLayout.addView(gameViews[position], buttonLayoutParams);
	}

	private void hideLoading() {
	}

	private void dismissLoading() {
	}

	private List<Supplier> vendors = null;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, the
	 * main thread, so the background sync can hand results to the UI here.
	 */
	private Handler mainHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			dismissLoading();
			
			//检测是否是第一次运行本应用程序
			checkFirstRun();
			
			// Both branches rebuild; an error only sets the flag that puts the refresh tile on an
			// empty page 0.
			if (msg.what == readyState) {
				refreshNeeded = false;
				refreshPages();
			} else {
				refreshNeeded = true;
				refreshPages();
			}
		}
	};

	/**
	 * The cache is loaded on the calling thread first, so pages built right after (as in onResume)
	 * already show the last stored lists.
	 */
	private void startDataSync() {
		gson = new Gson();
		// 先把缓存的数据立刻显示出来
		loadCachedJson();
		hideLoading();
		
		new Thread() {
			public void run() {
				try {
					MyApplication.getInstance().canUpdateImages(GameHelper.imagesVersionCode);
					// The version check and update dialog run on the main thread, since dialogs
					// need a looper thread; apkManager is assigned first for the later install.
					mainHandler.post(new Runnable() {
						public void run() {
							if (getInstalledVersionCode() < GameHelper.serverVersionCode) {
								apkManager = ApkUpdater.getInstance();
								showUpdateDialog();
							}
						}
					});
					easyPlayService = EasyPlayService.getEasyPlayService();
					// The ready message is sent only if at least one list changed; when neither
					// changed, no message arrives and the pages keep what the last build showed.
					int ret = 0;
					ret += syncGameList();
					ret += syncVendorList();
					if (ret > 0) {
						Message readyMessage = new Message();
						readyMessage.what = readyState;
						mainHandler.sendMessage(readyMessage);						
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, including network failures, is reported as errorState, which
					// marks page 0 for a refresh tile.
					mainHandler.sendEmptyMessage(errorState);
				}
			}
		}.start();
	}

	/**
	 * The "empty" default works as a marker for "never cached"; in that case the lists keep their
	 * current value.
	 */
	protected void loadCachedJson() {
		String vendorJson = prefs.getString("mainvendorjson", "empty");
		System.out.println(vendorJson);
		if (!vendorJson.equals("empty")) {
			vendors = gson.fromJson(vendorJson,
					new TypeToken<List<Supplier>>() {
					}.getType());
		}
		// 把appGameInfor先读进来
		String gameJson = prefs.getString("maingamejson", "empty");
		System.out.println(gameJson);
		if (!gameJson.equals("empty")) {

			gameInfors = gson.fromJson(gameJson,
					new TypeToken<List<GameInfor>>() {
					}.getType());
		}
	}

	/**
	 * Fetches vendors only when the server's page-1 version is above the stored one. With cv=3 and
	 * sv=4 it fetches; with sv=3 it returns 0 without touching the network list. Returns 1 only
	 * when new data was persisted.
	 */
	protected int syncVendorList() {
		int ret = 0;
		int cv = prefs.getInt("mainvendorver", 0);
		int sv = easyPlayService.getPageVersion(1);
		Log.i("MainActivity", "getMainVendorList cv is " + cv + ", sv is " + sv);
		if (sv > cv) {
			// 走网络
			vendors = easyPlayService.getSuppliers();
			// Only a non-null result is persisted, and the stored version advances with it, so a
			// failed fetch is retried on the next sync.
			if (vendors != null) {
				// 更新到JSON。
				String vendorJson = gson.toJson(vendors);
				prefsEditor.putString("mainvendorjson", vendorJson);
				prefsEditor.putInt("mainvendorver", sv);
				prefsEditor.commit();
				ret = 1;
			}
		}
		return ret;
	}

	/**
	 * Same versioned scheme as syncVendorList, using page version 2 and the preference keys for
	 * games; converts each Application into a GameInfor before caching.
	 */
	protected int syncGameList() {
		int ret = 0;
		int cv = prefs.getInt("maingamever", 0);
		int sv = easyPlayService.getPageVersion(2);
		Log.i("MainActivity", "getMainGameList cv is " + cv + ", sv is " + sv);
		if (sv > cv) {
			// 走网络
			List<Application> appList = easyPlayService
					.getAppAdvertisements(0, 0);
			if (appList != null) {
				// filled on its own and published whole, as the UI thread reads gameInfors
				List<GameInfor> infos = new ArrayList<GameInfor>();
				for (Iterator<Application> iterator = appList.iterator(); iterator
						.hasNext();) {
					GameInfor info = new GameInfor();
					Application app = iterator.next();
					info.SetGameID(app.getId().intValue());
					info.SetGameName(app.getAppName());
					info.SetPackageName(app.getPackageName());
					info.SetDownUri(app.getDownloadUrl());
					// Icon paths from the service are relative and get the picture base URL
					// prefixed.
					info.SetGameIcoUri(GameHelper.picBaseUrl + app.getPic());
					info.SetIcoName(app.getPic());
					info.SetPackageSize(app.getSize());
					info.SetGameIntroduce(app.getComment());
					info.SetGameRecIcoUri(GameHelper.picBaseUrl
							+ app.getRecIcon());
					// The APK name is everything after the last slash of the download URL, so
					// ".../files/game.apk" gives "game.apk".
					info.SetGameAPKname(app.getDownloadUrl().substring(
							app.getDownloadUrl().lastIndexOf("/") + 1,
							app.getDownloadUrl().length()));
					List<Picture> picList = app.getPics();
					ArrayList<String> gamePicList = new ArrayList<String>();
					// When the service sends no picture list, the entry's picture list is left
					// unset.
					if (picList != null) {
						for (Iterator<Picture> picIterator = picList
								.iterator(); picIterator.hasNext();) {
							Picture p = picIterator.next();
							gamePicList.add(p.getName());
						}
						info.SetGamePicsList(gamePicList);
					} else {
						Log.e("shen", "getpics error");
					}
					infos.add(info);
				}
				gameInfors = infos;

				// 更新到JSON。
				String gameJson = gson.toJson(gameInfors);
				prefsEditor.putString("maingamejson", gameJson);
				prefsEditor.putInt("maingamever", sv);
				prefsEditor.commit();
				ret = 1;
			}
		}
		return ret;
	}

	/**
	 * A failed rebuild is only printed, so a sync or resume never crashes the activity here.
	 */
	private void refreshPages() {
		try {
			buildPages();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Rebuilds everything from scratch: handlers first, then pages 0, 1 and 2 added to the flipper
	 * in that order, so child index equals page number.
	 */
	private void buildPages() throws Exception {
		uiHandler = new Handler();
		longPressRunnable = new Runnable() {

			@Override
			public void run() {
				// 进入编辑模式
				longPressFired = true;
				// On pages 0 and 1 a long press only sets longPressFired, which makes the next
				// release skip the tap; on page 2 it shows the remove icons.
				if (currentPageIndex != 0 && currentPageIndex != 1) {
					enterEditMode();
				}
				uiHandler.removeCallbacks(longPressRunnable);
			}
		};

		// Message 0 animates the removal of tile arg1: each later tile slides back one slot over
		// 500 ms, and the removed tile is hidden.
		pageHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// 删除窗口.
					// 从第POS个开始移动.
					int pos = msg.arg1;
					for (int i = pos; i < localGameCount - 1; i++) {
						int fromX = localGameViews[i].getLeft();
						int fromY = localGameViews[i].getTop();
						int toX = localGameViews[i + 1].getLeft();
						int toY = localGameViews[i + 1].getTop();

						localGameViews[pos].setVisibility(View.GONE);

						// Each tile i+1 is laid out at slot i's margins and animated from the
						// offset of its old slot to zero, so it appears to glide. On page 2 at
						// 480x800, tile 4 moving to slot 3 starts at offset (20-209, 348-174) =
						// (-189, 174).
						TranslateAnimation anim = new TranslateAnimation(toX
								- fromX, 0, toY - fromY, 0);
						anim.setDuration(500);
						anim.setFillAfter(true);
						localGameViews[i + 1].startAnimation(anim);

						LayoutParams layoutParams = new LayoutParams(
								firstPageItemWidth, firstPageItemHeight);
						layoutParams.setMargins(fromX, fromY, 0, 0);
						localGameViews[i + 1].setLayoutParams(layoutParams);
					}
					pageFlipper.invalidate();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		// 点击事件需要一个判断离开为点击或者触屏滑动的标准。
		gestureDetector = new GestureDetector(this);

		// Clears the old pages so the three adds below produce children 0 to 2 again.
		pageFlipper.removeAllViews();

		// Receives the result of ImageDownloadThread for page 0: arg1 is the tile index and obj
		// the decoded drawable, with null meaning the placeholder. Indices of 100 or more are
		// ignored.
		gameImageHandler = new Handler() {
			public void handleMessage(Message msg) {
				Drawable pic;
				int pos = msg.arg1;
				pic = (Drawable) msg.obj;
				if (pos < 100) {
					if (pic == null) {
						gameViews[pos]
								.setBackgroundResource(MyApplication
										.getResourceId("drawable",
												"easygame_main_noimage"));
					} else {
						gameViews[pos].setBackgroundDrawable(pic);
					}
				}
			}
		};

		vendorImageHandler = new Handler() {
			public void handleMessage(Message msg) {
				Drawable pic;
				int pos = msg.arg1;
				pic = (Drawable) msg.obj;
				if (pos < 100) {
					if (pic == null) {
						vendorViews[pos]
								.setBackgroundResource(MyApplication
										.getResourceId("drawable",
												"easygame_main_noimage"));
					} else {
						vendorViews[pos].setBackgroundDrawable(pic);
					}
				}
			}
		};

		localImageHandler = new Handler() {
			public void handleMessage(Message msg) {
				Drawable pic;
				int pos = msg.arg1;
				pic = (Drawable) msg.obj;
				if (pos < 100) {
					if (pic == null) {
						localGameViews[pos]
								.setBackgroundResource(MyApplication
										.getResourceId("drawable",
												"easygame_main_noimage"));
					} else {
						localGameViews[pos].setBackgroundDrawable(pic);
					}
				}
			}
		};

		buildFirstPage();
		buildSecondPage();
		buildThirdPage();

		// Animations are cleared so restoring the displayed page after a rebuild does not animate;
		// showNextPage and showPreviousPage set them again.
		pageFlipper.setInAnimation(null);
		pageFlipper.setOutAnimation(null);

		pageFlipper.setDisplayedChild(currentPageIndex);
		// The add button is shown only on page 2.
		if (currentPageIndex == 0 || currentPageIndex == 1) {
			addButton.setVisibility(View.GONE);
		} else {
			addButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds one page-2 tile from the current cursor row: column 2 is the caption and game type,
	 * column 3 the icon URL, column 5 the top-or-column marker, and column 6 the game id.
	 */
	public void addLocalGameItem(Cursor cursor, int i) {
		final int position = i;
		final String gameType = cursor.getString(2);
		final String recurl = cursor.getString(3);
		final String topOrColume = cursor.getString(5);
		final Integer gameId = cursor.getInt(6);
		String drawableName = recurl.substring(recurl.lastIndexOf("/") + 1, recurl
				.lastIndexOf("."));

		localGameViews[position] = new ImageViewWithText(MainActivity.this);
		localGameViews[position].setImageScaleType(ScaleType.CENTER);
		localGameViews[position].setCaption(gameType);
		localGameViews[position].setIconResource(0);
		localGameViews[position].setBackgroundResource(0);
		String picFileName = recurl.substring(recurl.lastIndexOf("/") + 1,
				recurl.length());
		try {
			FileInputStream picIn = openFileInput(picFileName);
			Drawable pic = Drawable.createFromStream(picIn, null);
			if (pic == null) {
				localGameViews[position].setBackgroundResource(MyApplication
						.getResourceId("drawable", "easygame_main_noimage"));
				File downloadFile = new File(getFilesDir() + "/" + picFileName);
				new ImageDownloadThread(recurl, downloadFile, position, localImageHandler).start();
			} else {
				localGameViews[position].setBackgroundDrawable(pic);
				pic.setCallback(null);
			}
			picIn.close();
		} catch (FileNotFoundException e) {
			int imgId = getResources().getIdentifier(drawableName, "drawable",
					getPackageName());
			if (imgId == 0) {
				localGameViews[position].setBackgroundResource(MyApplication
						.getResourceId("drawable", "easygame_main_noimage"));
				File downloadFile = new File(getFilesDir() + "/" + picFileName);
				new ImageDownloadThread(recurl, downloadFile, position, localImageHandler).start();
			} else {
				localGameViews[position].setBackgroundResource(imgId);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The first fixedTileCount tiles never show a remove icon and cannot be removed.
		if (inEditMode && position >= GameHelper.fixedTileCount) {
			localGameViews[position].setIconResource(MyApplication
					.getResourceId("drawable", "easygame_main_remove"));
		} else {
			localGameViews[position].setIconResource(0);
		}

		localGameViews[position]
				.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							// 开始
							canSwipeThird = true;
							thirdDownY = position / 2
									* (gridItemHeight + gridRowSpacing)
									+ gridTopOffset + (int) event.getY();
							thirdDownX = position
                                    % 2
                                    *
                                    (gridItemWidth
                                            + gridColumnSpacing)
                                    + gridLeftOffset + (int) event.getX();
							pendingIconUrl = recurl;
							// A long press is scheduled only outside edit mode and only when
							// removable tiles exist.
							if (!inEditMode) {
								if (localGameCount > GameHelper.fixedTileCount) {
									uiHandler.postDelayed(longPressRunnable,
											1000);
								}
								localGameViews[position]
										.setIconResource(MyApplication
												.getResourceId("drawable",
														"easygame_main_item_pressed"));
							}
							pressedItem = localGameViews[position];
						} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
							// 触摸到屏幕并滑动
							int curY = position / 2
									* (gridItemHeight + gridRowSpacing)
									+ gridTopOffset + (int) event.getY();
							int curX = position
                                    % 2
                                    *
                                    (gridItemWidth
                                            + gridColumnSpacing)
                                    + gridLeftOffset + (int) event.getX();

							// Page-2 tiles turn the page after flingDistance (a quarter of the
							// width), with no vertical tolerance, unlike the other pages.
							if ((thirdDownX - curX) > flingDistance
									&& canSwipeThird) {
								showNextPage();
								canSwipeThird = false;
								isSwiping = true;
							}
							if ((thirdDownX - curX) < -flingDistance
									&& canSwipeThird) {
								showPreviousPage();
								canSwipeThird = false;
								isSwiping = true;
							}
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							// 结束
							uiHandler.removeCallbacks(longPressRunnable);
							// Clears the overlay after a swipe or a plain tap, and after a long
							// press that ended on another page; in edit mode the remove icon set
							// at build stays.
							if (isSwiping
									|| (!longPressFired && !inEditMode)) {
								localGameViews[position].setIconResource(0);
							}
							if (longPressFired && (currentPageIndex != 2)) {
								localGameViews[position].setIconResource(0);
							}

							if (isSwiping) {
								isSwiping = false;
							}
							// Still true only if no page turned. A long press or edit mode leads
							// to removal or entering edit mode; otherwise the tap opens a list
							// screen.
							if (canSwipeThird) {
								if (longPressFired || inEditMode) {
									// Removal needs edit mode already active, so the release that
									// ends the entering long press deletes nothing: inEditMode is
									// set only after this check.
									if (inEditMode
											&& position >= GameHelper.fixedTileCount) {
										removeLocalGameItem(pendingIconUrl,
												position);
									}

									if (longPressFired && currentPageIndex == 2) {
										longPressFired = false;
										inEditMode = true;
									} else if (longPressFired) {
										longPressFired = false;
									}
								} else {
									// Rows whose marker ends in "top" open the hot list with their
									// type; all others open the column screen with type and id.
									if (topOrColume.endsWith("top")) {
										Intent intent = new Intent(
												MainActivity.this,
												HotGameActivity.class);
										intent.putExtra("GameType", gameType);
										startActivity(intent);
									} else {
										Intent intent = new Intent();
										intent.setClass(MainActivity.this,
												GameColumeActivity.class);
										intent.putExtra("GameType", gameType);
										intent.putExtra("GameId", gameId);
										startActivity(intent);
									}
									MainActivity.this.overridePendingTransition(
											MyApplication.getResourceId("anim",
													"easygame_zoomin"),
											MyApplication.getResourceId("anim",
													"easygame_zoomout"));
								}
							}
						}
						return true;
					}
				});

		LayoutParams buttonLayoutParams = new LayoutParams(firstPageItemWidth,
				firstPageItemHeight);
		// Page 2 has no header row, so tile i sits at row i / 2. At 480x800, tile 3 gets left 209
		// and top 174.
		buttonLayoutParams.setMargins(position % 2
				* (gridItemWidth + gridColumnSpacing)
				+ gridLeftOffset, position / 2
				* (gridItemHeight + gridRowSpacing)
				+ gridTopOffset, 0, 0);
		thirdPageLayout.addView(localGameViews[position], buttonLayoutParams);
	}

	public void clearEditState() {
		inEditMode = false;
		pendingIconUrl = null;
	}

	/**
	 * Deletes the store row first, starts the slide animation, then rebuilds all pages after 510
	 * ms, just after the 500 ms animation ends, so the new layout replaces the moved tiles.
	 */
	protected void removeLocalGameItem(String removedItemIcon, int pos) {
		localDb.deleteTopItem(removedItemIcon);
		Message msg = new Message();
		msg.arg1 = pos;
		msg.what = 0;
		pageHandler.sendMessage(msg);

		// 刷新3ye.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshPages();
			}
		}, 510);

	}

	/**
	 * Vibrates for 50 ms and puts remove icons on every removable tile, from fixedTileCount up to
	 * the tile count, capped at 100.
	 */
	public void enterEditMode() {
		vibrate(50);
		for (int i = GameHelper.fixedTileCount; i < localGameCount && i < 100; i++) {
			localGameViews[i].setIconResource(MyApplication.getResourceId(
					"drawable", "easygame_main_remove"));
		}
	}

	public void exitEditMode() {
		for (int i = GameHelper.fixedTileCount; i < localGameCount && i < 100; i++) {
			localGameViews[i].setIconResource(0);
		}
	}

	/**
	 * Holds GameHelper.lock while reading the store, so the tile count and rows come from one
	 * query. Any exception is printed, and tiles built before it stay on the page. Always returns
	 * false.
	 */
	public boolean loadLocalGames() {
		synchronized (GameHelper.lock) {
			Cursor cursor = null;
			try {
				cursor = localDb.queryTopList();
				localGameCount = cursor.getCount();
				cursor.moveToFirst();
				for (int i = 0; i < localGameCount; i++) {
					addLocalGameItem(cursor, i);
					cursor.moveToNext();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return false;
		}
	}

	/**
	 * Reaches the gesture detector only for touches that child views did not consume, mainly areas
	 * outside the scroll views.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
		return;
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
		return;
	}

	/**
	 * Decides by horizontal displacement, not velocity: with flingDistance 120 (480 px wide), a
	 * drag from x=400 to x=250 goes to the next page and one from 100 to 300 to the previous page.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1 == null || e2 == null)
			return false;
		if (e1.getX() - e2.getX() > flingDistance) {
			this.showNextPage();
			return true;
		} else if (e1.getX() - e2.getX() < -flingDistance) {
			this.showPreviousPage();
			return true;
		}
		return false;
	}

	/**
	 * Turns forward with a push-left animation, wrapping from page 2 to page 0, then syncs
	 * currentPageIndex, the add button and the title image.
	 */
	public void showNextPage() {
		pageFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				MyApplication.getResourceId("anim", "easygame_push_left_in")));
		pageFlipper
				.setOutAnimation(AnimationUtils.loadAnimation(this,
						MyApplication.getResourceId("anim",
								"easygame_push_left_out")));
		pageFlipper.showNext();

		currentPageIndex = pageFlipper.getDisplayedChild();
		if (currentPageIndex == 0 || currentPageIndex == 1) {
			addButton.setVisibility(View.GONE);
		} else {
			addButton.setVisibility(View.VISIBLE);
		}
		// Leaving a page always ends edit mode and discards any pending long-press state.
		this.exitEditMode();
		longPressFired = false;
		inEditMode = false;
		switch (currentPageIndex) {
		case 0:
			titleImage.setImageResource(MyApplication.getResourceId("drawable",
					"easygame_main_title_first"));
			break;
		case 1:
			titleImage.setImageResource(MyApplication.getResourceId("drawable",
					"easygame_main_title_second"));
			break;
		case 2:
			titleImage.setImageResource(MyApplication.getResourceId("drawable",
					"easygame_main_title_third"));
			break;
		default:
			titleImage.setImageResource(MyApplication.getResourceId("drawable",
					"easygame_main_title_first"));
		}
	}

	/**
	 * Mirror of showNextPage with push-right animations; showPrevious wraps from page 0 to page 2.
	 */
	public void showPreviousPage() {
		pageFlipper
				.setInAnimation(AnimationUtils.loadAnimation(this,
						MyApplication.getResourceId("anim",
								"easygame_push_right_in")));
		pageFlipper.setOutAnimation(AnimationUtils.loadAnimation(
				this,
				MyApplication.getResourceId("anim", "easygame_push_right_out")));
		pageFlipper.showPrevious();

		currentPageIndex = pageFlipper.getDisplayedChild();
		if (currentPageIndex == 0 || currentPageIndex == 1) {
			addButton.setVisibility(View.GONE);
		} else {
			addButton.setVisibility(View.VISIBLE);
		}
		this.exitEditMode();
		longPressFired = false;
		inEditMode = false;
		switch (currentPageIndex) {
		case 0:
			titleImage.setImageResource(MyApplication.getResourceId("drawable",
					"easygame_main_title_first"));
			break;
		case 1:
			titleImage.setImageResource(MyApplication.getResourceId("drawable",
					"easygame_main_title_second"));
			break;
		case 2:
			titleImage.setImageResource(MyApplication.getResourceId("drawable",
					"easygame_main_title_third"));
			break;
		default:
			titleImage.setImageResource(MyApplication.getResourceId("drawable",
					"easygame_main_title_first"));
		}
	}

	public void onStart() {
		super.onStart();
	}

	/**
	 * Closes the store so none stays open in the background; onResume opens a new one.
	 */
	public void onPause() {
		if (localDb != null) {
			localDb.close();
			localDb = null;
		}
		isForeground = false;
		dismissLoading();
		super.onPause();
	}

	/**
	 * The store must be open before refreshPages, because buildThirdPage queries it. Edit state is
	 * cleared so the rebuilt page 2 shows no remove icons.
	 */
	public void onResume() {
		localDb = new SelectedListStore(this);
		localDb.open();
		isForeground = true;
		clearEditState();
		refreshPages();
		super.onResume();
	}

	public void vibrate(int time) {
		Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(time);
	}

	/**
	 * Any first key press while in edit mode leaves edit mode and is consumed, so Back then exits
	 * edit mode instead of reaching onKeyDown's exit dialog.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_DOWN && inEditMode) {
			clearEditState();
			refreshPages();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * Runs on an ImageDownloadThread. It streams the URL into downloadFile, then reopens the file
	 * by name with openFileInput, which works because callers place it in getFilesDir(). The
	 * handler always receives a message for pos, with a null drawable when decoding failed or the
	 * file is missing.
	 */
	public void downloadImage(String imageUrl, File downloadFile, int pos,
			Handler handler) {
		try {
			URL url = new URL(imageUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestProperty("User-Agent", "Netfox");
			// Connection attempts give up after 10 seconds; the exception is printed and the
			// read-back below still runs.
			con.setConnectTimeout(10 * 1000);

			FileOutputStream fos = new FileOutputStream(downloadFile);// 文件写入
			FileInputStream is = new FileInputStream(downloadFile);
			con.connect();
			InputStream inputStream = con.getInputStream();
			if (inputStream == null) {
				return;
			}
			int len = 0;
			byte[] b = new byte[1024];
			// Copies in 1 KB chunks until read returns -1 at end of stream.
			while (len != -1) {
				len = inputStream.read(b);
				if (len > 0) {
					fos.write(b, 0, len);
				}
				Thread.sleep(100);
			}
			fos.close();
			is.close();
			inputStream.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		String picFileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl
				.length());
		Drawable pic = null;
		try {
			FileInputStream picIn = openFileInput(picFileName);
			pic = Drawable.createFromStream(picIn, null);
			Message message = new Message();
			message.what = pos;
			message.arg1 = pos;
			message.obj = pic;
			handler.sendMessage(message);
			picIn.close();
		} catch (FileNotFoundException e) {
			Message message = new Message();
			message.what = pos;
			message.arg1 = pos;
			message.obj = pic;
			handler.sendMessage(message);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Carries one icon request to downloadImage off the main thread; the handler decides which
	 * page's array index receives the result.
	 */
	class ImageDownloadThread extends Thread {
		String url;
		int index;
		File file;
		Handler handler;

		ImageDownloadThread(String url, File file, int index, Handler handler) {
			this.url = url;
			this.file = file;
			this.index = index;
			this.handler = handler;
		}

		public void run() {
			downloadImage(url, file, index, handler);
		}
	}

	private Context activityContext = null;
	private final String apkDownloadAction = "android.intent.action.ApkDownload";

	/**
	 * Listens for the APK-downloaded broadcast and asks the user whether to install the named file
	 * from the external download folder.
	 */
	private class ApkInstallReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (apkDownloadAction.equals(action)) {
				// Kept in a field because the dialog's click handler reads it later.
				apkName = intent.getStringExtra("apkname");
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MainActivity.this);
				builder.setMessage(apkName + " 是否安装?");
				builder.setTitle(MyApplication.getResourceId("string",
						"easygame_hint"));
				builder.setPositiveButton(
						MyApplication.getResourceId("string",
						"easygame_yes"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								String apkPath = Environment
										.getExternalStorageDirectory()
										.getAbsolutePath()
										+ File.separator
										+ "EasyVideo/download";
								File apkFile = new File(apkPath, apkName);

								// a plain file name only, so the file stays inside the download folder
								if (apkFile.isFile() && apkName.equals(apkFile.getName())) {
									// 安装.
									Intent i = new Intent(Intent.ACTION_VIEW);
									// Starts the system package installer for the file with the
									// APK MIME type.
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									i
											.setDataAndType(
													Uri.fromFile(apkFile),
													"application/vnd.android.package-archive");

									startActivity(i);
								}
							}
						})
						.setNegativeButton(
								MyApplication.getResourceId("string",
										"easygame_no"),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();
									}
								});
				AlertDialog ad = builder.create();
				ad.show();
				return;
			}
		}
	}

	private ApkInstallReceiver apkReceiver = new ApkInstallReceiver();

	/**
	 * Back opens the exit confirmation instead of finishing directly.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			showExitDialog();
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void showExitDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);

		builder
				.setTitle(
						MyApplication.getResourceId("string",
								"easygame_dialog_title_warning"))
				.setIcon(
						MyApplication.getResourceId("drawable",
								"easygame_notice"))
				.setMessage(
						MyApplication.getResourceId("string",
								"easygame_dialog_msg_back"))
				.setPositiveButton(
						MyApplication.getResourceId("string",
								"easygame_dialog_button_ok"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirming finishes the activity and ends the process.
								MainActivity.this.finish();
								System.exit(0);// 终止dvm
								System.gc();
							}
						})
				.setNegativeButton(
						MyApplication.getResourceId("string", "easygame_Cancel"),
						null);
		exitDialog = builder.create();
		exitDialog.show();

	}

	/**
	 * Builds page 1 (flipper child 1): a scroll view holding one tile per vendor, in the same
	 * two-column grid as the other pages.
	 */
	private void buildSecondPage() {
		secondPage = new FrameLayout(this);
		secondPage = View.inflate(this, MyApplication.getResourceId("layout",
				"easygame_second_main_page"), null);

		secondScroll = (ScrollView) secondPage.findViewById(MyApplication.getResourceId(
						"id", "easygame_second_vfMain"));
		// Same scroll protocol as page 0: returns false to keep scrolling, and turns at most one
		// page per drag past swipeThreshold.
		secondScroll.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 开始
					canSwipeSecond = true;
					secondDownY = (int) event.getY();
					secondDownX = (int) event.getX();
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// 触摸到屏幕并滑动
					int curY = (int) event.getY();
					int curX = (int) event.getX();
					if (secondDownX - curX > swipeThreshold && canSwipeSecond) {
						showNextPage();
						canSwipeSecond = false;
					} else if (secondDownX - curX < -swipeThreshold
							&& canSwipeSecond) {
						showPreviousPage();
						canSwipeSecond = false;
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// 结束
					canSwipeSecond = false;
					if (pressedItem != null) {
						pressedItem.setIconResource(0);
						pressedItem = null;
					}
				}
				return false;
			}
		});

		secondPageLayout = new RelativeLayout(this);
		secondPageLayout.removeAllViews();

		LayoutParams secondPageLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		secondPageLayout.setLayoutParams(secondPageLayoutParams);

		addVendorItems();
		secondScroll.addView(secondPageLayout);
		pageFlipper.addView(secondPage);
	}

	/**
	 * Adds nothing when no vendor list has been loaded or fetched, leaving page 1 empty.
	 */
	private void addVendorItems() {
		if (vendors != null && vendors.size() > 0) {
			for (int i = 0; i < vendors.size(); i++) {
				addVendorItem(vendors.get(i), i);
			}
		}
	}

	/**
	 * Icons come from the supplier's large icon path under the picture base URL, with the same
	 * lookup and download fallback as game tiles.
	 */
	private void addVendorItem(Supplier supplier, int i) {
		final int position = i;
		final String vendorId = supplier.getId().toString();
		final String recurl = GameHelper.picBaseUrl + supplier.getBigIcon();
		final String vendorName = supplier.getName();

		String drawableName = recurl.substring(recurl.lastIndexOf("/") + 1, recurl
				.lastIndexOf("."));

		vendorViews[position] = new ImageViewWithText(MainActivity.this);
		vendorViews[position].setImageScaleType(ScaleType.CENTER);
		vendorViews[position].setCaption(vendorName);

		// 初始状态先拿掉，根据预加载的情况决定显示一个什么图片
		String picFileName = recurl.substring(recurl.lastIndexOf("/") + 1,
				recurl.length());
		try {
			FileInputStream picIn = openFileInput(picFileName);
			Log.i("MainActivity", "before createFromStream");
			Drawable pic = Drawable.createFromStream(picIn, null);
			if (pic == null) {
				vendorViews[position].setBackgroundResource(MyApplication
						.getResourceId("drawable", "easygame_main_noimage"));
				File downloadFile = new File(getFilesDir() + "/" + picFileName);
				new ImageDownloadThread(recurl, downloadFile, position, vendorImageHandler).start();
			} else {
				vendorViews[position].setBackgroundDrawable(pic);
				pic.setCallback(null);
			}
			picIn.close();
		} catch (FileNotFoundException e) {
			int imgId = getResources().getIdentifier(drawableName, "drawable",
					getPackageName());
			if (imgId == 0) {
				vendorViews[position].setBackgroundResource(MyApplication
						.getResourceId("drawable", "easygame_main_noimage"));
				File downloadFile = new File(getFilesDir() + "/" + picFileName);
				new ImageDownloadThread(recurl, downloadFile, position, vendorImageHandler).start();
			} else {
				vendorViews[position].setBackgroundResource(imgId);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		vendorViews[position].setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 开始
					canSwipeSecond = true;
					secondDownY = position / 2
							* (gridItemHeight + gridRowSpacing)
							+ gridTopOffset
							+ (int) event.getY();
					secondDownX = position % 2
							* (gridItemWidth + gridColumnSpacing)
							+ gridLeftOffset
							+ (int) event.getX();
					vendorViews[position].setIconResource(MyApplication
							.getResourceId("drawable",
									"easygame_main_item_pressed"));
					pressedItem = vendorViews[position];
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// 触摸到屏幕并滑动
					int curY = position / 2
							* (gridItemHeight + gridRowSpacing)
							+ gridTopOffset
							+ (int) event.getY();
					int curX = position % 2
							* (gridItemWidth + gridColumnSpacing)
							+ gridLeftOffset
							+ (int) event.getX();
					if ((secondDownY - curY < 6 || !canSwipeSecond)
							&& (secondDownY - curY > -6 || !canSwipeSecond)) {
						if ((secondDownX - curX) >= swipeThreshold
								&& canSwipeSecond) {
							showNextPage();
							canSwipeSecond = false;
							vendorViews[position].setIconResource(0);
						} else if ((secondDownX - curX) <= -swipeThreshold
								&& canSwipeSecond) {
							showPreviousPage();
							canSwipeSecond = false;
							vendorViews[position].setIconResource(0);
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// 结束
					pressedImage = null;
					vendorViews[position].setIconResource(0);
					if (canSwipeSecond) {
						// A tap with no page turn opens the vendor's game list, passing the vendor
						// id as GameType and the name as GameTitle.
						if (!longPressFired) {
							Intent intent = new Intent(MainActivity.this,
									VendorGameListActivity.class);
							intent.putExtra("GameType", vendorId);
							intent.putExtra("GameTitle", vendorName);
							startActivity(intent);
							MainActivity.this
									.overridePendingTransition(
											MyApplication.getResourceId("anim",
													"easygame_zoomin"),
											MyApplication.getResourceId("anim",
													"easygame_zoomout"));
							canSwipeSecond = false;
						} else if (longPressFired) {
							longPressFired = false;
						}
					}
				}
				return true;
			}
		});

		LayoutParams buttonLayoutParams = new LayoutParams(gridItemWidth,
				gridItemHeight);
		// No header row on page 1, so vendor i is placed at row i / 2 and column i % 2.
		buttonLayoutParams.setMargins(position % 2
				* (gridItemWidth + gridColumnSpacing)
				+ gridLeftOffset, position / 2
				* (gridItemHeight + gridRowSpacing)
				+ gridTopOffset, 0, 0);
		secondPageLayout.addView(vendorViews[position], buttonLayoutParams);
	}

	/**
	 * Builds page 2 (flipper child 2). thirdPageLayout is assigned before loadLocalGames because
	 * addLocalGameItem adds tiles to it.
	 */
	private void buildThirdPage() {
		thirdPage = new FrameLayout(this);
		thirdPage = View.inflate(this, MyApplication.getResourceId("layout",
				"easygame_third_main_page"), null);

		thirdScroll = (ScrollView) thirdPage
				.findViewById(MyApplication.getResourceId("id",
						"easygame_third_vfMain"));
		thirdScroll.setOnTouchListener(new View.OnTouchListener() {
			@SuppressWarnings("unused")
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 开始
					canSwipeThird = true;
					thirdDownY = (int) event.getY();
					thirdDownX = (int) event.getX();
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// 触摸到屏幕并滑动
					int curY = (int) event.getY();
					int curX = (int) event.getX();
					if (thirdDownX - curX > swipeThreshold && canSwipeThird) {
						showNextPage();
						canSwipeThird = false;
					} else if (thirdDownX - curX < -swipeThreshold
							&& canSwipeThird) {
						showPreviousPage();
						canSwipeThird = false;
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// 结束
					uiHandler.removeCallbacks(longPressRunnable);
					canSwipeThird = false;
					if (pressedItem != null) {
						pressedItem.setIconResource(0);
						pressedItem = null;
					}
				}
				return false;
			}
		});

		thirdPageLayout = new RelativeLayout(this);
		thirdPageLayout.removeAllViews();

		LayoutParams thirdPageLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		thirdPageLayout.setLayoutParams(thirdPageLayoutParams);
		
		loadLocalGames();

		thirdScroll.addView(thirdPageLayout);
		pageFlipper.addView(thirdPage);
	}

	/**
	 * Any media action other than MOUNTED, such as removal, unmount, shared or eject, counts as
	 * the card going away.
	 */
	private class MediaMountReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (!action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
				MainActivity.this.handleStorageUnavailable(MainActivity.this);
			}
		}
	}
	
	/** The storage card went away: pause the downloads writing to it and say so. */
	public void handleStorageUnavailable(Context context) {
		MultiDownloadService.pauseAll(context);
		Toast.makeText(context, MyApplication.getResourceId("string",
				"easygame_no_sdcard"), Toast.LENGTH_LONG).show();
	}

	/**
     * 检测是否是第一次运行本应用程序，若是第一次运行则弹框提示安装easyPlay
     */
	 private void checkFirstRun() {
		 
	        // The flag is stored as false after the first check whatever the user answers, so the
	        // install prompt appears at most once per app data.
	        SharedPreferences preferences = getSharedPreferences("easyPlay", Context.MODE_PRIVATE);
	        boolean isFirstRun = preferences.getBoolean("isFirstRunEasyPlay", true);
	        Log.i("MainActivity","isFirstRunEasyPlay is "+isFirstRun);

	        if (isFirstRun) {
	            
	        	// 询问是否安装easyPlay
				promptEasyPlayInstall();
				
	            SharedPreferences.Editor editor = preferences.edit();
	            // 把该标志位设为false，以后就不会再调用了
	            editor.putBoolean("isFirstRunEasyPlay", false);
	            editor.commit();
	        }

	    }
		/**
		 * Offers the download only when the fixed package checked by isEasyGameInstalled is
		 * absent.
		 */
		private void promptEasyPlayInstall() {
			Log.i("MainActivity","createDownloadDialog is ");
			
			//如果未安装，则提示并询问是否下载安装
			if( !isEasyGameInstalled() )
			{
				apkManager = ApkUpdater.getInstance();
				showDownloadDialog();
			}
		}

		/**
		 * 判断easyGame是否已安装
		 */
		public boolean isEasyGameInstalled()
	    {
	        // Returns true when the package manager knows the fixed package name checked here.
	        boolean installed = false;
	        PackageManager packageManager = this.getPackageManager();
	        try
	        {
	            packageManager.getPackageInfo("com.privaria.easyGame", 0);
	            installed = true;
	        } catch (PackageManager.NameNotFoundException e)
	        {
	            installed = false;
	        }
	        return installed;
	    }

		
		/**
		 * 询问是否下载easyPlay
		 */
		public void showDownloadDialog() {
			// Same flow as showUpdateDialog, except the URL and file name come from the config
			// nodes downloadserver and downloadname.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(MyApplication.getResourceId("string",
					"easygame_query_download_normal"));
			builder.setTitle(MyApplication.getResourceId("string",
					"easygame_hint"));
			builder.setPositiveButton(
					MyApplication.getResourceId("string",
					"easygame_yes"),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							downloadProgress = new ProgressDialog(
									MainActivity.this);
							downloadProgress
									.setTitle(MyApplication.getResourceId(
											"string", "easygame_upd_title"));
							downloadProgress.setMessage(getResources()
									.getText(
											MyApplication.getResourceId(
													"string",
													"easygame_upd_message")));
							downloadProgress
									.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							downloadProgress.show();
							// 下载文件
							new ApkDownloadTask()
									.execute(new String[] { downloadServer+downloadName, downloadName });
						}
					})
					.setNegativeButton(
							MyApplication.getResourceId("string",
									"easygame_no"),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							});
			AlertDialog ad = builder.create();
			ad.show();
		}
		
		/**
		 * Raw AsyncTask: the download runs on a worker thread and the result is handled on the UI
		 * thread.
		 */
		public class ApkDownloadTask extends AsyncTask {
			@Override
			protected Object doInBackground(Object... params) {
				// execute receives a String[] as its varargs array, so at runtime params is that
				// String[] and the cast holds: params[0] is the URL and params[1] the file name.
				return downloadApk((String[]) params);
			}

			@Override
			protected void onPostExecute(Object result) {
				onDownloadFinished((Boolean) result);
			}

			protected Boolean downloadApk(String... params) {
				Boolean result = false;
				if (ApkUpdater.getInstance().downloadFile(params[0], params[1])) {
					result = true;
				}
				return result;
			}

			protected void onDownloadFinished(Boolean result) {
				super.onPostExecute(result);
				// The spinner is cancelled whether the download succeeded or failed.
				if (downloadProgress != null) {
					downloadProgress.cancel();
				}
				// Success installs the APK; failure shows a short toast.
				if (result) {
					apkManager.installApk(MainActivity.this, "easyPlay.apk");
				} else {
					Toast
							.makeText(
									MainActivity.this,
									MyApplication.getResourceId("string",
											"easygame_download_fail"),
									Toast.LENGTH_SHORT).show();
				}
			}
		}
}
