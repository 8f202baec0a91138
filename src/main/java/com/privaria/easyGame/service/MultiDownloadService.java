/*
 * Runs game APK downloads as threads controlled through static, class-synchronized methods. tasks
 * holds every running or waiting download by apk name, and waiting holds the queued subset, so the
 * running count is their difference. startWaiting promotes queued tasks while fewer than
 * MAX_RUNNING run. Every change is saved to DownloadDatabase and reported through post on the main
 * thread. launch or pauseAll must run first, since they create the database that every other call
 * reads.
 */
package com.privaria.easyGame.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.privaria.easyGame.database.DownloadDatabase;
import com.privaria.easyGame.database.DownloadDatabase.DownloadInfo;
import com.privaria.easyGame.utils.DownloadEvents;
import com.privaria.easyGame.utils.DownloadHelper;
import com.renrivio.easyplay.EasyPlayService;
import com.renrivio.easyplay.model.DownloadRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Downloads game APKs into EasyVideo/download on the external storage, a few at a time with the
 * rest waiting. Each download's state (1 downloading, 2 waiting, 3 paused, 4 finished, 5 failed)
 * and progress are kept in DownloadDatabase; the one listener hears of them on the main thread.
 */
public class MultiDownloadService extends Service {

	/**
	 * Counts started threads; any further request waits in state 2.
	 */
	private static final int MAX_RUNNING = 2;
	/**
	 * Event codes for post; any value not listed there, such as RESET, ends in onDownloadReset.
	 */
	private static final int START = 1, UPDATE = 2, PAUSE = 3, FINISH = 4, ERROR = 5, RESET = 6;
	/** The manifest's signature permission that the finished-download broadcast needs on both ends. */
	public static final String APK_DOWNLOAD_PERMISSION = "com.privaria.game12082712.permission.APK_DOWNLOAD";

	private static Context appContext = null;
	private static DownloadDatabase db = null;
	/**
	 * A single slot: the last setListener call wins, and null silences all events.
	 */
	private static DownloadEvents.DownloadListener listener = null;
	private static final DownloadHelper helper = new DownloadHelper();
	/** The running and waiting downloads by apk name; waiting holds the waiting ones in order. */
	private static final HashMap<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
	private static final LinkedList<DownloadTask> waiting = new LinkedList<DownloadTask>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private static synchronized void init(Context context) {
		// Compared by identity, so repeated calls from the same application keep the existing
		// database object.
		if (appContext != context.getApplicationContext()) {
			appContext = context.getApplicationContext();
			db = new DownloadDatabase(appContext);
		}
	}

	public static void launch(Context context) {
		init(context);
		context.startService(new Intent(context, MultiDownloadService.class));
	}

	public static synchronized void pauseAll(Context context) {
		init(context);
		// Iterates over a copy because stopDownload removes entries from tasks.
		for (String name : new ArrayList<String>(tasks.keySet())) {
			stopDownload(name);
		}
		// RESET after pausing lets a listener redraw everything at once.
		post(RESET, null, 0);
	}

	public static void setListener(DownloadEvents.DownloadListener downloadListener) {
		listener = downloadListener;
	}

	public static DownloadHelper getHelper() {
		return helper;
	}

	/**
	 * fresh is true for a first download or one that failed: it starts from zero and is reported
	 * to the server under the app's id. False resumes a paused one from the bytes on disk.
	 */
	public static synchronized void startDownload(final int id, String apkName, String url,
			String appName, String iconUrl, String size, String packageName, boolean fresh) {
		// A name that is already running or waiting is ignored, so repeated clicks start only one
		// thread.
		if (tasks.containsKey(apkName)) {
			return;
		}
		DownloadInfo info = new DownloadInfo();
		info.id = id;
		info.apkName = apkName;
		info.downloadUrl = url;
		info.appName = appName;
		info.iconUrl = iconUrl;
		info.size = size;
		info.packageName = packageName;
		DownloadTask task = new DownloadTask(info);
		if (fresh) {
			// Deleting the partial file makes run see length 0, send no Range header and write
			// from the start.
			task.file.delete();
			// The server record is sent on its own thread so the caller does not wait; a failure
			// is only logged.
			new Thread() {
				public void run() {
					try {
						DownloadRecord record = new DownloadRecord();
						record.setAppId(id);
						record.setDownloadTime(new Date());
						record.setPhoneType(Build.MODEL);
						EasyPlayService.getEasyPlayService().addDownloadRecord(record);
					} catch (Exception e) {
						Log.e("MultiDownloadService", "addDownloadRecord", e);
					}
				}
			}.start();
		} else {
			// The stored percentage is kept so the bar does not drop to 0 before the first update.
			// The byte offset itself comes from the file's length in run.
			DownloadInfo old = db.getInfo(apkName);
			info.progress = old == null ? 0 : old.progress;
		}
		tasks.put(apkName, task);
		waiting.add(task);
		// Saved as waiting and announced before startWaiting, which may change it to 1 right away.
		info.state = 2;
		db.save(info);
		post(START, apkName, 0);
		startWaiting();
	}

	/** Pauses a running or waiting download (state 3). */
	public static synchronized void stopDownload(String name) {
		DownloadTask task = tasks.remove(name);
		// When no task is in memory, the stored row is used, so a row left in state 1 or 2 still
		// becomes paused.
		DownloadInfo info = task == null ? db.getInfo(name) : task.info;
		// A null task removes nothing from waiting.
		waiting.remove(task);
		// Finished and failed downloads keep their state.
		if (info != null && (info.state == 1 || info.state == 2)) {
			info.state = 3;
			db.save(info);
			// Reports the bytes written so far, or 0 when there was no thread.
			post(PAUSE, name, task == null ? 0 : task.downloaded);
		}
		startWaiting();
	}

