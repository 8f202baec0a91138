/*
 * List screen for downloads kept by MultiDownloadService, with a long-press delete and an action
 * button on each row. reloadItems copies the service's records into items, choosing states by
 * getListState: 4 gives only that state, and anything else, including the default -1, gives states
 * 1, 2 and 3 in that order. The adapter draws each row from the service's current record for the
 * row's apkName, and DownloadClickListener stops, resumes, installs, launches or starts a download
 * depending on the state. A DownloadStateListener is registered while the activity is resumed;
 * progress events redraw, while finish and error events reload.
 */
package com.privaria.easyGame.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.easyGame.database.DownloadDatabase.DownloadInfo;
import com.privaria.easyGame.service.MultiDownloadService;
import com.privaria.easyGame.utils.DownloadEvents.DownloadListener;
import com.privaria.easyGame.utils.DownloadHelper.ImageLoadCallback;
import com.privaria.easyGame.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class DownloadBaseListActivity extends ListActivity {
	
	/**
	 * Rows currently shown; the adapter reads it by position and reloadItems clears and refills
	 * it, so context-menu positions index into it.
	 */
	private List<DownloadInfo> items = new ArrayList<DownloadInfo>();
	private ListView listView = null;
	DownloadListAdapter adapter = null;
	
	@Override
	public void onCreateContextMenu(final ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		final AdapterView.AdapterContextMenuInfo info;
		try {
			// Anything other than an adapter context-menu info gives no menu: the failure is
			// logged and the method returns before adding items.
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (final ClassCastException e) {
			Log.e("DownloadBaseListActivity", "onCreateContextMenu ", e);
			return;
		}
		final DownloadInfo download = (DownloadInfo) this.getListAdapter()
		.getItem(info.position);
		if (download == null) {
			Log.e("DownloadBaseListActivity", "onCreateContextMenu item == null");
			return;
		}
		
		// Rows in state 1 or 2 are only logged here; they still get the header and the delete
		// item.
		if (download.state == 1 || download.state == 2) {
			Log.e("DownloadBaseListActivity", "onCreateContextMenu item.state");
		}
		menu.setHeaderTitle(download.appName);
		// Item id 1 is the id onContextItemSelected handles as delete.
		menu.add(0, 1, 0, getString(MyApplication.getResourceId("string", "easygame_delete_menu")));
		
	}
	
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		final AdapterView.AdapterContextMenuInfo info;
		try {
			info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		} catch (final ClassCastException e) {
			Log.e("DownloadBaseListActivity", "onContextItemSelected ", e);
			return false;
		}
		
		switch (item.getItemId()) {
			case 1:
			{
				// The name is taken now, so a reload while the dialog is open cannot change the row.
				final String apkName = items.get(info.position).apkName;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(MyApplication.getResourceId("string", "easygame_delete_menu"));
				builder.setMessage(MyApplication.getResourceId("string", "easygame_delete_over_confirm"));
				builder.setPositiveButton(MyApplication.getResourceId("string", "easygame_yes"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
									// The download is stopped before its record is removed, and
									// the list is reloaded so the deleted row disappears.
									MultiDownloadService.stopDownload(apkName);
									MultiDownloadService.removeDownload(apkName);
									reloadItems();
							}
						});
				builder.setNegativeButton(MyApplication.getResourceId("string", "easygame_no"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
				
				break;
			}

			default:
				break;
		}
		// The superclass is asked for every item, the delete case included, and its result is
		// returned.
		return super.onContextItemSelected(item);
	}
	
	/**
	 * 初始化声明周期
	 */
	@Override
	protected void onResume() {
		
		// The listener lives only between onResume and onPause, where it is set back to null, so
		// events reach this screen only while it is in the foreground.
		MultiDownloadService.setListener(new DownloadStateListener());
		// Reloading here picks up any changes the service made while the screen was paused.
		reloadItems();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		MultiDownloadService.setListener(null);
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		listView = getListView();

		listView.setSelector(MyApplication.getResourceId("drawable", "easygame_listitem_bg"));
		// A cache color hint of 0, which is transparent, and no divider let the item background
		// drawable show while scrolling.
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		// A long press on a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(listView);

		adapter = new DownloadListAdapter(this);
		setListAdapter(adapter);
		reloadItems();
		
	}
	
	
	/**
	 * 加载列表
	 */
	public void reloadItems() {
		// Items is emptied first, so each call rebuilds the list from the service instead of
		// adding to it, and the adapter is told once at the end.
		items.clear();
		// state 4 lists finished downloads, any other list shows states 1, 2 and 3
		if (this.getListState() == 4) {
			ArrayList <DownloadInfo> listItems = MultiDownloadService.getDownloadInfoByState(this.getListState());
			for (int i = 0; i < listItems.size(); i++) {
				items.add(listItems.get(i));
			}
			
		}else{
			
			// Lists are appended in state order: with two records in state 1 and one in state 3,
			// positions 0 and 1 hold state 1 and position 2 holds state 3.
			ArrayList<DownloadInfo> downloadingList = MultiDownloadService.getDownloadInfoByState(1);
			for (int i = 0; i <downloadingList.size(); i++) {
				items.add(downloadingList.get(i));
			}
			ArrayList<DownloadInfo> waitingList = MultiDownloadService.getDownloadInfoByState(2);
			for (int i = 0; i <waitingList.size(); i++) {
				items.add(waitingList.get(i));
			}
			
			ArrayList<DownloadInfo> pausedList = MultiDownloadService.getDownloadInfoByState(3);
			for (int i = 0; i <pausedList.size(); i++) {
				items.add(pausedList.get(i));
			}
		}
		
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * -1 selects the combined list of states 1, 2 and 3 in reloadItems; an override returning 4
	 * shows only state-4 records.
	 */
	public int getListState(){
		return -1;
	}
	
	public void setSelection(int position){
		super.setSelection(position);
		// Moving the selection also rebuilds the rows from the service.
		reloadItems();
		Log.d("DownloadBaseListActivity", "RankGamesAct selection");
	}
	
	
	/**
	 * ListView上的单个单元实体
	 */
	public final class ViewHolder {
		public ImageView icon;//图片
		public TextView title;//标题
		public TextView sizeInfo;//软件大小
		public TextView infoText;//预留的文本
		public ProgressBar progressBar;//进度条
		public Button actionButton;//点击安装 或 暂停
	}
	
	
	/**
	 * 下载状态监听器，用于实时刷新界面
	 */
	class DownloadStateListener implements DownloadListener {

		/**
		 * Start, update and pause events only redraw the rows, because getView re-reads each row's
		 * state and progress from the service.
		 */
		public void onDownloadStart(String name) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			
		}

		public void onDownloadUpdate(String name, int progress) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();		
			}
		}

		public void onDownloadFinish(String name) {
			// A finished download leaves the states this list was built from, so the rows are
			// rebuilt, not just redrawn.
			reloadItems();
			
		}

		public void onDownloadError(String name) {
			// The toast uses the application context; the list is then rebuilt from the service.
			Toast.makeText(getApplication(), MyApplication.getResourceId("string", "easygame_download_again"),
					Toast.LENGTH_LONG).show();
			reloadItems();
		}

		/**
		 * Reset events are ignored.
		 */
		public void onDownloadReset() {
			
		}

		public void onDownloadPause(String name, long downloadedSize) {
			
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		
	}
	
	
	/**
	 * ListView上的单元列表的适配器
	 */
	public class DownloadListAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;
		
		public DownloadListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// Count and items come straight from items, and the position doubles as the row id.
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row view is inflated only when there is none to reuse; its child views are found
			// once and kept in a ViewHolder on the view's tag, which recycled views hand back.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(MyApplication.getResourceId("layout", "easygame_rank_dload_list_item"), null);
				holder.icon = (ImageView) convertView.findViewById(MyApplication.getResourceId("id", "easygame_item_img"));
				holder.title = (TextView) convertView.findViewById(MyApplication.getResourceId("id", "easygame_item_title"));
				holder.sizeInfo = (TextView) convertView.findViewById(MyApplication.getResourceId("id", "easygame_item_size_info"));
				holder.infoText = (TextView) convertView.findViewById(MyApplication.getResourceId("id", "easygame_item_info"));
				holder.progressBar = (ProgressBar) convertView.findViewById(MyApplication.getResourceId("id", "easygame_downloadbar"));
				holder.actionButton = (Button) convertView.findViewById(MyApplication.getResourceId("id", "easygame_item_download_btn"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The row's look comes from the service's current record for this apkName, not from
			// the copy in items, so it follows the live state; with no record the row falls back
			// to the plain download look below.
			DownloadInfo download = MultiDownloadService.getDownloadInfoByName(items.get(position).apkName);

			if(download != null){
				
				switch(download.state){
				
				// States 1 and 2 share one look: a visible progress bar and the downloading
				// button.
				case 1:
				case 2:
				{
					//下载状态
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.progressBar.setProgress(download.progress);
					holder.actionButton.setBackgroundResource(MyApplication.getResourceId("drawable", "easygame_downloading"));
					holder.actionButton.setText(MyApplication.getResourceId("string", "easygame_down_ing"));
					holder.actionButton.setEnabled(true);
					holder.actionButton.setOnClickListener(new DownloadClickListener(download));								
					break;	
				}
				
				case 3:
				{					
					//暂停状态
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.progressBar.setProgress(download.progress);
					holder.actionButton.setBackgroundResource(MyApplication.getResourceId("drawable", "easygame_yixiazai"));
					holder.actionButton.setText(MyApplication.getResourceId("string", "easygame_down_continue"));
					holder.actionButton.setEnabled(true);
					holder.actionButton.setOnClickListener(new DownloadClickListener(download));
					break;
				}
				case 4:
				{	
					//完成状态
					holder.progressBar.setVisibility(View.GONE);
					
					// A finished row's button depends on whether its package is installed on the
					// device.
					if(isPackageInstalled(items.get(position).packageName)){
						holder.actionButton.setBackgroundResource(MyApplication.getResourceId("drawable", "easygame_yianzhuang"));
						holder.actionButton.setText(MyApplication.getResourceId("string", "easygame_down_install"));						
					}else{
						holder.actionButton.setBackgroundResource(MyApplication.getResourceId("drawable", "easygame_yixiazai"));
						holder.actionButton.setText(MyApplication.getResourceId("string", "easygame_down_done"));
					}
					holder.actionButton.setEnabled(true);
					holder.actionButton.setOnClickListener(new DownloadClickListener(download));
					break;	
				}				
				
				// Any state not handled above, 5 included, gets the same look as a missing record.
				default:
				{	
					//免费状态
					holder.progressBar.setVisibility(View.GONE);
					holder.actionButton.setBackgroundResource(MyApplication.getResourceId("drawable", "easygame_game_down"));
					holder.actionButton.setText(MyApplication.getResourceId("string", "easygame_down_free"));
					holder.actionButton.setEnabled(true);
					holder.actionButton.setOnClickListener(new DownloadClickListener(download));	
				}
				break;
				}				
			}else{
				//免费状态
				holder.progressBar.setVisibility(View.GONE);
				holder.actionButton.setBackgroundResource(MyApplication.getResourceId("drawable", "easygame_game_down"));
				holder.actionButton.setText(MyApplication.getResourceId("string", "easygame_down_free"));
				holder.actionButton.setEnabled(true);
				// With no service record the click listener gets the listed item instead, so a tap
				// starts a fresh download from its data.
				holder.actionButton.setOnClickListener(new DownloadClickListener(items.get(position)));
			}
			
			holder.title.setText(items.get(position).appName);//标题
			holder.title.setSelected(true);
			// The size is shown with an M appended, so a size of 12 shows as 12M.
			holder.sizeInfo.setText(items.get(position).size+"M");//软件大小
			
			String iconUrl = items.get(position).iconUrl;
			// The icon view is tagged with its URL so the asynchronous callback can find the view
			// still showing that URL; if the view was recycled for another row meanwhile, the
			// lookup by this URL no longer finds it and the image does not land on the wrong row.
			holder.icon.setTag(iconUrl);
			Drawable cachedImage = MultiDownloadService.getHelper().loadDrawable(holder.icon,
					iconUrl, new ImageLoadCallback() {
						public void onImageLoaded(ImageView imageView, Drawable drawable, String requestedUrl) {
							// The view passed in is replaced by a lookup on the list, and a null
							// drawable leaves the view unchanged.
							imageView = (ImageView) listView.findViewWithTag(requestedUrl);
							if (imageView != null ) 
							{
								if(drawable!=null)
								imageView.setImageDrawable(drawable);

							}
						}
					});
			
			// A non-null return is shown at once; on null the placeholder is set, and any image
			// the callback later delivers replaces it.
			if (cachedImage != null) {
				holder.icon.setImageDrawable(cachedImage);
			}
			else {
				holder.icon.setImageResource(MyApplication.getResourceId("drawable", "easygame_by_bd"));
			}
		
			return convertView;
		
		}

	}
	
	/**
	 * 点击事件
	 */
	class DownloadClickListener implements View.OnClickListener{
		/**
		 * The record is captured when the row is drawn, so onClick acts on the state it had then;
		 * each redraw attaches a new listener with the newer record.
		 */
		private DownloadInfo info;
		
		public DownloadClickListener(DownloadInfo info){
			this.info = info;
		}

		public void onClick(View v) {
			// Unless external storage is mounted, the click only shows a toast.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				try {
					// A failure to save the game entry is logged and ignored, and the download
					// action still goes ahead.
					GameHelper.saveIfAbsent(info.appName,
							info.packageName, DownloadBaseListActivity.this);
				} catch (Exception e) {
					Log.e("DownloadBaseListActivity","onClick", e);
				}
				
				// The service may have dropped the record since the row was drawn: then the listed
				// item starts afresh.
				if (MultiDownloadService.getDownloadInfoByName(info.apkName) != null){
					Log.e("DownloadBtnOnClickListener", "mInfo.state =" + info.state);
					// The action follows the captured state: 1 or 2 stops the download, 3 starts
					// it again with false as the last argument, 4 installs the APK or launches the
					// app if its package is installed, 5 starts it with true, and any other state
					// does nothing.
					switch (info.state) {
					case 1:
					case 2:
					{	
						MultiDownloadService.stopDownload(info.apkName);
						
						break;
					}				
					case 3:
					{
						MultiDownloadService.startDownload(info.id, info.apkName, info.downloadUrl, info.appName, info.iconUrl, info.size, info.packageName, false);
						break;
					}
					case 4:
					{
						if(!isPackageInstalled(info.packageName)){
							
							GameHelper.installApk(info.apkName, DownloadBaseListActivity.this);
							
						}else{
							GameHelper.launchApp(info.packageName, DownloadBaseListActivity.this);
						}					
						
						break;
					}	
					case 5:
					{
						MultiDownloadService.startDownload(info.id, info.apkName, info.downloadUrl, info.appName, info.iconUrl, info.size, info.packageName, true);
						break;
					}						
					
					default:
						break;
					}
				}else{
					// With no record in the service, the download is started with true as the last
					// argument.
					MultiDownloadService.startDownload(info.id, info.apkName, info.downloadUrl, info.appName, info.iconUrl, info.size, info.packageName, true);
				}
				
							
			} else {
				Toast.makeText(getApplicationContext(), MyApplication.getResourceId("string", "easygame_no_sdcard"), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private boolean isPackageInstalled(String pkgName) {
		// Starts true and turns false for a null name or when the package manager does not know
		// the package, so only a package the system reports counts as installed.
		boolean retval = true;
		Log.i("DownloadBaseListActivity", "packagename "+pkgName );
		if (pkgName != null) {
			PackageInfo pi = null;

			try {
				PackageManager pm = getPackageManager();
				pi = pm.getPackageInfo(pkgName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				pi = null;
			}

			if (pi == null) {
				retval = false;
			}
		}else{
			retval = false;
		}
		return retval;
	}
	
}
