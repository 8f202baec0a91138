package com.privaria.easyGame.activity;

import android.os.Bundle;
import android.util.Log;

public class RankUpdateGameActivity extends RankHotGamesActivity {
	String gameType4 = null;

	int gameMode3 = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// GameType is read before super.onCreate because the base onCreate calls loadGames, which
		// calls getGameType() right away. Mode 2 selects the weekly list.
		gameType4 = getIntent().getStringExtra("GameType");
		Log.e("update", "gameType =" + gameType4);
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getGameType() {
		return gameType4;
	}

	@Override
	public int getGameMode() {
		return gameMode3;
	}
}
