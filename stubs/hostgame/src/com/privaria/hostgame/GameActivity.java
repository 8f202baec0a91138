/*
 * Stand-in for the host game's activity. This shell is packaged with a game whose code is not in
 * the sources; assets/easygame_config.xml names this class, and the home screen's top background
 * opens it with "isFromEasyPlay". It only shows the game's name and whether that extra came.
 */
package com.privaria.hostgame;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class GameActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getApplicationInfo().loadLabel(getPackageManager()) + "\nisFromEasyPlay: "
				+ getIntent().getBooleanExtra("isFromEasyPlay", false));
		setContentView(text);
	}
}
