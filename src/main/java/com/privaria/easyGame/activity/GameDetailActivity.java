/*
 * Shows one game's details from the starting intent's extras and drives its single download
 * button. onCreate reads the extras into fields and fills the views once. onResume installs a
 * DownloadStatusListener on MultiDownloadService and redraws the button from the stored download
 * record, and onPause removes that listener again. A click on the button reads the same record and
 * then starts, pauses, resumes, installs or launches. Pictures named in "pics" load asynchronously
 * through the service's shared DownloadHelper, with a placeholder shown until each one arrives.
 */
package com.privaria.easyGame.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.easyGame.database.DownloadDatabase;
import com.privaria.easyGame.service.MultiDownloadService;
import com.privaria.easyGame.utils.DownloadEvents;
import com.privaria.easyGame.utils.DownloadHelper;
import com.privaria.easyGame.utils.MyApplication;

import java.util.ArrayList;

/**
 * One game, shown from the extras its callers put: name, size, introduction, icon and the
 * pictures named in "pics". The download button follows the download record of "packageAPKname"
 * the way the list rows do.
 */
public class GameDetailActivity extends Activity {
	/**
	 * Read from a long extra, but narrowed to int when it is handed to
	 * MultiDownloadService.startDownload.
	 */
	private long appId;
	private String appName = null;
	private String packageName = null;
	private String downloadUrl = null;
	private String packageSize = null;
	/**
	 * Key of the download record: every state lookup and the first startDownload use this name.
	 */
	private String apkName = null;
	private String iconUri = null;
	private Button downloadButton = null;
	private ProgressBar progressBar = null;
	private GridView picsView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MyApplication.getResourceId("layout", "easygame_game_detail"));
		MyApplication.getInstance().registerActivity(this);

		// The extras are required, since every key below is read from them. A missing string key
		// yields null and a missing appID yields 0.
		Bundle extras = getIntent().getExtras();
		appId = extras.getLong("appID");
		appName = extras.getString("appName");
		packageName = extras.getString("packageName");
		downloadUrl = extras.getString("downloadUrl");
		packageSize = extras.getString("packagesize");
		apkName = extras.getString("packageAPKname");
		iconUri = extras.getString("imageIcoUri");

		findViewById(MyApplication.getResourceId("id", "easygame_back_ground_top_back"))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		((TextView) findViewById(MyApplication.getResourceId("id", "easygame_item_title")))
				.setText(appName);
		((TextView) findViewById(MyApplication.getResourceId("id", "easygame_item_size_info")))
				.setText(getString(MyApplication.getResourceId("string", "easygame_str_size"))
						+ packageSize + " M");
		((TextView) findViewById(MyApplication.getResourceId("id", "easygame_item_info")))
				.setText(extras.getString("gameintroduce"));

		ImageView icon = (ImageView) findViewById(MyApplication.getResourceId("id", "easygame_item_img"));
		// The placeholder is set first so the view is not empty while the icon loads.
		icon.setImageResource(MyApplication.getResourceId("drawable", "easygame_by_bd"));
		// A drawable returned here and one delivered later through the callback are both applied.
		// A null from either path leaves the placeholder in place.
		Drawable drawable = MultiDownloadService.getHelper().loadDrawable(icon, iconUri,
				new DownloadHelper.ImageLoadCallback() {
					public void onImageLoaded(ImageView imageView, Drawable bitmap, String url) {
						if (bitmap != null) {
							imageView.setImageDrawable(bitmap);
						}
					}
				});
		if (drawable != null) {
			icon.setImageDrawable(drawable);
		}

		picsView = (GridView) findViewById(MyApplication.getResourceId("id", "easygame_gridview"));
		ArrayList<String> pics = extras.getStringArrayList("pics");
		// Without "pics" no adapter is set and the grid stays empty.
		if (pics != null) {
			picsView.setAdapter(new PicAdapter(pics));
		}

		progressBar = (ProgressBar) findViewById(MyApplication.getResourceId("id", "easygame_downloadbar"));
		downloadButton = (Button) findViewById(MyApplication.getResourceId("id", "easygame_item_download_btn"));
		downloadButton.setOnClickListener(new DownloadButtonClickListener());
	}

	@Override
	protected void onResume() {
		// The service keeps one static listener, so this replaces whatever another screen set. It
		// is set before the first redraw so that no event between the two is missed.
		MultiDownloadService.setListener(new DownloadStatusListener());
		showDownloadState();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Cleared so the service stops calling into a screen that is no longer in front. post
		// reads the listener when each event runs, so events already queued are dropped too.
		MultiDownloadService.setListener(null);
		super.onPause();
	}

	/** The button as a list row shows it: 1, 2 downloading, 3 paused, 4 finished, else free. */
	private void showDownloadState() {
		DownloadDatabase.DownloadInfo info = MultiDownloadService.getDownloadInfoByName(apkName);
		// No record counts as state 0. State 5 (failed) and no record both end in the last branch,
		// and info is dereferenced only in the branches where it is non-null.
		int state = info == null ? 0 : info.state;
		if (state == 1 || state == 2) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(info.progress);
			downloadButton.setBackgroundResource(MyApplication.getResourceId("drawable", "easygame_downloading"));
			downloadButton.setText(MyApplication.getResourceId("string", "easygame_down_ing"));
		} else if (state == 3) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(info.progress);
			downloadButton.setBackgroundResource(MyApplication.getResourceId("drawable", "easygame_yixiazai"));
			downloadButton.setText(MyApplication.getResourceId("string", "easygame_down_continue"));
		} else if (state == 4) {
			progressBar.setVisibility(View.GONE);
			// A finished download whose package is now installed offers to open it; otherwise the
			// apk still waits to be installed.
			if (isPackageInstalled(info.packageName)) {
				downloadButton.setBackgroundResource(MyApplication.getResourceId("drawable", "easygame_yianzhuang"));
				downloadButton.setText(MyApplication.getResourceId("string", "easygame_down_install"));
			} else {
				downloadButton.setBackgroundResource(MyApplication.getResourceId("drawable", "easygame_yixiazai"));
				downloadButton.setText(MyApplication.getResourceId("string", "easygame_down_done"));
			}
		} else {
			progressBar.setVisibility(View.GONE);
			downloadButton.setBackgroundResource(MyApplication.getResourceId("drawable", "easygame_game_down"));
			downloadButton.setText(MyApplication.getResourceId("string", "easygame_down_free"));
		}
	}

	/**
	 * getPackageInfo throws NameNotFoundException for an unknown package, which is read as not
	 * installed.
	 */
	private boolean isPackageInstalled(String appPackage) {
		try {
			return getPackageManager().getPackageInfo(appPackage, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Decides from the stored state at the moment of the click, so a second click on a running
	 * download pauses it instead of starting it again.
	 */
	class DownloadButtonClickListener implements View.OnClickListener {
		public void onClick(View view) {
			// The pressed background is set before any check, so it shows even when the storage
			// test stops the click. showDownloadState redraws it on the next event or resume.
			view.setBackgroundResource(MyApplication.getResourceId("drawable", "easygame_yixiazai"));
			// APKs are written to external storage, so nothing starts unless that storage is
			// mounted.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(getApplicationContext(),
						MyApplication.getResourceId("string", "easygame_no_sdcard"),
						Toast.LENGTH_LONG).show();
				return;
			}
			// Recording the game is best effort: a failure is only logged and the download still
			// goes ahead.
			try {
				GameHelper.saveIfAbsent(appName, packageName, GameDetailActivity.this);
			} catch (Exception e) {
				Log.e("GameDetailActivity", "exception = " + e.toString());
			}
			DownloadDatabase.DownloadInfo info = MultiDownloadService.getDownloadInfoByName(apkName);
			// No record yet means a fresh download, which is also reported to the server.
			if (info == null) {
				MultiDownloadService.startDownload((int) appId, apkName, downloadUrl, appName,
						iconUri, packageSize, packageName, true);
				return;
			}
			switch (info.state) {
			case 1:
			case 2:
				MultiDownloadService.stopDownload(info.apkName);
				break;
			// 4 is finished: install the apk if its package is missing, otherwise open the
			// installed app.
			case 4:
				if (!isPackageInstalled(info.packageName)) {
					GameHelper.installApk(info.apkName, GameDetailActivity.this);
				} else {
					GameHelper.launchApp(info.packageName, GameDetailActivity.this);
				}
				break;
			case 3:
			case 5:
				// 3 resumes from the bytes on disk, 5 (failed) starts again.
				MultiDownloadService.startDownload((int) appId, info.apkName, info.downloadUrl,
						info.appName, info.iconUrl, info.size, info.packageName, info.state == 5);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Every event, whatever download it names, just rereads this game's record, so events for
	 * other games redraw unchanged values. Events arrive on the main thread through the service's
	 * post.
	 */
	class DownloadStatusListener implements DownloadEvents.DownloadListener {
		public void onDownloadStart(String name) {
			showDownloadState();
		}

		public void onDownloadUpdate(String name, int progress) {
			showDownloadState();
		}

		public void onDownloadPause(String name, long position) {
			showDownloadState();
		}

		public void onDownloadFinish(String name) {
			showDownloadState();
		}

		/**
		 * The retry hint is shown for an error in any download, not only this game's.
		 */
		public void onDownloadError(String name) {
			Toast.makeText(getApplication(),
					MyApplication.getResourceId("string", "easygame_download_again"),
					Toast.LENGTH_LONG).show();
			showDownloadState();
		}

		public void onDownloadReset() {
			showDownloadState();
		}
	}

	/** The pictures named in "pics", each loaded from the picture server. */
	class PicAdapter extends ArrayAdapter<String> {
		PicAdapter(ArrayList<String> pics) {
			// The resource id 0 is never inflated, because getView below builds each row itself.
			super(GameDetailActivity.this, 0, pics);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The grid recycles rows; a new row is inflated only when none is handed back.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						MyApplication.getResourceId("layout", "easygame_detail_item"), null);
			}
			ImageView image = (ImageView) convertView.findViewById(MyApplication.getResourceId("id", "easygame_item_image"));
			String url = GameHelper.picBaseUrl + getItem(position);
			// The tag records which picture this possibly recycled view now wants. The callback
			// looks the view up by URL, so a picture that arrives after the view was reused for
			// another URL finds no view and is dropped.
			image.setTag(url);
			Drawable drawable = MultiDownloadService.getHelper().loadDrawable(image, url,
					new DownloadHelper.ImageLoadCallback() {
						public void onImageLoaded(ImageView imageView, Drawable bitmap, String imageUrl) {
							ImageView iv = (ImageView) picsView.findViewWithTag(imageUrl);
							if (iv != null && bitmap != null) {
								iv.setImageDrawable(bitmap);
							}
						}
					});
			if (drawable != null) {
				image.setImageDrawable(drawable);
			} else {
				image.setImageResource(MyApplication.getResourceId("drawable", "easygame_by_bd"));
			}
			return convertView;
		}
	}
}