	/** Forgets a download and deletes its file. */
	public static synchronized void removeDownload(String name) {
		// A running thread is no longer the task for this name, so it stops at its next chunk
		// without writing.
		DownloadTask task = tasks.remove(name);
		waiting.remove(task);
		db.delete(name);
		// The file is deleted now, whether or not a thread still had it open.
		getFile(name).delete();
		startWaiting();
	}

	public static synchronized DownloadInfo getDownloadInfoByName(String name) {
		return db.getInfo(name);
	}

	public static synchronized ArrayList<DownloadInfo> getDownloadInfoByState(int state) {
		return db.getInfos(state);
	}

	private static File getFile(String apkName) {
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "EasyVideo/download", apkName);
	}

	/**
	 * Callers hold the class lock. For example, 3 tasks with 2 waiting means 1 running, so one
	 * task is promoted; then 3 tasks with 1 waiting means 2 running, and the loop stops.
	 */
	private static void startWaiting() {
		while (!waiting.isEmpty() && tasks.size() - waiting.size() < MAX_RUNNING) {
			DownloadTask task = waiting.removeFirst();
			task.info.state = 1;
			db.save(task.info);
			task.start();
		}
	}

	/** Tells the listener set at the time it runs, on the main thread. */
	private static void post(final int event, final String name, final long value) {
		// The listener is read when the runnable runs, so one cleared by onPause in the meantime
		// is skipped.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (event == FINISH) {
					// Sent even when there is no listener, and only to receivers holding
					// APK_DOWNLOAD_PERMISSION.
					appContext.sendBroadcast(new Intent("android.intent.action.ApkDownload")
							.putExtra("apkname", name), APK_DOWNLOAD_PERMISSION);
				}
				DownloadEvents.DownloadListener l = listener;
				if (l == null) {
					return;
				}
				switch (event) {
				case START:
					l.onDownloadStart(name);
					break;
				case UPDATE:
					l.onDownloadUpdate(name, (int) value);
					break;
				case PAUSE:
					l.onDownloadPause(name, value);
					break;
				case FINISH:
					l.onDownloadFinish(name);
					break;
				case ERROR:
					l.onDownloadError(name);
					break;
				default:
					l.onDownloadReset();
					break;
				}
			}
		});
	}

	/**
	 * One download's thread. It writes only while it is still the download's task, so a paused or
	 * removed download's thread stops at its next read.
	 */
	private static class DownloadTask extends Thread {
		final DownloadInfo info;
		final File file;
		/**
		 * Written by this thread and read by stopDownload on another thread for the PAUSE event.
		 */
		volatile long downloaded;

		DownloadTask(DownloadInfo info) {
			this.info = info;
			this.file = getFile(info.apkName);
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			try {
				// Creates the download folder on first use.
				file.getParentFile().mkdirs();
				// Bytes left on disk by an earlier, paused run set the resume point.
				long start = file.length();
				conn = (HttpURLConnection) new URL(info.downloadUrl).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				if (start > 0) {
					conn.setRequestProperty("Range", "bytes=" + start + "-");
				}
				int code = conn.getResponseCode();
				// 200 means the server sent the whole file despite any Range header, so writing
				// restarts from byte 0 and the file is overwritten instead of appended.
				if (code == HttpURLConnection.HTTP_OK) {
					start = 0;
				} else if (code != HttpURLConnection.HTTP_PARTIAL) {
					// Any other status ends the download as failed (state 5).
					throw new IOException("HTTP " + code);
				}
				long length = conn.getContentLength();
				// The total is the resume offset plus what remains. For example, 4,000,000 bytes
				// on disk and a 206 with length 6,000,000 give 10,000,000; after 1,000,000 more
				// bytes, progress is 50. An unknown length keeps progress at 0 until the end.
				long total = length < 0 ? -1 : start + length;
				downloaded = start;
				InputStream in = conn.getInputStream();
				FileOutputStream out = new FileOutputStream(file, start > 0);
				try {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						// Uses the same lock as stopDownload and removeDownload, so once those
						// return, this thread writes no further chunk.
						synchronized (MultiDownloadService.class) {
							if (tasks.get(info.apkName) != this) {
								// Returning here skips end, so the state set by whoever took the
								// task stays. The finally blocks still close the streams and the
								// connection.
								return;
							}
							out.write(buffer, 0, len);
							downloaded += len;
							int progress = total > 0 ? (int) (downloaded * 100 / total) : 0;
							// Saved and posted only when the whole percentage changes, so there
							// are at most about a hundred writes per download.
							if (progress != info.progress) {
								info.progress = progress;
								db.save(info);
								post(UPDATE, info.apkName, progress);
							}
						}
					}
				} finally {
					out.close();
					in.close();
				}
				// Reached when the stream ends normally.
				end(4, FINISH);
			} catch (Exception e) {
				Log.e("MultiDownloadService", "download " + info.apkName, e);
				// The error is recorded only if this thread still owns the download, so a paused
				// download that then fails stays paused.
				end(5, ERROR);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		/**
		 * Does nothing once the task has been paused or removed.
		 */
		private void end(int state, int event) {
			synchronized (MultiDownloadService.class) {
				if (tasks.get(info.apkName) != this) {
					return;
				}
				tasks.remove(info.apkName);
				info.state = state;
				if (state == 4) {
					// Forced to 100 so that a download of unknown length, which stayed at 0, shows
					// as complete.
					info.progress = 100;
				}
				db.save(info);
				post(event, info.apkName, 0);
				// The finished thread's slot is freed for the next waiting download.
				startWaiting();
			}
		}
	}
}
