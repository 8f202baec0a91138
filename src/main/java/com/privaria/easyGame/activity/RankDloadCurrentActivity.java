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
	public int getListState() {
		// Any state but 4 lists the current downloads (states 1, 2 and 3); the done list returns 4.
		return 2;
	}
}
