package com.privaria.easyGame.activity;

import android.os.Bundle;
import android.util.Log;

public class RankDloadCurrentActivity extends DownloadBaseListActivity {
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		Log.e("dloadcurrent", "oncreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getRankCode() {
		// Fixed code for this list; the done list returns 4.
		return 2;
	}
}
