/*
 * Recommended-games screen on RankHotGamesActivity; it reads the GameType intent extra before
 * super.onCreate, so getGameType already returns it during base creation, and it reports mode 1.
 */
package com.privaria.easyGame.activity;

import android.os.Bundle;
import android.util.Log;

public class RankCommendGameActivity extends RankHotGamesActivity {
	String gameType = null;
	int gameMode = 1;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
 		gameType = getIntent().getStringExtra("GameType");
 		Log.e("Commend", "gameType ="+gameType);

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
