/*
 * Shows a ranked list of games and lets the user start, pause, resume, install or launch each one
 * from its row. onCreate styles the list and calls loadGames, which checks the network, shows a
 * spinner and reads getGameType and getGameMode on the UI thread. A worker thread then queries
 * EasyPlayService into the shared apps list and posts message 1 (success) or 2 (failure) to
 * handler. On the UI thread, handler dismisses the spinner and either installs GameListAdapter or
 * calls onLoadFailed. While the screen is resumed, DownloadStatusListener is registered with
 * MultiDownloadService and refreshes every row on each download event.
 */
package com.privaria.easyGame.activity;

import android.app.Activity;
import android.app.ListActivity;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renrivio.easyplay.EasyPlayService;
import com.renrivio.easyplay.model.Application;
import com.renrivio.easyplay.model.Picture;
import com.privaria.easyGame.database.DownloadDatabase;
import com.privaria.easyGame.service.MultiDownloadService;
import com.privaria.easyGame.utils.DownloadEvents;
import com.privaria.easyGame.utils.DownloadHelper;
import com.privaria.easyGame.utils.MyApplication;
import com.privaria.easyGame.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class RankHotGamesActivity extends ListActivity {
	/**
	 * Written by the loader thread and read by the adapter and click handlers. The adapter is only
	 * created after message 1, which is sent only when this list is non-null.
	 */
	private List<Application> apps = null;
	/**
	 * dayMode and weekMode are compile-time constants, so they can be case labels; modes 3 and 4
	 * appear only as literals in the switch.
	 */
	private final int dayMode = 1;
	private final int weekMode = 2;
	private String gameType = null;
	private int gameMode = -1;

	private ProgressDialog progressDialog = null;

	/**
	 * The base returns null. Subclasses override this and getGameMode to choose which list is
	 * loaded.
	 */
	public String getGameType() {
		return null;
	}

	/**
	 * -1 matches no case in loadGames, so the base class on its own always ends in the failure
	 * path.
	 */
	public int getGameMode() {
		return -1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a field because the icon callback in getView looks up rows in this list by tag.
		listView = this.getListView();
		listView.setSelector(MyApplication.getResourceId("drawable",
				"easygame_listitem_bg"));
		// A cache color hint of 0 turns off the solid fill the list uses while scrolling, so the
		// row background drawable stays visible.
		listView.setCacheColorHint(0);
		listView.setDivider(null);

		loadGames();
	}

	@Override
	public void onPause() {
		Log.i("RankHotGamesActivity", "MainActivity onPause");
		// Cleared so download events do not refresh the list while it is not in front; onResume
		// registers a fresh listener.
		MultiDownloadService.setListener(null);
		super.onPause();
	}

	// 在onResume中重新设置监听
	@Override
	protected void onResume() {
		MultiDownloadService.setListener(new DownloadStatusListener());
		// Rebinds the rows so any download state that changed while paused is shown.
		if (adapter != null)
			adapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		MultiDownloadService.setListener(null);
		super.onDestroy();
	}

	private void loadGames() {
		// With no network, only a toast appears: no spinner, no thread, and the list stays empty.
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplication(),
					MyApplication.getResourceId("string", "easygame_query_retry"),
					Toast.LENGTH_LONG).show();
			return;
		}

		showProgressDialog();

		// Both values are read here, before the thread starts, so subclass fields set in onCreate
		// before super.onCreate are already visible.
		gameType = getGameType();
		gameMode = getGameMode();
		new Thread() {
			@Override
			public void run() {
				try {
					EasyPlayService easyplaySvr = EasyPlayService
							.getEasyPlayService();
					Log.e("RankHotGamesActivity", "mGameMode = " + gameMode
							+ ", easyplaySvr is " + easyplaySvr);
					Log.e("RankHotGamesActivity", "mGameType = " + gameType);
					// Mode 4 parses gameType as an int. A null or non-numeric type throws
					// NumberFormatException, which the catch turns into message 2.
					switch (gameMode) {
					case dayMode:
						apps = easyplaySvr.getDayTopNList(gameType, 0, 10);
						break;
					case weekMode:
						apps = easyplaySvr.getWeekTopNList(gameType, 0, 10);
						break;
					case 3:
						apps = easyplaySvr.getTotalTopNList(gameType, 0, 10);
						break;
					case 4:
						apps = easyplaySvr.getSupplierApps(Integer
								.parseInt(gameType));
						break;
					default:
						apps = null;
						break;
					}

					// An empty but non-null list still counts as success and produces an empty
					// adapter.
					if (null != apps) {
						Log.e("RankHotGamesActivity", "apps.size = "
								+ apps.size());
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
					Log.e("RankHotGamesActivity", "", e);
					// Any exception still posts message 2, so the spinner is always dismissed.
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
				} finally {
					Log.d("RankHotGamesActivity", "finally");
				}

			}
		}.start();
	}

	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs on the UI
	 * thread where views may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			if (msg.what == 1) {
				adapter = new GameListAdapter(RankHotGamesActivity.this);
				setListAdapter(adapter);
			} else {
				// getParent() is null unless this activity is embedded in a parent activity.
				onLoadFailed(getParent());
			}

		}
	};

	/**
	 * Empty hook; onKeyDown routes the first back press here, so in the base class back does
	 * nothing.
	 */
	public void onBackKeyPressed(Context context) {

	}

	public void onLoadFailed(Context context) {

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent();
		intent.setClass(RankHotGamesActivity.this, GameDetailActivity.class);
		Bundle bundle = new Bundle();
		// The clicked position indexes apps directly, the same list and order the adapter shows.
		Application app = apps.get(position);
		bundle.putLong("appID", app.getId().intValue());
		bundle.putString("appName", app.getAppName());
		bundle.putString("packageName", app.getPackageName());
		bundle.putString("downloadUrl", app.getDownloadUrl());
		bundle.putString("imageName", app.getPic());
		bundle.putString("packagesize", app.getSize());

		// The APK name is the picture name with its extension replaced, e.g. "g12.png" becomes
		// "g12.apk". getView and onClick derive it the same way, so download records match.
		String apkName = new StringBuffer()
				.append(app.getPic().substring(0, app.getPic().lastIndexOf(".")))
				.append(".apk").toString();
		bundle.putString("packageAPKname", apkName);
		bundle.putString("gameintroduce", app.getComment());

		List<Picture> pics = app.getPics();
		// Both branches start the detail screen; they differ only in whether a "pics" list or null
		// is passed.
		if (null != pics) {
			ArrayList<String> picList = new ArrayList<String>();

			for (int i = 0; i < pics.size(); i++) {
				picList.add(pics.get(i).getName());
			}

			bundle.putStringArrayList("pics", picList);
			bundle.putString("imageIcoUri", GameHelper.picBaseUrl + app.getPic());

			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			Log.e("shen", "some pic's value is null");
			bundle.putStringArrayList("pics", null);
			bundle.putString("imageIcoUri", GameHelper.picBaseUrl + app.getPic());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void setSelection(int position) {
		super.setSelection(position);
		Log.d("RankHotGamesActivity", "RankGamesAct selection");
	}

	private ListView listView = null;
	GameListAdapter adapter = null;

	public class GameListAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public GameListAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Row count comes straight from the shared list; getItemId below is just the position.
			return apps.size();
		}

		@Override
		public Object getItem(int position) {
			return apps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			// Inflates and looks up the child views only for new rows; recycled rows reuse the
			// holder stored in the tag.
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = inflater.inflate(MyApplication.getResourceId("layout",
						"easygame_rank_list_view_layout"), null);

				holder.icon = (ImageView) convertView.findViewById(MyApplication
						.getResourceId("id", "easygame_item_img"));

				holder.title = (TextView) convertView.findViewById(MyApplication
						.getResourceId("id", "easygame_item_title"));

				holder.sizeInfo = (TextView) convertView
						.findViewById(MyApplication.getResourceId("id",
								"easygame_item_size_info"));

				holder.info = (TextView) convertView.findViewById(MyApplication
						.getResourceId("id", "easygame_item_info"));

				holder.progressBar = (ProgressBar) convertView
						.findViewById(MyApplication.getResourceId("id",
								"easygame_downloadbar"));

				holder.downloadButton = (Button) convertView
						.findViewById(MyApplication.getResourceId("id",
								"easygame_item_download_btn"));

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Application app = apps.get(position);
			String apkName = new StringBuffer()
					.append(app.getPic().substring(0, app.getPic().lastIndexOf(".")))
					.append(".apk").toString();
			Log.v("RankHotGamesActivity", "getView apkname:" + apkName);

			// Download state is looked up by the derived APK name; no record means the game was
			// never queued.
			DownloadDatabase.DownloadInfo info = MultiDownloadService
					.getDownloadInfoByName(apkName);

			if (info != null) {
				// States 1 and 2 show progress; 3 shows progress with a resume label; 4 hides it
				// and labels by install status; any other value, including 5, looks like a fresh
				// download.
				switch (info.state) {
				case 1:
				case 2: // 下载进行中，按键显示"下载中"
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.progressBar.setProgress(info.progress);
					holder.downloadButton.setBackgroundResource(MyApplication
							.getResourceId("drawable", "easygame_downloading"));
					holder.downloadButton.setText(MyApplication.getResourceId(
							"string", "easygame_down_ing"));
					holder.downloadButton.setEnabled(true);
					// Each branch binds a new listener carrying this row's app and record, so a
					// recycled row never keeps the previous game's click action.
					holder.downloadButton.setOnClickListener(new DownloadButtonClickListener(
							app, info));
					break;

				case 3: // 下载暂停，按键显示"继续"
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.progressBar.setProgress(info.progress);
					holder.downloadButton.setBackgroundResource(MyApplication
							.getResourceId("drawable", "easygame_yixiazai"));
					holder.downloadButton.setText(MyApplication.getResourceId(
							"string", "easygame_down_continue"));
					holder.downloadButton.setEnabled(true);
					holder.downloadButton.setOnClickListener(new DownloadButtonClickListener(
							app, info));
					break;
				case 4: // 下载完成，按是否已安装显示按键
					holder.progressBar.setVisibility(View.GONE);
					if (isPackageInstalled(info.packageName)) {
						holder.downloadButton.setBackgroundResource(MyApplication
								.getResourceId("drawable", "easygame_yianzhuang"));
						holder.downloadButton.setText(MyApplication.getResourceId(
								"string", "easygame_down_install"));
					} else {
						holder.downloadButton.setBackgroundResource(MyApplication
								.getResourceId("drawable", "easygame_yixiazai"));
						holder.downloadButton.setText(MyApplication.getResourceId(
								"string", "easygame_down_done"));
					}

					holder.downloadButton.setEnabled(true);
					holder.downloadButton.setOnClickListener(new DownloadButtonClickListener(
							app, info));
					break;

				default:
					holder.progressBar.setVisibility(View.GONE);
					holder.downloadButton.setBackgroundResource(MyApplication
							.getResourceId("drawable", "easygame_game_down"));
					holder.downloadButton.setText(MyApplication.getResourceId(
							"string", "easygame_down_free"));
					holder.downloadButton.setEnabled(true);
					holder.downloadButton.setOnClickListener(new DownloadButtonClickListener(
							app, info));
					break;
				}

			} else {
				// Same look as the default state, but the listener gets a null record, which makes
				// onClick start a new download.
				holder.progressBar.setVisibility(View.GONE);
				holder.downloadButton.setBackgroundResource(MyApplication
						.getResourceId("drawable", "easygame_game_down"));
				holder.downloadButton.setText(MyApplication.getResourceId("string",
						"easygame_down_free"));
				holder.downloadButton.setEnabled(true);
				holder.downloadButton.setOnClickListener(new DownloadButtonClickListener(
						app, info));
			}

			holder.title.setText(app.getAppName());
			holder.title.setSelected(true);

			holder.info.setText(new StringBuilder(String.valueOf(app.getSize()))
					.append(" M").toString());

			String iconUrl = new StringBuilder(String.valueOf(GameHelper.picBaseUrl))
					.append(app.getPic()).toString();
			Log.d("RankHotGamesActivity", "im = " + iconUrl);
			// The icon is tagged with its URL so the async callback finds the view still showing
			// this URL; a recycled row has a different tag and gets no stale image.
			holder.icon.setTag(iconUrl);
			Drawable bitmap = MultiDownloadService.getHelper().loadDrawable(
					holder.icon, iconUrl, new DownloadHelper.ImageLoadCallback() {
						@Override
						public void onImageLoaded(ImageView imgView,
								Drawable bitmap, String imageUrl) {
							ImageView iv = (ImageView) listView.findViewWithTag(imageUrl);
							if (iv != null && bitmap != null) {
								iv.setImageDrawable(bitmap);
							}
						}
					});

			// A non-null result is shown at once; otherwise a placeholder stays until the callback
			// delivers the image.
			if (null != bitmap) {
				holder.icon.setImageDrawable(bitmap);
			} else {
				holder.icon.setImageResource(MyApplication.getResourceId("drawable",
						"easygame_by_bd"));
			}

			return convertView;
		}

		/**
		 * Holds the record as it was at bind time; the state stays current because every download
		 * event rebinds the rows.
		 */
		class DownloadButtonClickListener implements View.OnClickListener {

			private Application application;
			private DownloadDatabase.DownloadInfo mInfo = null;

			public DownloadButtonClickListener(Application app,
					DownloadDatabase.DownloadInfo info) {
				this.application = app;
				this.mInfo = info;
			}

			@Override
			public void onClick(View view) {
				// The background changes on every click, before the storage and state checks.
				view.setBackgroundResource(MyApplication.getResourceId("drawable",
						"easygame_yixiazai"));
				Log.e("RankHotGamesActivity", "btdown");
				// All actions need mounted external storage; otherwise only a toast is shown.
				if (Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED)) {
					try {
						// A failure here is only logged, and the download action still runs.
						GameHelper.saveIfAbsent(application.getAppName(),
								application.getPackageName(), RankHotGamesActivity.this);
					} catch (Exception e) {
						Log.e("RankHotGamesActivity", "exception = " + e.toString());
					}

					String apkName = new StringBuffer()
							.append(application.getPic().substring(0,
									application.getPic().lastIndexOf(".")))
							.append(".apk").toString();
					String appPicUrl = new StringBuilder(
							String.valueOf(GameHelper.picBaseUrl)).append(
							application.getPic()).toString();
					// States 3 and 5 both call startDownload and differ only in the final boolean;
					// any other state ignores the click.
					if (mInfo != null) {
						Log.e("DownloadBtnOnClickListener", "mInfo.state ="
								+ mInfo.state);
						switch (mInfo.state) {
						case 1:
						case 2: // 该游戏处于下载状态，当用户按键的时候，则暂停

							MultiDownloadService.stopDownload(mInfo.apkName);

							break;

						case 4: // 该游戏下载完毕，未安装则安装，已安装则启动

							if (!isPackageInstalled(mInfo.packageName)) {
								GameHelper.installApk(mInfo.apkName,
										RankHotGamesActivity.this);
							} else {
								GameHelper.launchApp(mInfo.packageName,
										RankHotGamesActivity.this);
							}

							break;
						case 3: // 游戏处于未下载完的状态，用户再次按键，则继续下载

							MultiDownloadService.startDownload(application.getId()
									.intValue(), mInfo.apkName, mInfo.downloadUrl,
									mInfo.appName, mInfo.iconUrl, mInfo.size,
									mInfo.packageName, false);
							break;
						case 5: // 用户点击再次开启下载
							MultiDownloadService.startDownload(application.getId()
									.intValue(), mInfo.apkName, mInfo.downloadUrl,
									mInfo.appName, mInfo.iconUrl, mInfo.size,
									mInfo.packageName, true);
							break;

						default:
							break;
						}
					} else {
						// The first download uses values built from the Application, with the same
						// final flag as state 5.
						MultiDownloadService.startDownload(application.getId()
								.intValue(), apkName, application.getDownloadUrl(),
								application.getAppName(), appPicUrl,
								application.getSize(), application.getPackageName(),
								true);
					}

				} else {
					Toast.makeText(
							RankHotGamesActivity.this.getApplicationContext(),
							MyApplication.getResourceId("string", "easygame_no_sdcard"),
							Toast.LENGTH_LONG).show();
				}

			}
		}
	}

	/**
	 * Every event except reset just calls notifyDataSetChanged, so getView re-reads each row's
	 * state from MultiDownloadService.
	 */
	class DownloadStatusListener implements DownloadEvents.DownloadListener {

		@Override
		public void onDownloadReset() {

		}

		/**
		 * 下载开始
		 */
		@Override
		public void onDownloadStart(String name) {
			Log.v("RankHotGamesActivity", "DownloadStart name:" + name);

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

		/**
		 * 下载暂停
		 */
		@Override
		public void onDownloadPause(String name, long position) {
			Log.v("RankHotGamesActivity", "DownloadPause name:" + name);
			Log.v("RankHotGamesActivity", "DownloadPause position:" + position);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

		/**
		 * 下载更新
		 */
		@Override
		public void onDownloadUpdate(String name, int progress) {
			Log.v("RankHotGamesActivity", "DownloadUpdate name:" + name);
			Log.v("RankHotGamesActivity", "DownloadUpdate pro:" + progress);

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

		}

		/**
		 * 下载完成
		 */
		@Override
		public void onDownloadFinish(String name) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			Log.v("RankHotGamesActivity", "DownloadFinish name:" + name);

		}

		/**
		 * 下载错误
		 */
		@Override
		public void onDownloadError(String name) {
			Log.v("RankHotGamesActivity", "DownloadError name:" + name);

			// Errors also show a toast before the rows are refreshed.
			Toast.makeText(
					RankHotGamesActivity.this.getApplication(),
					MyApplication.getResourceId("string", "easygame_download_again"),
					Toast.LENGTH_LONG).show();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Returns false when the package manager throws NameNotFoundException, i.e. the package is not
	 * installed.
	 */
	private boolean isPackageInstalled(String appPackage) {
		Log.i("RankHotGamesActivity", "packagename " + appPackage);
		PackageInfo info = null;
		try {
			info = this.getPackageManager().getPackageInfo(appPackage, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info != null;
	}

	/**
	 * 新建一个进度对话框，有父窗口时以父窗口为上下文
	 * 
	 * @return 新建好的对话框对象
	 */
	public ProgressDialog createProgressDialog() {
		Activity activity = getParent();
		if (null == activity) {
			activity = this;
		}
		return new ProgressDialog(activity);
	}

	/**
	 * Each call creates a new dialog and replaces the field. Because it is cancelable, the user
	 * can dismiss it while loading continues.
	 */
	private void showProgressDialog() {
		progressDialog = createProgressDialog();

		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getResources().getString(
				MyApplication.getResourceId("string", "easygame_loading_wait")));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);

		progressDialog.show();

	}

	/**
	 * The null check covers the case where no dialog was ever shown, such as when there was no
	 * network.
	 */
	private void dismissProgressDialog() {
		if (null != progressDialog) {
			progressDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is consumed. Held-key repeats (count above 0) fall through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackKeyPressed(getParent());
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public final class ViewHolder {
		public ImageView icon;
		public TextView title;
		public TextView info;
		public TextView sizeInfo;
		public Button downloadButton;
		public ProgressBar progressBar;
	}

}
