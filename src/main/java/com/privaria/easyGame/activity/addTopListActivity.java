/*
 * Tab screen for adding items to the home screen's third page: one tab lists top lists and the
 * other lists columns, each its own activity. Radio buttons select tabs by tag, and Back is taken
 * before the tabs see it, so it closes this screen.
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

import com.privaria.easyGame.utils.MyApplication;

/**
 * Adds top lists and columns to the home screen's third page, one tab each; the radio buttons
 * switch them. The tabs build their dialogs on this activity (getParent()).
 */
public class addTopListActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener {

	private TabHost tabHost = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MyApplication.getResourceId("layout", "easygame_add_to_top"));
		MyApplication.getInstance().registerActivity(this);

		findViewById(MyApplication.getResourceId("id", "easygame_back_ground_top_back"))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		((RadioButton) findViewById(MyApplication.getResourceId("id", "easygame_radio_button_addtop"))).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(MyApplication.getResourceId("id", "easygame_radio_button_addcolume"))).setOnCheckedChangeListener(this);

		tabHost = getTabHost();
		// These tag strings must match the ones onCheckedChanged selects.
		tabHost.addTab(tabHost.newTabSpec("TOP_ADD")
				.setIndicator(getString(MyApplication.getResourceId("string", "easygame_top_add")))
				.setContent(new Intent(this, RankAddTopGameActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("COLUME_ADD")
				.setIndicator(getString(MyApplication.getResourceId("string", "easygame_colume_add")))
				.setContent(new Intent(this, RankAddColumeGameActivity.class)));
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking fires too; only the newly checked button switches the tab.
		if (!isChecked)
			return;
		if (buttonView.getId() == MyApplication.getResourceId("id", "easygame_radio_button_addtop"))
			tabHost.setCurrentTabByTag("TOP_ADD");
		else if (buttonView.getId() == MyApplication.getResourceId("id", "easygame_radio_button_addcolume"))
			tabHost.setCurrentTabByTag("COLUME_ADD");
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// The lists consume Back themselves, so it is taken here first.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			finish();
			// true keeps the event from reaching the tab's activity. Only the first key down
			// counts, so holding Back closes the screen once.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
