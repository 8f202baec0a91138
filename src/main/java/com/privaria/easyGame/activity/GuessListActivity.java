/*
 * Shows a list of recommended apps fetched on a worker thread and lets the user open each one's
 * detail screen or drive its download from the row. loadApps fills the shared apps field in the
 * background and posts a message to the main-thread handler, which dismisses the spinner and only
 * then installs GuessListAdapter. Each row reads its download state from MultiDownloadService by
 * an apk name derived from the picture name. The row's button listener acts on that state. While
 * the activity is resumed, a DownloadStateListener is registered with the service so that every
 * download event redraws the rows; onPause unregisters it.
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
import android.util.Log;
import android.view.LayoutInflater;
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

import com.renrivio.easyplay.EasyPlayService;
import com.renrivio.easyplay.model.Application;
import com.renrivio.easyplay.model.Picture;
import com.privaria.easyGame.database.DownloadDatabase.DownloadInfo;
import com.privaria.easyGame.service.MultiDownloadService;
import com.privaria.easyGame.utils.DownloadEvents;
import com.privaria.easyGame.utils.DownloadHelper;
import com.privaria.easyGame.utils.MyApplication;
import com.privaria.easyGame.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class GuessListActivity extends Activity {
	private List<Application> apps = null;
	private ProgressDialog progressDialog = null;
	private final int successCode = 1;
	private final int failureCode = 2;
	private ListView listView = null;
	private Button backButton = null;
	GuessListAdapter adapter = null;
	
	public void onPause() {
		Log.i("GuessListActivity", "MainActivity onPause");
		// Unregistering here means download events that arrive while the activity is in the
		// background trigger no redraws. onResume registers a fresh listener and refreshes the
		// list to catch up.
		MultiDownloadService.setListener(null);
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MyApplication.getResourceId("layout", "easygame_guess_like_colume"));

		backButton = (Button) findViewById(MyApplication.getResourceId("id",
				"easygame_back_ground_top_back"));
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		Log.v("GuessListActivity", "onCreate");
		listView = (ListView) findViewById(MyApplication.getResourceId("id",
				"easygame_list"));

			/**
			 * 列表点击响应事件
			 */
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Every field of the tapped app is copied into the extras of a
					// GameDetailActivity intent. The list position indexes apps directly, the same
					// list the adapter draws from.
					Intent intent = new Intent();
					intent.setClass(GuessListActivity.this,
							GameDetailActivity.class);
					Bundle bundle = new Bundle();

					Application app = apps.get(position);
					bundle.putLong("appID", app.getId());
					bundle.putString("appName", app.getAppName());
					bundle.putString("packageName", app.getPackageName());
					bundle.putString("downloadUrl", app.getDownloadUrl());
					bundle.putString("imageName", app.getPic());
					bundle.putString("packagesize", app.getSize());
					// The apk name is the picture name with its last extension replaced, e.g.
					// "abc.png" becomes "abc.apk". The picture name must contain a dot, because
					// lastIndexOf returns -1 otherwise and substring(0, -1) throws. The same
					// derivation is used in getView and in the download click handler, so all
					// three places name the same file.
					String apkname = new StringBuffer().append(
							app.getPic().substring(0, app.getPic().lastIndexOf("."))).append(".apk")
							.toString();
					bundle.putString("packageAPKname", apkname);
					bundle.putString("gameintroduce", app.getComment());

					List<Picture> pics = app.getPics();
					ArrayList<String> picNames = new ArrayList<String>();
					// Both branches start the same activity with the same extras. The only
					// difference is that the "pics" extra is null when the app has no picture
					// list.
					if (pics != null) {
						for (int i = 0; i < pics.size(); i++) {
							picNames.add(pics.get(i).getName());
						}
						bundle.putStringArrayList("pics", picNames);
						bundle.putString("imageIcoUri",
								new StringBuilder().append(GameHelper.picBaseUrl)
										.append(app.getPic()).toString());
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						Log.e("dana", "some pic's value is null");
						bundle.putStringArrayList("pics", null);
						bundle.putString("imageIcoUri",
								new StringBuilder().append(GameHelper.picBaseUrl)
										.append(app.getPic()).toString());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			});
			loadApps();
	}

	@Override
	protected void onResume() {
		// A new listener is created on each resume. The refresh redraws the rows from whatever
		// download state changed while no listener was registered.
		MultiDownloadService.setListener(new DownloadStateListener());
		 if(adapter!=null){
        	 adapter.notifyDataSetChanged();
         }
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here stops the spinner from outliving the window when the activity is
		// destroyed before the load finishes.
		dismissProgressDialog();
		super.onDestroy();
	}

	private void loadApps() {
		// Without a network only a toast appears. No thread starts and no adapter is set, so the
		// list stays empty until the activity is created again.
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Toast
					.makeText(
							getApplication(),
							MyApplication.getResourceId("string",
									"easygame_query_retry"), Toast.LENGTH_LONG)
					.show();
		} else {

			// The spinner is shown on the main thread before the worker starts. The handler
			// dismisses it on both the success and the failure path.
			showProgressDialog();

			Thread thread = new Thread() {
				public void run() {
					try {
						EasyPlayService easyPlayService = EasyPlayService
								.getEasyPlayService();

						// 设置推荐游戏参数。
						int offset = 0;
						// Both offset and count are passed through to getAdviseApps unchanged,
						// together with GameHelper.gameName.
						int count = 0;

						Log.e("hotgame", "apps.size = ");
						// apps is written on this worker thread and read on the main thread by the
						// adapter and the item-click listener. Those readers only touch it after
						// the handler has received the message sent below.
						apps = easyPlayService.getAdviseApps(
								GameHelper.gameName, offset, count);
						Log.e("hotgame", "apps.size = " + apps.size());

						if (apps != null) {
							Log.e("GuessListActivity", "apps.size = "
									+ apps.size());
							// A success message is sent only when a non-null list was returned. A
							// null result falls through to the failure message instead.
							Message msg = new Message();
							msg.what = successCode;
							handler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = failureCode;
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("GuessListActivity", "", e);
						Message msg = new Message();
						msg.what = failureCode;
						handler.sendMessage(msg);
					} finally {
						Log.d("GuessListActivity", "finally");
					}

				}
			};

			thread.start();
		}
	}

	/**
	 * The handler is created as a field initializer while the activity is being constructed on the
	 * main thread, so handleMessage runs on the UI thread. That is where the dialog and the
	 * ListView may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			if (msg.what == successCode) {
				 // A new adapter is built on each successful load. It reads the apps field lazily,
				 // so it always shows the list currently assigned there.
				 adapter = new GuessListAdapter(
						GuessListActivity.this);
				listView.setAdapter(adapter);
			} else { // fail
				onLoadFailed(getParent());
			}
		}
	};

	public void onLoadFailed(Context context) {

	}

	/**
	 * Returns true exactly when PackageManager has info for the name. A NameNotFoundException
	 * leaves packageInfo null, so the method returns false.
	 */
	private boolean isPackageInstalled(String packagename) {
		Log.i("demo_judgeInstalled", "packagename " + packagename);
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	public ProgressDialog createProgressDialog() {
		return new ProgressDialog(this);
	}
	
	private void showProgressDialog() {
		progressDialog = createProgressDialog();
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getResources().getString(
				MyApplication.getResourceId("string",
						"easygame_loading_wait")));
		progressDialog.setIndeterminate(false);
		// The dialog can be cancelled, but the background load keeps running and its message still
		// reaches the handler.
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
	
	private void dismissProgressDialog() {
		// The null check covers onDestroy running when no load was ever started, for example when
		// the network was unavailable.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Caches the child views of one row. It is stored as the row view's tag, so a recycled row
	 * skips the findViewById lookups.
	 */
	public final class ViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public TextView sizeView;
        public TextView infoView;    
        public Button downloadButton;
        public ProgressBar progressBar; 
        
}
	public class GuessListAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;

		public GuessListAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// Relies on apps being non-null. The adapter is only created after a success message,
			// and that message is only sent once apps holds a list.
			return apps.size();
		}

		public Object getItem(int position) {
			return apps.get(position);
		}

		public long getItemId(int position) {
			// The row id is simply the position, since the items carry no separate id for the
			// list.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Log.i("GuessListActivity", position + "");
			ViewHolder holder = null;
	        //convertView为null的时候初始化convertView。
	        if (convertView == null) {
	            holder = new ViewHolder();
	            convertView = inflater.inflate(MyApplication.getResourceId(
					"layout", "easygame_rank_guess_list_item"), null);	     
	            holder.imageView = (ImageView)convertView.findViewById(MyApplication.getResourceId("id",
					"easygame_item_img"));     
	            holder.titleView =(TextView)convertView.findViewById(MyApplication.getResourceId("id",
					"easygame_item_title"));
	            holder.sizeView =(TextView)convertView.findViewById(MyApplication.getResourceId("id",
					"easygame_item_size_info"));
	            holder.infoView =(TextView)convertView.findViewById(MyApplication.getResourceId("id",
				                "easygame_item_info"));
	            holder.progressBar=(ProgressBar)convertView.findViewById(MyApplication.getResourceId("id","easygame_downloadbar"));
	            holder.downloadButton = (Button)convertView.findViewById(MyApplication.getResourceId("id","easygame_item_download_btn"));
	            //settag
	            convertView.setTag(holder);
	        }else {
	            holder = (ViewHolder)convertView.getTag();
	        }

			Application app = apps.get(position);
			final String apkname = new StringBuffer().append(
					app.getPic().substring(0, app.getPic().lastIndexOf(".")))
					.append(".apk").toString();

			Log.v("GuessListActivity", "getView apkname:" + apkname);

			// Download state is looked up by apk name on every bind. Because each download event
			// triggers notifyDataSetChanged, the progress bar and button are rebuilt from the
			// latest state.
			DownloadInfo info = MultiDownloadService
					.getDownloadInfoByName(apkname);
			if (info != null) {
				switch (info.state) {
				// downloading
				case 1:
				// States 1 and 2 both show as downloading and share one branch. Any state other
				// than 1 to 4 falls to the default branch, which looks the same as having no
				// download record.
				case 2:
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.progressBar.setProgress(info.progress);
					holder.downloadButton
							.setBackgroundResource(MyApplication.getResourceId(
									"drawable", "easygame_downloading"));
					holder.downloadButton.setText(MyApplication.getResourceId("string",
							"easygame_down_ing"));
					holder.downloadButton.setEnabled(true);
					// The listener holds the DownloadInfo fetched during this bind. The click
					// handler therefore acts on the state that was drawn, and the next
					// event-driven redraw replaces it.
					holder.downloadButton
							.setOnClickListener(new DownloadBtnClickListener(
									app, info));
					break;
				// paused
				case 3:
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.progressBar.setProgress(info.progress);
					holder.downloadButton
							.setBackgroundResource(MyApplication.getResourceId(
									"drawable", "easygame_yixiazai"));
					holder.downloadButton.setText(MyApplication.getResourceId("string",
							"easygame_down_continue"));
					holder.downloadButton.setEnabled(true);
					holder.downloadButton
							.setOnClickListener(new DownloadBtnClickListener(
									app, info));
					break;
				// finished
				case 4:
					holder.progressBar.setVisibility(View.GONE);
					// A finished download picks its label by checking whether the package is now
					// installed. The click handler makes the same check to choose between install
					// and launch.
					if (isPackageInstalled(info.packageName)) {
						holder.downloadButton
								.setBackgroundResource(MyApplication
										.getResourceId("drawable",
												"easygame_yianzhuang"));
						holder.downloadButton.setText(MyApplication.getResourceId(
								"string", "easygame_down_install"));
					} else {
						holder.downloadButton
								.setBackgroundResource(MyApplication
										.getResourceId("drawable",
												"easygame_yixiazai"));
						holder.downloadButton.setText(MyApplication.getResourceId(
								"string", "easygame_down_done"));
					}
					holder.downloadButton.setEnabled(true);
					holder.downloadButton
							.setOnClickListener(new DownloadBtnClickListener(
									app, info));
					break;
				default:
					holder.progressBar.setVisibility(View.GONE);
					holder.downloadButton
							.setBackgroundResource(MyApplication.getResourceId(
									"drawable", "easygame_game_down"));
					holder.downloadButton.setText(MyApplication.getResourceId("string",
							"easygame_down_free"));
					holder.downloadButton.setEnabled(true);
					holder.downloadButton
							.setOnClickListener(new DownloadBtnClickListener(
									app, info));
					break;
				}
			} else {
				// With no download record the row shows the default look. The listener receives a
				// null info, which the click handler treats as starting a new download.
				holder.progressBar.setVisibility(ProgressBar.GONE);
				holder.downloadButton
						.setBackgroundResource(MyApplication.getResourceId(
								"drawable", "easygame_game_down"));
				holder.downloadButton.setText(MyApplication.getResourceId("string",
						"easygame_down_free"));
				holder.downloadButton.setEnabled(true);
				holder.downloadButton
						.setOnClickListener(new DownloadBtnClickListener(app,
								info));
			}

			holder.titleView.setText(app.getAppName());
			holder.titleView.setSelected(true);
			holder.infoView.setText(app.getSize() + " M");

			String iconUrl = new StringBuilder().append(GameHelper.picBaseUrl)
					.append(app.getPic()).toString();

			Log.d("GuessListActivity", "im = " + iconUrl);
			// The image view is tagged with its URL. The asynchronous callback can then find the
			// view that still shows this URL; a recycled row has been retagged, so a late image is
			// not drawn into the wrong row.
			holder.imageView.setTag(iconUrl);
			
			// 图像异步加载。
			Drawable drawable = MultiDownloadService.getHelper().loadDrawable(
					(ImageView) convertView
							.findViewById(MyApplication.getResourceId("id",
									"easygame_item_img")), iconUrl,
					new DownloadHelper.ImageLoadCallback() {
						public void onImageLoaded(ImageView imageView, Drawable d,
								String imageURL) {
							// The callback looks up the target by tag through listView rather than
							// using the view it was passed. If no visible row carries that URL any
							// more, nothing is drawn.
							ImageView taggedView = (ImageView) listView.findViewWithTag(imageURL);
							if (taggedView != null && d != null) {
								taggedView.setImageDrawable(d);
							}
						}
					});
			// A non-null drawable from loadDrawable is shown at once. Otherwise the placeholder
			// remains until the callback, if called, sets the image.
			if (drawable != null) {
				holder.imageView.setImageDrawable(drawable);
			} else {
				holder.imageView.setImageResource(MyApplication.getResourceId(
						"drawable", "easygame_by_bd"));
			}

			return convertView;
		}		
	}

	/**
	 * Binds one row's button to the app and the download record captured during getView.
	 */
	class DownloadBtnClickListener implements View.OnClickListener {
		private Application app;
		private DownloadInfo downloadInfo;

		public DownloadBtnClickListener(Application app, DownloadInfo downloadInfo) {
			this.app = app;
			this.downloadInfo=downloadInfo;
		}

		public void onClick(View v) {
			// The background is changed on every click, before storage is checked and whatever the
			// download state is.
			v.setBackgroundResource(MyApplication.getResourceId(
					"drawable", "easygame_yixiazai"));
			Log.e("GuessListActivity", "btdown");
			// All download actions require mounted external storage. Otherwise only a toast is
			// shown.
			if (android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				try {
					// A failure to save the name and package is logged and swallowed, so the
					// download action below still runs.
					GameHelper.saveIfAbsent(app.getAppName(), app
							.getPackageName(), GuessListActivity.this);
				} catch (Exception e) {
					Log.e("GuessListActivity", "exception = " + e.toString());
				}
				String apkName = new StringBuffer().append(
						app.getPic().substring(0, app.getPic().lastIndexOf(".")))
						.append(".apk").toString();
				String iconUrl = new StringBuilder().append(GameHelper.picBaseUrl)
						.append(app.getPic()).toString();
				if (this.downloadInfo!=null){
					Log.e("DownloadBtnOnClickListener", "mInfo.state ="+ this.downloadInfo.state);
					
					// State 1 or 2 stops the download. State 3 restarts it with false, and state 5
					// restarts it with true. State 4 installs or launches the app, and any other
					// state does nothing.
					switch (this.downloadInfo.state){
					case 1:
					case 2:
						MultiDownloadService.stopDownload(downloadInfo.apkName);
						break;
					case 3:
						// The id is narrowed to int. Values outside the int range keep only their
						// low 32 bits, e.g. 4294967297 becomes 1.
						MultiDownloadService.startDownload((int)(long)app.getId(), apkName,
								app.getDownloadUrl(), app.getAppName(), iconUrl,
								app.getSize(), app.getPackageName(),false);
						break;
					case 4:
						if (!isPackageInstalled(app.getPackageName())) {				 				
							GameHelper.installApk(apkName, GuessListActivity.this);				
						} else {
							GameHelper.launchApp(app.getPackageName(), GuessListActivity.this);
							}
						break;
					case 5:
						MultiDownloadService.startDownload((int)(long)app.getId(), apkName,
								app.getDownloadUrl(), app.getAppName(), iconUrl,
								app.getSize(), app.getPackageName(),true);
						break;
					default:
						break;
					}					
				}else{
					MultiDownloadService.startDownload((int)(long)app.getId(), apkName,
							app.getDownloadUrl(), app.getAppName(), iconUrl,
							app.getSize(), app.getPackageName(),true);
				}
			} else {
				Toast
						.makeText(
								getApplicationContext(),
								MyApplication.getResourceId("string",
										"easygame_no_sdcard"),
								Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Every callback redraws the whole list, and each row rereads its state from the service.
	 * onDownloadReset does nothing.
	 */
	class DownloadStateListener implements DownloadEvents.DownloadListener {

		@Override
		public void onDownloadError(String name) {
			Log.v("GuessListActivity", "DownloadError name:" + name);
            // An error also shows a toast, in addition to the redraw.
            Toast.makeText(GuessListActivity.this.getApplication(),MyApplication.getResourceId("string", "easygame_download_again"), Toast.LENGTH_LONG).show();
            if(adapter!=null){
	        	 adapter.notifyDataSetChanged();
	         }
		}

		@Override
		public void onDownloadReset() {
		}

		@Override
		public void onDownloadFinish(String name) {

				 if(adapter!=null){
		        	 adapter.notifyDataSetChanged();
		         }
			Log.v("GuessListActivity", "DownloadFinish name:" + name);
		}

		@Override
		public void onDownloadStart(String name) {
			Log.v("GuessListActivity", "DownloadStart name:" + name);
			  if(adapter!=null){
	        	 adapter.notifyDataSetChanged();
	         }
		}

		@Override
		public void onDownloadUpdate(String name, int progress) {
			Log.v("GuessListActivity", "DownloadUpdate name:" + name);
			Log.v("GuessListActivity", "DownloadUpdate pro:" + progress);
			 // Called for each progress step. Each call re-binds every visible row, and each row
			 // looks up its download record again.
			 if(adapter!=null){
	        	 adapter.notifyDataSetChanged();
	         }
		}

		@Override
		public void onDownloadPause(String name, long position) {
			Log.v("GuessListActivity", "DownloadPause name:" + name);
			Log.v("GuessListActivity", "DownloadPause position:" + position);
			 if(adapter!=null){
	        	 adapter.notifyDataSetChanged();
	         }
		}
	}
}
