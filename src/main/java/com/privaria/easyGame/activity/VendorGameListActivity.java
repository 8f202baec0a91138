/*
 * Reuses RankHotGamesActivity's list with its own layout, naming a supplier through getGameType
 * and a fixed mode through getGameMode. Both the top back view and the Back key only finish this
 * screen.
 */
package com.privaria.easyGame.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privaria.easyGame.utils.MyApplication;

/**
 * One supplier's games ("GameType" = supplier id), titled with "GameTitle".
 */
public class VendorGameListActivity extends RankHotGamesActivity {
	private String supplierId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read, and the layout set, before super.onCreate: it takes this list and loads the games.
		supplierId = getIntent().getStringExtra("GameType");
		// The layout must be in place before the superclass looks up its list views.
		setContentView(MyApplication.getResourceId("layout", "easygame_vendor_game_list"));
		super.onCreate(savedInstanceState);

		((TextView) findViewById(MyApplication.getResourceId("id", "easygame_vendor_textTopGame")))
				.setText(getIntent().getStringExtra("GameTitle"));
		findViewById(MyApplication.getResourceId("id", "easygame_vendor_ground_top_back"))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						onBackKeyPressed(VendorGameListActivity.this);
					}
				});
	}

	@Override
	public String getGameType() {
		return supplierId;
	}

	@Override
	public int getGameMode() {
		return 4;
	}

	@Override
	public void onBackKeyPressed(Context context) {
		finish();
	}
}
