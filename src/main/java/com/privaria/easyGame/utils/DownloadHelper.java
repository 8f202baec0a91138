/*
 * Loads pictures with two cache levels: an in-memory map of soft references keyed by URL, then a
 * file whose name is the URL-encoded URL, then the network. A hit in memory returns at once. A
 * miss starts a background thread that fills both caches and reports back through a Handler on the
 * main looper. The ImageView is not touched here; it is only passed back so the callback knows
 * which view asked.
 */
package com.privaria.easyGame.utils;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Loads pictures by URL in the background, kept in memory and in files under
 * EasyVideo/image on the external storage.
 */
public class DownloadHelper {

	/**
	 * Receives the picture, null when loading failed, together with the view and URL given to
	 * loadDrawable, so one callback can serve many views.
	 */
	public interface ImageLoadCallback {
		void onImageLoaded(ImageView imageView, Drawable drawable, String url);
	}

	/**
	 * Guarded by synchronizing on itself, because the main thread reads it while loader threads
	 * write it. Soft references let the garbage collector clear entries under memory pressure; a
	 * cleared entry counts as a miss and the picture is loaded again.
	 */
	private final HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	/**
	 * Returns the cached picture, or null after starting to load it; the callback then gets it
	 * (null if it could not be loaded) on the main thread.
	 */
	public Drawable loadDrawable(final ImageView imageView, final String url,
			final ImageLoadCallback callback) {
		synchronized (imageCache) {
			SoftReference<Drawable> ref = imageCache.get(url);
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		// Each call that misses starts its own thread, so two requests for the same URL before the
		// first one finishes load it twice.
		new Thread() {
			public void run() {
				final Drawable drawable = load(url);
				// Failures are not cached, so a later call for the same URL tries again.
				if (drawable != null) {
					synchronized (imageCache) {
						imageCache.put(url, new SoftReference<Drawable>(drawable));
					}
				}
				// The callback runs on the main thread even when drawable is null, so it must
				// handle the failure case itself.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						callback.onImageLoaded(imageView, drawable, url);
					}
				});
			}
		}.start();
		return null;
	}

	/**
	 * Returns a picture from the file cache, or downloads it, stores it on disk and decodes it;
	 * any failure gives null.
	 */
	private Drawable load(String url) {
		try {
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "EasyVideo/image", URLEncoder.encode(url, "UTF-8"));
			if (file.exists()) {
				return Drawable.createFromPath(file.getAbsolutePath());
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// A non-200 answer gives null and leaves no cache file.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			InputStream in = conn.getInputStream();
			// The body is buffered in memory so the same bytes can be written to the cache file
			// and decoded without reading the network stream twice.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			in.close();
			conn.disconnect();
			// A failed disk write is only logged; the picture is still decoded and returned from
			// memory.
			try {
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				out.write(bytes.toByteArray());
				out.close();
			} catch (Exception e) {
				Log.e("DownloadHelper", "cache " + url, e);
			}
			return Drawable.createFromStream(new ByteArrayInputStream(bytes.toByteArray()), url);
		} catch (Exception e) {
			Log.e("DownloadHelper", "load " + url, e);
			return null;
		}
	}
}
