package com.privaria.easyGame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class RankCommendGameActivity extends RankHotGamesActivity {
	String gameType2 = null;
	int rankCode = 1;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		Intent intent = getIntent();
 		// Read before super.onCreate, so the value is set if the base class asks for it while
 		// being created.
 		gameType2 = intent.getStringExtra("GameType");
 		Log.e("Commend", "gameType ="+gameType2);

		super.onCreate(savedInstanceState);
	}
	@Override
	public String getGameType() {
		return gameType2;
	}
	@Override
	public int getGameMode() {
		// Fixed mode 1 for this list; the game type comes from the intent.
		return rankCode;
	}
}
