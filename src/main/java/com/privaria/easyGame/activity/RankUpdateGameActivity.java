/*
 * Loads the mode 2 list, from getWeekTopNList, for the game type passed in the intent's "GameType"
 * extra.
 */
package com.privaria.easyGame.activity;

import android.os.Bundle;
import android.util.Log;

public class RankUpdateGameActivity extends RankHotGamesActivity {
	String gameType = null;

	int gameMode = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Must be set before super.onCreate, which starts the load that reads getGameType.
		gameType = getIntent().getStringExtra("GameType");
		Log.e("update", "gameType =" + gameType);
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getGameType() {
		return gameType;
	}

	@Override
	public int getGameMode() {
		return gameMode;
	}
}
