/*
 * Shows one game column: a banner gallery of recommended apps above a list of apps, and each list
 * row has a download button whose look and click action follow that app's download record.
 * onCreate wires the views and calls loadRecommend, which fetches a Recommend on a background
 * thread, fills bannerUrls, recommendApps and listApps, then posts successCode or errorCode to the
 * main-thread handler. Only on success does setupAdapters attach the list and gallery adapters, so
 * those lists are filled before any adapter reads them. While the activity is resumed, a
 * DownloadListener registered with MultiDownloadService refreshes the list on download events.
 * Each redraw looks up a row's download state by an APK name derived from the app's picture name.
 */
package com.privaria.easyGame.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renrivio.easyplay.EasyPlayService;
import com.renrivio.easyplay.model.Application;
import com.renrivio.easyplay.model.Picture;
import com.renrivio.easyplay.model.Recommend;
import com.privaria.easyGame.database.DownloadDatabase;
import com.privaria.easyGame.service.MultiDownloadService;
import com.privaria.easyGame.utils.DownloadEvents;
import com.privaria.easyGame.utils.DownloadHelper;
import com.privaria.easyGame.utils.IndicatorBarView;
import com.privaria.easyGame.utils.MyApplication;
import com.privaria.easyGame.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class GameColumeActivity extends Activity {

	/**
	 * Looked up only in setupAdapters, so it stays null until a successful load; BannerAdapter's
	 * image callback searches it for the view that shows a loaded URL.
	 */
	private Gallery recommendGallery;
	/**
	 * Title shown in the header, read from the "GameType" intent extra; null if the extra is
	 * missing.
	 */
	private String gameType;
	/**
	 * Null until showLoadingDialog runs; dismissLoadingDialog checks for null because onDestroy
	 * can run after the no-network path, which never creates a dialog.
	 */
	private ProgressDialog loadingDialog = null;
	/**
	 * Rows for the list, filled by addApplication on the loader thread and read by position in
	 * AppListAdapter and the list click handler.
	 */
	private List<Application> listApps = new ArrayList<Application>();
	String pendingName = null;

	/**
	 * Banner image URLs, three per successful load, in the same order as recommendApps, so gallery
	 * position i shows banner i and opens recommendApps entry i.
	 */
	private List<String> bannerUrls = new ArrayList<String>();
	private List<Application> recommendApps = new ArrayList<Application>();
	private ListView appListView = null;

	private IndicatorBarView indicatorBar;

	/**
	 * Values for Message.what; the handler only acts on successCode, so errorCode just closes the
	 * loading dialog.
	 */
	private final int successCode = 1 ;
	private final int errorCode = 2 ;

	AppListAdapter appAdapter = null;
	private Button backButton = null ;
	/**
	 * Static reference, set in onCreate to the most recently created instance.
	 */
	public static Context sActivity = null ;
	/**
	 * Column id from the "GameId" extra, -1 when absent, passed unchanged to getRecommend.
	 */
	Integer gameId = -1;
	Recommend recommend = null;
	TextView titleText = null ;

	/**
	 * Created in a field initializer while the activity is constructed on the main thread, so it
	 * is bound to the main looper and handleMessage can touch views even though the loader thread
	 * sends the messages.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for both outcomes, so the spinner closes whether or not the load succeeded.
			dismissLoadingDialog();
			if (msg.what == successCode) {
				setupAdapters();
			} 
		}
	};

	/**
	 * Sets how many marks the indicator shows and which one is highlighted; setupAdapters passes
	 * the recommend count (three after a successful load) and 0.
	 */
	private void updateIndicator(int count, int focused) {
		indicatorBar.setLevel(count);
		indicatorBar.setFocusedIndex(focused);
	}

	/**
	 * Called by the gallery's selection listener so the highlighted mark follows the banner in
	 * view.
	 */
	public void setIndicatorIndex(int pos) {
		indicatorBar.setFocusedIndex(pos);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sActivity = this;
		setContentView(MyApplication.getResourceId("layout", "easygame_commend_colume"));
		appAdapter  = new AppListAdapter(this);

		gameType = getIntent().getStringExtra("GameType");
		appListView = (ListView)findViewById(MyApplication.getResourceId("id", "easygame_list"));
		appListView.setSelector(MyApplication.getResourceId("drawable", "easygame_listitem_bg"));
		// A cache color hint of 0 (transparent) keeps the list from painting a solid fill behind
		// rows while it scrolls over the layout background.
		appListView.setCacheColorHint(0);
		appListView.setDivider(null);

		titleText = (TextView)findViewById(MyApplication.getResourceId("id", "easygame_textTopGame"));
		titleText.setText(gameType);
		indicatorBar = (IndicatorBarView) findViewById(MyApplication.getResourceId("id", "easygame_indicator_bar_view"));

		indicatorBar.setActivity(this);
		// The default display's metrics give the full screen width and height in pixels, which are
		// handed to the indicator bar.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Log.e("GameColumeActivity", "widthpixels =" + dm.widthPixels);
		Log.e("GameColumeActivity", "heightPixels =" + dm.heightPixels);
		indicatorBar.setBaseSize(dm.widthPixels, dm.heightPixels);

		backButton = (Button)findViewById(MyApplication.getResourceId("id", "easygame_back_ground_top_back"));
		backButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) 
			{
				finish();
			}

		});

		gameId = getIntent().getIntExtra("GameId", -1);
		// Loading starts last, after every view that setupAdapters and the handler use has been
		// looked up.
		loadRecommend();
	}

	@Override
	protected void onResume() {
		// A new listener is registered on every resume through the static setListener; onDestroy
		// clears it by passing null.
		MultiDownloadService.setListener(new DownloadListener());
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		dismissLoadingDialog();
		MultiDownloadService.setListener(null);
		super.onDestroy();	
	}
	
	/**
	 * Every callback except onDownloadReset logs and calls notifyDataSetChanged; the redraw then
	 * reads fresh state from MultiDownloadService for each row, so no per-row download state is
	 * kept here. onDownloadError also shows a long toast.
	 */
	class DownloadListener implements DownloadEvents.DownloadListener {

		@Override
		public void onDownloadError(String name) {
			Log.v("GameColumeActivity", "DownloadError name:" + name);
			Toast.makeText(GameColumeActivity.this.getApplication(),
					MyApplication.getResourceId("string", "easygame_download_again"),
					Toast.LENGTH_LONG).show();
			if(appAdapter != null){
				appAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onDownloadFinish(String name) {
			if(appAdapter != null){
				appAdapter.notifyDataSetChanged();
			}
			Log.v("GameColumeActivity", "DownloadFinish name:" + name);
		}

		@Override
		public void onDownloadStart(String name) {
			Log.v("GameColumeActivity", "DownloadStart name:" + name);
			if(appAdapter != null){
				appAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onDownloadReset() {
		}

		@Override
		public void onDownloadUpdate(String name, int pro) {
			Log.v("GameColumeActivity", "DownloadUpdate name:" + name);
			Log.v("GameColumeActivity", "DownloadUpdate pro:" + pro);
			if(appAdapter != null){
				appAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onDownloadPause(String name, long current) {
			Log.v("GameColumeActivity", "DownloadPause name:" + name);
			Log.v("GameColumeActivity", "DownloadPause position:" + current);
			if(appAdapter != null){
				appAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Runs on the main thread only after a successful load; it attaches the list adapter, both
	 * click handlers and the gallery, then sizes the indicator to the recommend count.
	 */
	private void setupAdapters() {

		appListView.setAdapter(appAdapter);
		appListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Builds the extras for GameDetailActivity; the APK name is the picture name with
				// its last extension swapped, e.g. "snake.png" becomes "snake.apk", the same name
				// AppListAdapter uses to look up download records.
				Intent intent = new Intent();
				intent.setClass(GameColumeActivity.this, GameDetailActivity.class);
				Bundle ext = new Bundle();
				Application application = listApps.get(position);
				ext.putLong("appID", application.getId().intValue());
				ext.putString("appName", application.getAppName());
				ext.putString("packageName", application.getPackageName());
				ext.putString("downloadUrl", application.getDownloadUrl());
				ext.putString("imageName", application.getPic());
				ext.putString("packagesize", application.getSize());
				String pic = application.getPic();
				String apkName = new StringBuffer().append(pic.substring(0, pic.lastIndexOf("."))).append(".apk").toString();
				ext.putString("packageAPKname", apkName);
				ext.putString("gameintroduce", application.getComment());
				List<Picture> pics = application.getPics();
				// A null or empty picture list is sent as a null "pics" extra; otherwise the extra
				// holds each Picture's name in order.
				if(pics != null && pics.size() > 0 ){				
					ArrayList<String> picsUrl = new ArrayList<String>();
					for(int i=0;i<pics.size();i++){
						picsUrl.add(pics.get(i).getName());
					}
					ext.putStringArrayList("pics", picsUrl);
				}else{
					ext.putStringArrayList("pics", null);
				}
				// The icon URL is the picture name appended to GameHelper.picBaseUrl, the same URL
				// the row uses to load its icon.
				ext.putString("imageIcoUri", GameHelper.picBaseUrl + application.getPic() );
				intent.putExtras(ext);
				startActivity(intent);
			}
			
		});

		recommendGallery = (Gallery) findViewById(MyApplication.getResourceId("id", "easygame_recommend_gallery"));
		recommendGallery.setAdapter(new BannerAdapter(this));
		// Starting on item 0 matches updateIndicator(..., 0) at the end, so the highlighted mark
		// and the shown banner agree.
		recommendGallery.setSelection(0);
		recommendGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Log.v("GameColumeActivity",
						"setOnItemSelectedListener position :" + position);
				setIndicatorIndex(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Banner position i opens recommendApps entry i, which relies on loadRecommend adding
		// banners and recommended apps in the same order.
		recommendGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Intent intent = new Intent();
				intent.setClass(GameColumeActivity.this, GameDetailActivity.class);
				Bundle ext = new Bundle();
				Application application = recommendApps.get(position);
				ext.putLong("appID", application.getId().intValue());
				ext.putString("appName", application.getAppName());
				ext.putString("packageName", application.getPackageName());
				ext.putString("downloadUrl", application.getDownloadUrl());
				ext.putString("imageName", application.getPic());
				ext.putString("packagesize", application.getSize());
				String pic = application.getPic();
				String apkName = new StringBuffer().append(pic.substring(0, pic.lastIndexOf("."))).append(".apk").toString();
				ext.putString("packageAPKname", apkName);
				ext.putString("gameintroduce", application.getComment());
				List<Picture> pics = application.getPics();
				ArrayList<String> picsUrl = new ArrayList<String>();
				// Unlike the list click, a non-null but empty picture list is sent as an empty
				// "pics" list rather than null; both branches then add the icon URL and start the
				// detail screen.
				if(pics != null){
					for(int i=0;i<pics.size();i++){
						picsUrl.add(pics.get(i).getName());
					}
					ext.putStringArrayList("pics", picsUrl);
					ext.putString("imageIcoUri", GameHelper.picBaseUrl + application.getPic());
					intent.putExtras(ext);
					startActivity(intent);
				}else{
					ext.putStringArrayList("pics", null);
					ext.putString("imageIcoUri", GameHelper.picBaseUrl + application.getPic() );
					intent.putExtras(ext);
					startActivity(intent);
				}
			}
		});

		updateIndicator(recommendApps.size(), 0);
	}

	/**
	 * Skips null slots, so listApps gets only the apps present in the Recommend, in slot order 1
	 * to 10.
	 */
	private void addApplication(Application application) {
		if (application == null) {
			Log.e("debug", "generaData");
		} else {
			Log.e("debug", "application");
			// Only the apps the server sent are listed, so a column may have fewer than ten rows.
			listApps.add(application);
		}
	}

	/**
	 * Without a network it shows a retry toast and returns with no dialog and no thread; otherwise
	 * the spinner is shown on the main thread before the worker starts, and the worker's message
	 * later closes it.
	 */
	private void loadRecommend() {
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {

			Toast.makeText(getApplicationContext(),
					MyApplication.getResourceId("string", "easygame_query_retry"),Toast.LENGTH_LONG).show();
			return;
		}else{
			showLoadingDialog();
			new Thread() {
				public void run() {
					try {
					
						EasyPlayService service = EasyPlayService.getEasyPlayService();						
						// Blocking network call, which is why it runs on this worker thread rather
						// than the main thread.
						recommend = service.getRecommend(gameId);
						if (recommend != null) {
							Log.e("debug", "commend = " + recommend);
							// Three banner URLs and three recommended apps are added whenever the
							// Recommend is non-null, whatever each slot holds, so after success
							// the gallery and indicator count three.
							bannerUrls.add(GameHelper.picBaseUrl + recommend.getAdverPic1());
							bannerUrls.add(GameHelper.picBaseUrl + recommend.getAdverPic2());
							bannerUrls.add(GameHelper.picBaseUrl + recommend.getAdverPic3());

							recommendApps.add(recommend.getRecApplication1());
							recommendApps.add(recommend.getRecApplication2());
							recommendApps.add(recommend.getRecApplication3());

							addApplication(recommend.getApplication1());
							addApplication(recommend.getApplication2());
							addApplication(recommend.getApplication3());
							addApplication(recommend.getApplication4());
							addApplication(recommend.getApplication5());
							addApplication(recommend.getApplication6());
							addApplication(recommend.getApplication7());
							addApplication(recommend.getApplication8());
							addApplication(recommend.getApplication9());
							addApplication(recommend.getApplication10());
							// The success message is sent only after every list is filled, so
							// setupAdapters on the main thread sees complete data.
							Message msg = new Message();
							msg.what = successCode ;
							Log.d("GameColumeActivity", ""+msg.what);
							handler.sendMessage(msg);
						} else {
							Log.e("debug", "get error");
							Message msg = new Message();
							msg.what = errorCode;
							Log.d("GameColumeActivity", ""+msg.what);
							handler.sendMessage(msg);
						}

					} catch (Exception e) {
						// Any exception, including one thrown part way through filling the lists,
						// is reported as errorCode, so setupAdapters never runs for that load.
						e.printStackTrace();
						Log.e("GameColumeActivity", "error = " + e.toString());
						Message msg = new Message();
						msg.what = errorCode;
						Log.d("GameColumeActivity", ""+msg.what);
						handler.sendMessage(msg);
					}finally{
						Log.d("GameColumeActivity", "finally");
					}
				}
			}.start();

		}

	}

	/**
	 * Cancelable, so the back key can close the spinner early; the handler's later dismiss of a
	 * closed dialog does nothing.
	 */
	private void showLoadingDialog() {
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setMessage(getResources().getString(MyApplication.getResourceId("string", "easygame_loading_wait")));
		loadingDialog.setIndeterminate(false);
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}

	private void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Flags 0 asks only for basic package info; NameNotFoundException is the not-installed case
	 * and yields false.
	 */
	private boolean isAppInstalled(String packagename) {
		Log.i("acme_judgeInstalled", "packagename " + packagename);
		PackageInfo packageInfo;
		try {
			packageInfo = getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Each row's button gets a fresh listener holding that row's Application and the download
	 * record found during getView, which is null when no record exists.
	 */
	class DownloadButtonListener implements View.OnClickListener {

		private Application application;
		private DownloadDatabase.DownloadInfo downloadInfo;

		public DownloadButtonListener(Application application, DownloadDatabase.DownloadInfo info) {
			this.application = application;
			this.downloadInfo = info;
		}

		public void onClick(View v) {
			// The background changes before any check, so it changes even when storage is missing.
			v.setBackgroundResource(MyApplication.getResourceId("drawable", "easygame_yixiazai")); 
			Log.e("GameColumeActivity", "btdown");
			// Downloads need mounted external storage; otherwise only the no-sdcard toast is
			// shown.
			if (android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				try {
					// Failures here are logged and ignored, so the download step below still runs.
					GameHelper.saveIfAbsent(application.getAppName(),
							application.getPackageName(), GameColumeActivity.this);
				} catch (Exception e) {
					Log.e("GameColumeActivity", "exception = " + e.toString());
				}
				// Same picture-to-APK name rule as in the adapter, so a started download is stored
				// under the name getView looks up.
				String apkName = new StringBuffer().append(
						application.getPic().substring(0,
								application.getPic().lastIndexOf("."))).append(
						".apk").toString();
				String imageIcoUri = GameHelper.picBaseUrl
				+ application.getPic();
				if (downloadInfo != null) {
                  Log.e("DownloadBtnOnClickListener", "mInfo.state =" + downloadInfo.state);
					// 1, 2: running, stop it; 4: finished, install or launch; 3 and 5: start again
					switch (downloadInfo.state) {
					case 1:
					case 2:
						// Stops by the record's stored apkName rather than the freshly derived
						// one.
						MultiDownloadService.stopDownload(downloadInfo.apkName);
						break;
					case 4:
						// A finished download installs the APK if the package is missing,
						// otherwise launches the installed app.
						if (!isAppInstalled(application.getPackageName())){
						    GameHelper.installApk(apkName,
									GameColumeActivity.this);
						}else {
							GameHelper.launchApp(application.getPackageName(),
									GameColumeActivity.this);
						}
						break;
					case 5:
						// States 5 and 3 call startDownload with the same arguments except the
						// final flag, true for 5 and false for 3; a row with no record also passes
						// true.
						MultiDownloadService.startDownload(application
								.getId().intValue(), apkName, application
								.getDownloadUrl(), application.getAppName(),
								imageIcoUri, application.getSize(), application
										.getPackageName(), true);
						break;
					case 3:
						MultiDownloadService.startDownload(application
								.getId().intValue(), apkName, application
								.getDownloadUrl(), application.getAppName(),
								imageIcoUri, application.getSize(), application
										.getPackageName(), false);
						break;
					// Any other state does nothing beyond the background change made above.
					default:
						break;
					}
				} else {
					MultiDownloadService.startDownload(application
							.getId().intValue(), apkName, application
							.getDownloadUrl(), application.getAppName(),
							imageIcoUri, application.getSize(), application
									.getPackageName(), true);
				}
			} else {
				Toast
				.makeText(
						getApplicationContext(),
						MyApplication.getResourceId("string", "easygame_no_sdcard"),
						Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Rows come straight from listApps, and getItemId is the position itself.
	 */
	public class AppListAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public AppListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return listApps.size();
		}

		@Override
		public Object getItem(int pos) {
			return listApps.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			Log.i("GameColumeActivity", "" + pos);
			AppViewHolder holder;
			// Reuses a recycled row and its holder when given, so the findViewById lookups run
			// only when a row is first inflated.
			if (convertView == null) {
				holder = new AppViewHolder();
				convertView = inflater.inflate(MyApplication.getResourceId("layout", "easygame_rank_colume_list_item"), null);
				holder.icon = (ImageView) convertView.findViewById(MyApplication.getResourceId("id", "easygame_item_img"));
				holder.titleView = (TextView) convertView.findViewById(MyApplication.getResourceId("id", "easygame_item_title"));
				holder.sizeView  = (TextView) convertView.findViewById(MyApplication.getResourceId("id", "easygame_item_size_info"));
				holder.infoView = (TextView) convertView.findViewById(MyApplication.getResourceId("id", "easygame_item_info"));
				holder.progressBar = (ProgressBar) convertView.findViewById(MyApplication.getResourceId("id", "easygame_downloadbar"));
				holder.downloadButton = (Button) convertView.findViewById(MyApplication.getResourceId("id", "easygame_item_download_btn"));
				convertView.setTag(holder);
			} else {
				holder = (AppViewHolder) convertView.getTag();
			}
			Application application = listApps.get(pos);
			String pic = application.getPic();
			String apkName = new StringBuffer().append(pic.substring(0, pic.lastIndexOf(".")))
			.append(".apk").toString();
			Log.v("GameColumeActivity", "getView apkname:" + apkName);
			// The record is matched by APK name, e.g. pic "snake.png" gives "snake.apk"; null
			// means no record yet and is drawn like the default state.
			DownloadDatabase.DownloadInfo info = MultiDownloadService
			.getDownloadInfoByName(apkName);

			if (info != null) {
				// 1, 2: downloading; 3: paused; 4: finished
				switch (info.state) {
				case 1:
				case 2:
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.progressBar.setProgress(info.progress);
					holder.downloadButton.setBackgroundResource(MyApplication.getResourceId("drawable", "easygame_downloading"));
					holder.downloadButton.setText(MyApplication.getResourceId("string", "easygame_down_ing"));
					holder.downloadButton.setEnabled(true);
					holder.downloadButton.setOnClickListener(new DownloadButtonListener(
							application, info));
					break;
				case 4:
					holder.progressBar.setVisibility(View.GONE);
					// A finished download shows the installed or the downloaded look depending on
					// whether the record's package is present on the device.
					if (isAppInstalled(info.packageName)) {
						holder.downloadButton
						.setBackgroundResource(MyApplication.getResourceId("drawable", "easygame_yianzhuang"));
						holder.downloadButton.setText(MyApplication.getResourceId("string", "easygame_down_install"));
					}else {
						holder.downloadButton
						.setBackgroundResource(MyApplication.getResourceId("drawable", "easygame_yixiazai"));
						holder.downloadButton.setText(MyApplication.getResourceId("string", "easygame_down_done"));
					}
					holder.downloadButton.setEnabled(true);
					holder.downloadButton.setOnClickListener(new DownloadButtonListener(
							application, info));

					break;
				case 3:
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.progressBar.setProgress(info.progress);
					holder.downloadButton
					.setBackgroundResource(MyApplication.getResourceId("drawable", "easygame_yixiazai"));
					holder.downloadButton
					.setText(MyApplication.getResourceId("string", "easygame_down_continue"));
					holder.downloadButton.setEnabled(true);
					holder.downloadButton.setOnClickListener(new DownloadButtonListener(
							application, info));
					break;
				default:
					// Any other state, such as 5, gets the same free-download look as a row with
					// no record.
					holder.progressBar.setVisibility(View.GONE);
					holder.downloadButton
					.setBackgroundResource(MyApplication.getResourceId("drawable", "easygame_game_down"));
					holder.downloadButton
					.setText(MyApplication.getResourceId("string", "easygame_down_free"));
					holder.downloadButton.setEnabled(true);
					holder.downloadButton.setOnClickListener(new DownloadButtonListener(
							application, info));
					break;
				}
			} else {
				holder.progressBar.setVisibility(View.GONE);
				holder.downloadButton.setBackgroundResource(MyApplication.getResourceId("drawable", "easygame_game_down"));
				holder.downloadButton.setText(MyApplication.getResourceId("string", "easygame_down_free"));
				holder.downloadButton.setEnabled(true);
				holder.downloadButton.setOnClickListener(new DownloadButtonListener(
						application, info));
			}

			holder.titleView.setText(application.getAppName());
			holder.titleView.setSelected(true);
			// The size string gets a " M" suffix, e.g. "12.5" is shown as "12.5 M".
			holder.infoView.setText(application.getSize() + " M");

			String imgUrl = GameHelper.picBaseUrl + application.getPic();
			Log.d("GameColumeActivity", "im = " + imgUrl);
			// The URL is stored as the icon's tag so the callback can find the view still showing
			// this URL; if the row was recycled for another app, findViewWithTag misses and the
			// late image is dropped.
			holder.icon.setTag(imgUrl);
			Drawable drawable = MultiDownloadService.getHelper().loadDrawable(holder.icon, imgUrl, new DownloadHelper.ImageLoadCallback() {
				@Override
				public void onImageLoaded(ImageView view, Drawable bitmap, String url) {
					ImageView imageView = (ImageView) appListView.findViewWithTag(url);
					if (imageView != null && bitmap != null) {
						imageView.setImageDrawable(bitmap);
					}
				}
			});
			// A non-null return is shown at once; otherwise the placeholder stays until the
			// callback sets the image.
			if (drawable != null) {
				holder.icon.setImageDrawable(drawable);
			} else {
				holder.icon.setImageResource(MyApplication.getResourceId("drawable", "easygame_by_bd"));
			}
			return convertView;
		}
	}

	public final class AppViewHolder {
		public TextView titleView;
		public TextView sizeView;
		public TextView infoView;
		public ImageView icon;
		public Button downloadButton;
		public ProgressBar progressBar;
	}

	public final class BannerViewHolder {
		public ImageView image;
	}

	/**
	 * One gallery item per banner URL; getItem returns the position itself, and currentUrl holds
	 * the URL of the item bound last.
	 */
	public class BannerAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context ;
		private String currentUrl = null;
		public BannerAdapter(Context context) {
			this.context = context ;
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return bannerUrls.size();
		}

		public Object getItem(int pos) {
			return pos;
		}
 
		public long getItemId(int pos) {
			return pos;
		}

		public View getView(int pos, View convertView, ViewGroup parent) {
			BannerViewHolder holder;
			if (convertView == null) {
				holder = new BannerViewHolder();

				convertView = inflater.inflate(MyApplication.getResourceId("layout", "easygame_colume_list_item"), null);
				holder.image = (ImageView) convertView.findViewById(MyApplication.getResourceId("id", "easygame_item_img"));
				convertView.setTag(holder);
			} else {
				holder = (BannerViewHolder) convertView.getTag();
			}

			currentUrl = bannerUrls.get(pos);

			Log.e("ddddddddd", "imgUrl =" + currentUrl);
			// Same tag-and-lookup scheme as the list icons, but the callback searches the gallery
			// instead of the list.
			holder.image.setTag(currentUrl);
			Drawable drawable = MultiDownloadService.getHelper().loadDrawable(holder.image, currentUrl, new DownloadHelper.ImageLoadCallback() {
				@Override
				public void onImageLoaded(ImageView view, Drawable bitmap, String url) {
					ImageView imageView = (ImageView) recommendGallery.findViewWithTag(url);
					if (imageView != null && bitmap != null) {
						imageView.setImageDrawable(bitmap);
					}
				}
			});
			// Only a non-null return is applied now; otherwise the image view keeps whatever it
			// already showed until the callback runs.
			if (drawable != null) {
				holder.image.setImageDrawable(drawable);
				Log.i("acme", "setImageDrawable");
			}
			return convertView;
		}
	}
}
