/*
 * Downloads a file from a URL into "easyPlay/update" on external storage on a background thread.
 * It shows a progress notification while reading and tells the caller the outcome through a
 * `Handler`. `run` first sends `what` 0, then always sends one final shared message: 2 on success,
 * 3 on no storage, download failure or an exception. On success the notification opens the package
 * installer for the saved file. The progress notification is built in `run` before `downloadFile`
 * updates it, so that order is required.
 */
package com.privaria.easyGame.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.weibo.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateDownloadThread extends Thread {

	private Handler handler = null;
	private String url = null;
	private Context context = null;
	private String fileName = "";
	private NotificationManager notificationManager = null;
	private RemoteViews remoteViews = null;
	private Notification notification = null;
	private PendingIntent contentIntent = null;
	/**
	 * Created once in the constructor and sent once from `finally` in `run`, with `what` set by
	 * whichever branch ran last.
	 */
	private Message message = null;

	public UpdateDownloadThread(Context context, Handler handler, String url, String fileName) {
		this.context = context;
		this.handler = handler;
		this.url = url;
		this.fileName = fileName;
		this.message = new Message();
		
		// Every notification here is posted under the same ID, `R.string.easygame_app_name`, so
		// each one replaces the previous.
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void run() {
		try {
			
			if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
				// A separate start message, distinct from the final result message.
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
				String appPath = Environment.getExternalStorageDirectory().getAbsolutePath();
				File folder = new File(appPath + File.separator + "easyPlay/update");
				if (!folder.exists()) {
					boolean mk = folder.mkdirs();
					Log.d("acmeFolderMk",mk+"");
				}
				File file = new File(folder,this.fileName);
				Log.d("acmeFileMake",file+"");

				notification = new Notification(android.R.drawable.stat_sys_download,this.context.getString(R.string.easygame_download_file), System.currentTimeMillis());
				notification.flags = Notification.FLAG_ONGOING_EVENT;

				// Built from an empty `Intent`; `downloadFile` attaches it to each progress
				// update.
				contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);

				if (downloadFile(url, file)) {
					message.what = 2;
					Notification notificationDone = new Notification(android.R.drawable.stat_sys_download_done,this.context.getString(R.string.easygame_download_success),System.currentTimeMillis());//状态栏提示
					notificationDone.flags = Notification.FLAG_ONGOING_EVENT;
					// This assignment overwrites the one above, so the done notification carries
					// only `FLAG_AUTO_CANCEL` and clears when tapped.
					notificationDone.flags = Notification.FLAG_AUTO_CANCEL;
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The package-archive MIME type lets the system installer open the downloaded
					// file.
					install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0, install, 0);
					notificationDone.setLatestEventInfo(this.context, this.context.getString(R.string.easygame_download_success), null, contentIntent);
					notificationManager.notify(R.string.easygame_app_name,notificationDone);
				}else {
					message.what = 3;
					Notification notificationFail = new Notification(android.R.drawable.stat_sys_download_done,this.context.getString(R.string.easygame_download_fail),System.currentTimeMillis());//状态栏提示
					PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0, new Intent(), 0);
					notificationFail.setLatestEventInfo(this.context, this.context.getString(R.string.easygame_download_fail), null, contentIntent);
					notificationManager.notify(R.string.easygame_app_name,notificationFail);
					Log.d("acmeDown", "fail");
				}

			} else {
				// this thread has no looper, so the toast is shown on the handler's thread
				final String state = Environment.getExternalStorageState();
				handler.post(new Runnable() {
					public void run() {
						Toast.makeText(context, state, Toast.LENGTH_LONG).show();
					}
				});
				// Missing storage is reported as a failure, like a failed download.
				message.what = 3;
			}
		} catch (Exception e) {
			Log.d("acme",e.getMessage());
			// Any exception in the steps above ends as result 3.
			message.what = 3;
		} finally {

			// Sent on every path, so the handler always receives exactly one final result after
			// the start message.
			handler.sendMessage(message);
		}
	}

	/**
	 * Returns true only when the server answers 200 and the whole body is copied to `file`; any
	 * exception logs and returns false.
	 */
	private boolean downloadFile(String strURL, File file) {
		boolean isSuccess = false;
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream fos = null;
		
		try {
			URL url = new URL(strURL);
			conn = (HttpURLConnection) url.openConnection();
			
			if (null == conn) {
				Log.d("acmeHttpConnError","null == conn");
			}else {
				// Reads that stall for 10 seconds throw and end the download as a failure.
				conn.setReadTimeout(10000);
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.connect();
				
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

					int length = conn.getContentLength();
					in = conn.getInputStream();
					fos = new FileOutputStream(file);
					
					byte[] buffer = new byte[1024];
					int readLen = 0;
					int total = 0;
					int progress = 0;
					
					while ((readLen = in.read(buffer)) != -1) {
						total += readLen;
						// Percent of the expected length read so far; for example, 1024 of 2048
						// bytes gives 50.
						progress = (int) ((total * 100.0) / length);
						
						fos.write(buffer, 0, readLen);
						synchronized (this) {
							
							// When the byte count reaches the reported length, the progress
							// notification is cancelled instead of updated.
							if (total == length) {
								notificationManager.cancel(R.string.easygame_app_name);
							} else {
								
								// A new `RemoteViews` is built for each chunk with the current
								// percent text and progress bar, then pushed through the shared
								// notification.
								remoteViews = new RemoteViews(context.getPackageName(), R.layout.easygame_advertisement_item);
								remoteViews.setImageViewResource(R.id.downloadProgress,android.R.drawable.stat_sys_download);
								remoteViews.setTextViewText(R.id.easygame_top_frame_layout, progress + "%");
								remoteViews.setProgressBar(R.id.progressPercent,100,progress, false);
								
								notification.contentView = remoteViews;
								notification.contentIntent = contentIntent;
								
								notificationManager.notify(R.string.easygame_app_name, notification);
							}
						}
					}
					
					fos.flush();
					fos.close();
					in.close();
					isSuccess = true;
				}else {
					Log.d("acmeHttpRespError",conn.getResponseCode()+"");
				}
				
			}
			
		} catch (Exception e) {
			Log.d("acmeHttpConn",e.getMessage());
		} finally {
			// Closes the streams and disconnects even after a failure part-way through the copy.
			try {
				if (null != fos) fos.close();
				if (null != in) in.close();
			} catch (IOException e) {
				Log.d("acmeHttpConn", e.getMessage());
			}
			if (null != conn) conn.disconnect();
		}
		
		return isSuccess;
	}
}
