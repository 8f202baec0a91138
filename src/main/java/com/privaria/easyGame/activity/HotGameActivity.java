/*
 * Hosts one top list in a tab host with three tabs (day, week and total), each an activity given
 * the same "GameType" extra. Checking a radio button selects the tab with the matching tag. Back
 * is caught before the tabs see it, so it closes this screen.
 */
package com.privaria.easyGame.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.privaria.easyGame.utils.MyApplication;

/**
 * One top list ("GameType") in three tabs: day, week and total. The radio buttons switch them.
 */
public class HotGameActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener {

	private TabHost tabHost = null;
	private String gameType = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MyApplication.getResourceId("layout", "easygame_act_game_model"));
		MyApplication.getInstance().registerActivity(this);

		// Used both as the screen's title and as the extra handed to each tab.
		gameType = getIntent().getStringExtra("GameType");
		((TextView) findViewById(MyApplication.getResourceId("id", "easygame_textTopGame"))).setText(gameType);
		findViewById(MyApplication.getResourceId("id", "easygame_back_ground_top_back"))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		((RadioButton) findViewById(MyApplication.getResourceId("id", "easygame_radio_button_commend"))).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(MyApplication.getResourceId("id", "easygame_radio_button_update"))).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(MyApplication.getResourceId("id", "easygame_radio_button_order"))).setOnCheckedChangeListener(this);

		tabHost = getTabHost();
		tabHost.addTab(createTabSpec("DAY", "easygame_game_day", RankCommendGameActivity.class));
		tabHost.addTab(createTabSpec("WEEK", "easygame_game_update", RankUpdateGameActivity.class));
		tabHost.addTab(createTabSpec("TOTAL", "easygame_game_paihang", RankPaihangGameActivity.class));
	}

	/**
	 * Each tab is its own activity; the tag given here is the name onCheckedChanged selects it by.
	 */
	private TabHost.TabSpec createTabSpec(String tag, String label, Class<?> rankClass) {
		Intent intent = new Intent(this, rankClass);
		intent.putExtra("GameType", gameType);
		return tabHost.newTabSpec(tag).setIndicator(getString(MyApplication.getResourceId("string", label))).setContent(intent);
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each switch also fires for the button being unchecked; only the newly checked one acts.
		if (!isChecked)
			return;
		// Ids come from resource names at run time, so they are compared with if rather than with
		// a switch, which would need constants.
		if (buttonView.getId() == MyApplication.getResourceId("id", "easygame_radio_button_commend"))
			tabHost.setCurrentTabByTag("DAY");
		else if (buttonView.getId() == MyApplication.getResourceId("id", "easygame_radio_button_update"))
			tabHost.setCurrentTabByTag("WEEK");
		else if (buttonView.getId() == MyApplication.getResourceId("id", "easygame_radio_button_order"))
			tabHost.setCurrentTabByTag("TOTAL");
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// The lists consume Back themselves, so it is taken here first.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			finish();
			// Returning true keeps the key from reaching the tab's activity. Only the first key
			// down counts, so holding Back closes the screen once.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
