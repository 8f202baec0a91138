/*
 * Downloads a file over HTTP into a fixed folder on external storage and hands its name to
 * GameHelper for installing. Callers get the one shared instance, call downloadFile and, only if
 * it returned true, installApk with the same file name. Both methods use the bare file name, and
 * getFile turns it into the full path, so the two calls must agree on that name.
 */
package com.privaria.easyGame.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.privaria.easyGame.activity.GameHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an APK into EasyVideo/download on the external storage and opens the installer for it.
 */
public class ApkUpdater {

	private static ApkUpdater instance = null;

	/**
	 * Creates the single instance on first use; the method is synchronized so two threads calling
	 * it at once still get the same object.
	 */
	public static synchronized ApkUpdater getInstance() {
		if (instance == null) {
			instance = new ApkUpdater();
		}
		return instance;
	}

	private File getFile(String fileName) {
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "EasyVideo/download", fileName);
	}

	public boolean downloadFile(String url, String fileName) {
		try {
			// Connect and read each time out after 10000 ms, so a stalled server ends in the catch
			// block with false instead of blocking forever.
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200, including redirects that were not followed, gives false
			// before a file is created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return false;
			}
			File file = getFile(fileName);
			// Creates EasyVideo/download on the first download; an existing file of the same name
			// is overwritten by the stream below.
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			conn.disconnect();
			return true;
		} catch (Exception e) {
			Log.e("ApkUpdater", "downloadFile " + url, e);
			return false;
		}
	}

	/**
	 * Passes the arguments to GameHelper.installApk in the opposite order, name first.
	 */
	public void installApk(Context context, String fileName) {
		GameHelper.installApk(fileName, context);
	}
}
