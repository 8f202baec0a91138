package com.privaria.easyGame.activity;

import android.os.Bundle;
import android.util.Log;

public class RankPaihangGameActivity extends RankHotGamesActivity {
	String gameType3 = null;

	int gameMode2 = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// GameType is read before super.onCreate because the base onCreate calls loadGames, which
		// calls getGameType() right away. Mode 3 selects the total top-N list.
		gameType3 = getIntent().getStringExtra("GameType");
		Log.e("paihang", "gameType =" + gameType3);
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getGameType() {
		return gameType3;
	}

	@Override
	public int getGameMode() {
		return gameMode2;
	}
}
