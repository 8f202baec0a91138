/*
 * Ranking variant of RankAddGamesActivity: returning "bangdan" makes it fetch getAppTypeList and
 * save added entries with GameHelper.topTag.
 */
package com.privaria.easyGame.activity;

import android.os.Bundle;
import android.util.Log;

public class RankAddTopGameActivity extends RankAddGamesActivity {
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		Log.e("RankAddTopGameActivity", "onCreate");
		super.onCreate(savedInstanceState);
	}
	@Override
	public String getRankType() {
		return "bangdan";
	}

}
