/*
 * Static settings and database helpers used by several screens. Every SelectedListStore access
 * below is held under lock, so those calls run one at a time, and each call opens a fresh store
 * through open. It also builds the intents that install a finished APK from the download folder or
 * launch an installed game.
 */
package com.privaria.easyGame.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.renrivio.easyplay.EasyPlayService;
import com.privaria.easyGame.database.SelectedListStore;

import java.io.File;

/**
 * Values and TopList / GameDownloadList helpers shared by the screens.
 */
public class GameHelper {
	/** Where the server's pictures are; app, supplier and type pictures are names under it. */
	public static String picBaseUrl = EasyPlayService.WEB_ADDRESS;
	/** What TopList.top_or_colume holds: MainActivity opens HotGameActivity for a type ending in "top". */
	public static final String topTag = "top";
	/**
	 * The other value of TopList.top_or_colume, marking a column instead of a top list.
	 */
	public static final String columeTag = "colume";
	/** How many of page 3's first tiles can't be removed. */
	public static int fixedTileCount = 0;
	/**
	 * Held around each store call in this class, so those calls never overlap across threads.
	 */
	public static final Object lock = new Object();
	/** The game this shell comes with; the advised list is asked for it. */
	public static String gameName = "game12082712";
	/** easyPlay's package, updated when the server's verCode is above the installed one. */
	public static String packageName = "com.privaria.easyGame";
	public static int serverVersionCode = 1;
	public static int imagesVersionCode = 0;

	/**
	 * Returns a store that is already opened, ready for the single query or write its caller
	 * makes.
	 */
	private static SelectedListStore open(Context context) {
		SelectedListStore store = new SelectedListStore(context);
		store.open();
		return store;
	}

	/** Records a downloaded game by its package, unless the package is known already. */
	public static void saveIfAbsent(String name, String packageName, Context context) {
		// The check and the insert happen under one lock, so two callers recording the same
		// package cannot both insert it.
		synchronized (lock) {
			SelectedListStore store = open(context);
			if (store.getGameName(packageName) == null) {
				store.insertDownload(name, packageName);
			}
		}
	}

	/**
	 * Closes the cursor before returning, so callers get only the count test; for example, one
	 * matching row gives true.
	 */
	private static boolean hasRows(Cursor cursor) {
		boolean found = cursor.getCount() > 0;
		cursor.close();
		return found;
	}

	/** Whether TopList has the column or top list with this picture. */
	public static boolean hasRecord(String image, Context context) {
		synchronized (lock) {
			return hasRows(open(context).queryTopListByImage(image));
		}
	}

	/** Whether TopList has a row of this type. */
	public static boolean hasCachedEntry(String type, Context context) {
		synchronized (lock) {
			return hasRows(open(context).queryTopListByType(type));
		}
	}

	public static void deleteRecord(String image, Context context) {
		synchronized (lock) {
			open(context).deleteTopItem(image);
		}
	}

	public static void saveDetail(String name, String type, String image, String detail,
			String tag, Context context, Integer id) {
		synchronized (lock) {
			open(context).insertTopItem(name, type, image, detail, tag, id);
		}
	}

	/** Opens the package installer for a finished download in EasyVideo/download. */
	public static void installApk(String apkName, Context context) {
		// Uses the same EasyVideo/download folder that MultiDownloadService writes to, so apkName
		// must be the download's apk name.
		File apkFile = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + "EasyVideo/download", apkName);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a non-activity context, such as the application, start the installer.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static void launchApp(String packageName, Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// A package without a launcher activity gives null, and then nothing happens.
		if (intent != null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
