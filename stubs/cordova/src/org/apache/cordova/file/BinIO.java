/*
 * Stand-in for the BinIO helper the game news page used, written from its caller GameNewsActivity:
 * copies single asset files and asset folder trees into a folder and keeps the version of what was
 * unpacked (0 when nothing was). Not the original code.
 */
package org.apache.cordova.file;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BinIO {
	private final Context context;
	private final SharedPreferences prefs;

	public BinIO(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("binio", Context.MODE_PRIVATE);
	}

	public int oldVersion() {
		return prefs.getInt("version", 0);
	}

	public void versionWrite(int version) {
		prefs.edit().putInt("version", version).commit();
	}

	/** Copies the asset assetDir/name to destDir/name. */
	public boolean unpackSingleFile(String assetDir, String name, String destDir) {
		try {
			copy(assetDir + "/" + name, new File(destDir, name));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Copies the asset folder tree assetDir into destDir, each file as destDir/prefix + its path under assetDir. */
	public boolean openAssets(String assetDir, String prefix, String destDir) {
		try {
			String[] names = context.getAssets().list(assetDir);
			if (names == null || names.length == 0)
				return false;
			for (String name : names) {
				String[] children = context.getAssets().list(assetDir + "/" + name);
				if (children != null && children.length > 0) {
					if (!openAssets(assetDir + "/" + name, prefix + name + "/", destDir))
						return false;
				} else {
					copy(assetDir + "/" + name, new File(destDir, prefix + name));
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private void copy(String asset, File dest) throws IOException {
		dest.getParentFile().mkdirs();
		InputStream in = context.getAssets().open(asset);
		OutputStream out = new FileOutputStream(dest);
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
		} finally {
			in.close();
			out.close();
		}
	}
}
