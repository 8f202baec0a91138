/*
 * Binds a list of Application items to rows of a ListView, showing each item's download state from
 * MultiDownloadService and a button that starts, stops, resumes, installs or launches it. getView
 * finds the download record by an apk name derived from the item's picture path, and
 * DownloadClickListener derives the same name, so both use the same key. Icons load through the
 * service's DownloadHelper, and each row's ImageView is tagged with its URL so the later callback
 * can find the row still showing that URL through the listView. Each click listener keeps the
 * Application and DownloadInfo seen when its row was bound.
 */
package com.privaria.easyGame.database;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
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

import com.renrivio.easyplay.model.Application;
import com.privaria.easyGame.activity.GameHelper;
import com.privaria.easyGame.service.MultiDownloadService;
import com.privaria.easyGame.utils.DownloadHelper;
import com.privaria.easyGame.utils.MyApplication;

import java.util.List;

public class SearchListAdapter extends BaseAdapter {

	private String logTag = "SearchListViewAdapter";

	private LayoutInflater inflater;
	private Context context;
	private List<Application> applications;
	/**
	 * Kept so the icon callback can search the list's current rows by tag instead of trusting the
	 * ImageView it was given.
	 */
	private ListView listView;

	public SearchListAdapter(Context context, List<Application> applications,
			ListView listView) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.applications = applications;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return applications.size();
	}

	@Override
	public Object getItem(int position) {

		return applications.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Holds a row's child views, stored as the row's tag so a recycled row skips the findViewById
	 * lookups.
	 */
	public final class ViewHolder {
		public ImageView icon;
		public TextView title;
		public TextView info;
		public Button button;
		public ProgressBar progressBar;
		public TextView sizeInfo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows still show the previous item's state, so every branch below resets the
		// progress bar, background, text and listener. A recycled row is cleared first, so when an
		// exception is printed and the view returned, it shows nothing of the previous item.
		ViewHolder holder = null;
		View view = convertView;
		try {
			if (null != view) {
				// The cast assumes every convertView was inflated by this adapter, since only the
				// branch below sets a ViewHolder tag.
				holder = (ViewHolder) view.getTag();
				holder.title.setText(null);
				holder.info.setText(null);
				holder.icon.setTag(null);
				holder.icon.setImageResource(MyApplication.getResourceId("drawable","easygame_by_bd"));
				holder.progressBar.setVisibility(View.GONE);
				// The button stays disabled until one of the state branches below enables it and
				// attaches a listener.
				holder.button.setEnabled(false);
			}else{
				holder = new ViewHolder();
				view = inflater.inflate(MyApplication.getResourceId("layout",
						"easygame_rank_list_view_layout"), null);
				holder.icon = (ImageView) view.findViewById(MyApplication.getResourceId( "id","easygame_item_img"));
				holder.title = (TextView) view.findViewById(MyApplication.getResourceId( "id","easygame_item_title"));
				holder.sizeInfo = (TextView)view.findViewById(MyApplication.getResourceId("id", "easygame_item_size_info"));
				holder.info = (TextView) view.findViewById(MyApplication.getResourceId("id", "easygame_item_info"));
				holder.progressBar  =(ProgressBar) view.findViewById(MyApplication.getResourceId("id", "easygame_downloadbar"));
				holder.button  =(Button) view.findViewById(MyApplication.getResourceId("id", "easygame_item_download_btn"));
				view.setTag(holder);
			}
			final Application application = applications.get(position);
			// Replaces the extension after the last dot with ".apk", e.g. "img/abc.png" gives
			// "img/abc.apk"; a path with no dot makes substring(0, -1) throw, which the catch
			// below handles, returning the row as cleared.
			final String saveName = new StringBuffer().append(application.getPic().substring(0, application.getPic().lastIndexOf(".")))
					.append(".apk").toString();
			Log.i(logTag, "getView apkname:"+saveName);
			// A null result means no download record, handled like the default state.
			final DownloadDatabase.DownloadInfo info = MultiDownloadService.getDownloadInfoByName(saveName);
			if (null != info) {
				// States 1 and 2 show the downloading look, 3 shows continue, 4 shows install or
				// done, and any other value shows the free-download button.
				switch (info.state) {
				case 1:
				case 2:
					// 正在下载
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.progressBar.setProgress(info.progress);
					holder.button.setBackgroundResource(MyApplication.getResourceId("drawable","easygame_downloading"));
					holder.button.setText(MyApplication.getResourceId("string", "easygame_down_ing"));
					holder.button.setEnabled(true);
					holder.button.setOnClickListener(new DownloadClickListener(application,info));
					break;
				case 3:
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.progressBar.setProgress(info.progress);
					holder.button.setBackgroundResource(MyApplication.getResourceId("drawable","easygame_yixiazai"));
					holder.button.setText(MyApplication.getResourceId("string", "easygame_down_continue"));
					holder.button.setEnabled(true);
					holder.button.setOnClickListener(new DownloadClickListener(application,info));
					break;
				case 4:
					holder.progressBar.setVisibility(View.GONE);
					// For a finished download, whether the package is on the device chooses
					// between the installed and downloaded labels.
					if (isPackageInstalled(info.packageName)) {
						holder.button.setBackgroundResource(MyApplication.getResourceId("drawable","easygame_yianzhuang"));
						holder.button.setText(MyApplication.getResourceId("string", "easygame_down_install"));
					}else{
						holder.button.setBackgroundResource(MyApplication.getResourceId("drawable","easygame_yixiazai"));
						holder.button.setText(MyApplication.getResourceId("string", "easygame_down_done"));
					}
					holder.button.setEnabled(true);
					holder.button.setOnClickListener(new DownloadClickListener(application,info));
					break;
				default:
					holder.progressBar.setVisibility(View.GONE);
					holder.button.setBackgroundResource(MyApplication.getResourceId("drawable","easygame_game_down"));
					holder.button.setText(MyApplication.getResourceId("string", "easygame_down_free"));
					holder.button.setEnabled(true);
					holder.button.setOnClickListener(new DownloadClickListener(application,info));
					break;
				}
			} else {
				holder.progressBar.setVisibility(View.GONE);
				holder.button.setBackgroundResource(MyApplication.getResourceId("drawable","easygame_game_down"));
				holder.button.setText(MyApplication.getResourceId("string", "easygame_down_free"));
				holder.button.setEnabled(true);
				// The listener gets a null record, so a click starts a new download.
				holder.button.setOnClickListener(new DownloadClickListener(application,info));
			}

			holder.title.setText(application.getAppName());
			holder.title.setSelected(true);
			// The size value is shown with " M" appended.
			holder.info.setText(application.getSize()+" M");
			final String iconUrl=GameHelper.picBaseUrl+application.getPic();
			Log.d(logTag,"im = "+iconUrl);
			// The tag is set before loading so the callback's lookup by URL matches this row.
			holder.icon.setTag(iconUrl);
			// A non-null return is shown at once; otherwise the placeholder is set and the
			// callback may fill the image in later.
			Drawable icon = MultiDownloadService.getHelper().loadDrawable(
					holder.icon, 
					iconUrl, 
					new DownloadHelper.ImageLoadCallback() {

						@Override
						public void onImageLoaded(ImageView imageView, Drawable icon, String url) {
							
							// If the row was recycled for another item its tag has changed, the
							// lookup returns null, and the late image is dropped instead of
							// landing on the wrong row.
							ImageView tempImageView = (ImageView) listView.findViewWithTag(url);
							if (null != tempImageView) {
								if(icon != null){
									tempImageView.setImageDrawable(icon);
								}
							}
							
						}});
			if(icon != null){
				holder.icon.setImageDrawable(icon);
			}else{
				holder.icon.setImageResource(MyApplication.getResourceId("drawable","easygame_by_bd"));
			}
			return view;
		} catch (Exception e) {
			e.printStackTrace();
			return view;
		}
		
	}

	/**
	 * 判断该包名的应用程序是否已存在
	 * 
	 * @param packagename
	 * @return
	 */
	private boolean isPackageInstalled(String packagename) {
		Log.i(logTag, "packagename " + packagename);
		PackageInfo info = null;
		try {
			// getPackageInfo throws NameNotFoundException for a package not on the device, leaving
			// info null and the result false.
			info = context.getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info != null;
	}

	/**
	 * Acts on the download state captured at bind time; it does not reread the record, so a click
	 * follows that state until the list rebinds the row.
	 */
	class DownloadClickListener implements android.view.View.OnClickListener {

		private Application application;
		private DownloadDatabase.DownloadInfo downloadInfo;

		public DownloadClickListener(Application application,
				DownloadDatabase.DownloadInfo downloadInfo) {
			this.application = application;
			this.downloadInfo = downloadInfo;
		}

		@Override
		public void onClick(View v) {
			// The background changes before the storage check, so it changes even when the toast
			// is shown instead.
			v.setBackgroundResource(MyApplication.getResourceId("drawable", "easygame_yixiazai"));
			Log.e(logTag, "btdown");
			String sdCardStatus = Environment.getExternalStorageState();
			if (sdCardStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
				try {
					// Records the game's name and package; a failure is only logged and the
					// download still goes ahead.
					GameHelper.saveIfAbsent(application.getAppName(), application.getPackageName(), context);
				} catch (Exception e) {
					Log.e(logTag,
							"exception = "
									+ e.toString());
				}
				// Same derivation as in getView, so a new download is stored under the key getView
				// later looks up.
				String saveName = new StringBuffer().append(
						application.getPic().substring(0,
								application.getPic().lastIndexOf(".")))
						.append(".apk").toString();
				final String iconUrl=GameHelper.picBaseUrl+application.getPic();
				if (null != downloadInfo) {
					Log.e("DownloadBtnOnClickListener", "mInfo.state ="
							+ downloadInfo.state);
					// State 3 resumes with a final argument of false; state 5 and a new download
					// pass true; states other than 1 to 5 do nothing.
					switch (downloadInfo.state) {
					case 1:
					case 2:
						// 正在下载
						MultiDownloadService.stopDownload(downloadInfo.apkName);
						break;
					case 3:
						// 暂停，但未下载完成
						MultiDownloadService.startDownload(application.getId(),downloadInfo.apkName,downloadInfo.downloadUrl,downloadInfo.appName,downloadInfo.iconUrl,downloadInfo.size,downloadInfo.packageName,false);
						break;
					case 4:
						// A finished download is installed from its apk if the package is absent,
						// otherwise the installed app is launched.
						if (!isPackageInstalled(downloadInfo.packageName)) {
							GameHelper.installApk(downloadInfo.apkName,context);
						} else {
							GameHelper.launchApp(downloadInfo.packageName, context);
						}
						break;
					case 5:
						MultiDownloadService
								.startDownload(application.getId(), downloadInfo.apkName,
										downloadInfo.downloadUrl,
										downloadInfo.appName,
										downloadInfo.iconUrl,
										downloadInfo.size,
										downloadInfo.packageName,true);
						break;
					}
				} else {
					// With no record, a fresh download is started from the Application's own
					// fields.
					MultiDownloadService
							.startDownload(application.getId(), saveName,
									application.getDownloadUrl(),
									application.getAppName(),
									iconUrl,
									application.getSize(),
									application.getPackageName(),true);
				}
			} else {
				Toast.makeText(
						context.getApplicationContext(),
						MyApplication.getResourceId( "string", "easygame_no_sdcard"), Toast.LENGTH_LONG).show();
			}

		}

	}

}
