/*
 * Download list screen that reports list state 4, the finished downloads, to
 * DownloadBaseListActivity; apart from that it only logs creation.
 */
package com.privaria.easyGame.activity;

import android.os.Bundle;
import android.util.Log;

public class RankDloadDoneActivity extends DownloadBaseListActivity {
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		Log.e("RankDloadDoneActivity", "oncreate");
		super.onCreate(savedInstanceState);
	}
	@Override
	public int getListState() {
		// The finished downloads (state 4).
		return 4;
	}
}
