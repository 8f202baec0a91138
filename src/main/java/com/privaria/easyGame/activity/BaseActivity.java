/*
 * Base activity that hides the window title, adds a quit item to the options menu and logs its
 * lifecycle callbacks. Choosing quit opens showQuitDialog, whose confirm button asks the
 * application instance to finish all activities. The dialog is kept in a field so onDestroy can
 * dismiss it, and dispatchKeyEvent swallows auto-repeated menu key events.
 */
package com.privaria.easyGame.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;

import com.privaria.easyGame.utils.MyApplication;

public class BaseActivity extends Activity{
	static String logTag = "MusicList";
	private ImageView backgroundView = null;
	private int backgroundResId = 0;
	private Handler handler = null;
	private Runnable resetBackgroundTask = null;
	private AlertDialog  dialog = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content view is set, so this runs first,
		// even ahead of super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		try {
			if(handler == null && resetBackgroundTask == null){
				handler = new Handler();
				resetBackgroundTask = new Runnable(){
					public void run(){
						// When run, it puts backgroundResId back on backgroundView and then drops
						// any further posts of itself from the handler.
						backgroundView.setBackgroundResource(backgroundResId);
						handler.removeCallbacks(resetBackgroundTask);
					}
				};
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onCreate(savedInstanceState);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
	    // Group 0, item id 0, order 0; onOptionsItemSelected recognises the quit item by that id
	    // 0.
	    menu.add(0, 0, 0, MyApplication.getResourceId("string", "easygame_menu_quit"));
	    return super.onCreateOptionsMenu(menu);
	}
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case 0:
	        	showQuitDialog(this);
	        break;
	    }
	    // True is returned for every item, so the selection counts as handled even when the id is
	    // not 0.
	    return true;
	}	

	public void showQuitDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
          
        builder.setTitle(MyApplication.getResourceId("string", "easygame_dialog_title_warning"));
        builder.setIcon(MyApplication.getResourceId("drawable", "easygame_notice"));
        builder.setMessage(MyApplication.getResourceId("string", "easygame_dialog_msg_back"));
               
        builder.setPositiveButton(
        		MyApplication.getResourceId("string", "easygame_dialog_button_ok"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try{
                        	// Errors from finishAll are printed and swallowed so the click never
                        	// throws out of the dialog.
                        	MyApplication.getInstance().finishAll();
                        }
                        catch(Exception e){
                        	e.printStackTrace();
                        }                      
                    }
                });
        
        // A null listener still closes the dialog, since AlertDialog buttons dismiss it by
        // default.
        builder.setNegativeButton(MyApplication.getResourceId("string", "easygame_Cancel"), null);
        
        dialog = builder.create();
        dialog.show();
	}
	public void onStart(){
		Log.i(logTag, "MainActivity onStart");
		super.onStart();
	}
	public void onPause() {
		Log.i(logTag, "MainActivity onPause");
		super.onPause();
	}
	public void onResume() {
		Log.i(logTag, "MainActivity onResume");
		super.onResume();
	}
	public void onStop() {
		Log.i(logTag, "MainActivity onStop");
		super.onStop();
	}
	protected void onDestroy() {
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// dismissed first.
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only auto-repeats of a held menu key are consumed; the first press, with repeat count 0,
		// goes on to normal handling.
		if (event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU){
			return true;
		}
		
		return super.dispatchKeyEvent(event);
	}
}
