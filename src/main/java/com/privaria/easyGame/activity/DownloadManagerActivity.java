/*
 * Tab screen that puts two list activities, one for current tasks and one for finished tasks, into
 * a TabHost and switches between them with two radio buttons. onCreate registers the activity with
 * the application instance, wires the back button and the radio buttons, and only then builds the
 * tabs from the two intents it created. The back key, like the back button, finishes the activity.
 */
package com.privaria.easyGame.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.privaria.easyGame.utils.MyApplication;

public class DownloadManagerActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener{

	private Button backButton = null;
	private TabHost tabHost = null;
	private Intent currentTaskIntent = null;
	private Intent doneTaskIntent = null;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        
        super.onCreate(savedInstanceState);
        setContentView(MyApplication.getResourceId("layout","easygame_dload_manager"));
        MyApplication.getInstance().registerActivity(this);
        
        backButton = (Button)findViewById(MyApplication.getResourceId("id","easygame_back_ground_top_back"));
        backButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
				
			}
		});
		
		// Both intents must exist before setupTabs, which hands them to the tab specs as content.
		currentTaskIntent = new Intent(this,RankDloadCurrentActivity.class);		
		doneTaskIntent = new Intent(this,RankDloadDoneActivity.class);		
		((RadioButton)findViewById(MyApplication.getResourceId("id","easygame_radio_button_addtop"))).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(MyApplication.getResourceId("id","easygame_radio_button_addcolume"))).setOnCheckedChangeListener(this);

        setupTabs();
    }
    
    private void setupTabs(){
    
    	tabHost = getTabHost();
    	
    	Log.d("vee", "setupIntent");
    	// These tags are the ones onCheckedChanged passes to setCurrentTabByTag, so the two must
    	// stay in step.
    	tabHost.addTab(createTabSpec("CURRENT_TASK",MyApplication.getResourceId("string","easygame_down_current_task"), currentTaskIntent));
    	tabHost.addTab(createTabSpec("DONE_TASK", MyApplication.getResourceId("string", "easygame_down_done_task"), doneTaskIntent));
    }
    
    private TabHost.TabSpec createTabSpec(String tag, int resLabel, Intent content) {
        return tabHost.newTabSpec(tag).setIndicator(this.getString(resLabel)).setContent(content);
    }

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {//check listener
		Log.d("SHEN", "TOP_ADD");
		// Unchecking is ignored; only the button that becomes checked selects its tab by tag.
		if(isChecked)
			if(buttonView.getId() == MyApplication.getResourceId("id", "easygame_radio_button_addtop")){
				tabHost.setCurrentTabByTag("CURRENT_TASK");
				Log.d("SHEN", "TOP_ADD");
			}
			else if(buttonView.getId() == MyApplication.getResourceId("id", "easygame_radio_button_addcolume")){
				Log.d("SHEN", "COLUME_ADD");
				tabHost.setCurrentTabByTag("DONE_TASK");
			}
	}
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down event of the back key finishes the activity; key-ups and repeats go
		// to normal dispatch.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0){
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
