/*
 * Shows a cloud of recommended keywords, each tied to an app, in a RelativeLayout.
 * loadGuessLikeList fetches a random recommendation list on a worker thread into guessLikeList and
 * then always messages the handler, which redraws on the main thread. renderHotWords clears the
 * layout and places each word at a fixed position, colour and size picked by its index. Touching a
 * word highlights it while pressed and, on release, opens GameDetailActivity for that word's app.
 * The refresh button repeats the fetch and redraw.
 */
package com.privaria.easyGame.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrivio.easyplay.EasyPlayService;
import com.renrivio.easyplay.model.Application;
import com.renrivio.easyplay.model.GuessYouLike;
import com.renrivio.easyplay.model.Picture;
import com.privaria.easyGame.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class Guessliketab1Activity extends Activity implements OnClickListener{

	private ImageView refreshButton = null;
	EasyPlayService playService;
	/**
	 * Written by the worker thread and read by renderHotWords on the main thread after the handler
	 * message.
	 */
	List<GuessYouLike> guessLikeList = null;
	String logTag="Guessliketab1Activity";
	/**
	 * Any message redraws, whatever its what value; the worker sends one after every load attempt,
	 * successful or not.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			renderHotWords();
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(MyApplication.getResourceId("layout", "easygame_guess_tab1"));
		try {
			playService = EasyPlayService.getEasyPlayService();
			
		} catch (Exception e) {
			e.printStackTrace();
			// If the service cannot be fetched, onCreate returns before wiring the refresh button
			// or loading, so the tab stays empty.
			return;
		}
		refreshButton = (ImageView) this.findViewById(MyApplication.getResourceId(
				"id", "easygame_refresh_bt"));
		refreshButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Log.e("dev", "onclick---------");
				loadGuessLikeList();
			
			}
		});
		loadGuessLikeList();	

		
	}

	private void loadGuessLikeList(){
		
		new Thread(){
			public void run() {
				try {
				     // On an exception the field keeps its earlier value, so the redraw shows the
				     // last fetched list again, or nothing if none was ever fetched.
				     guessLikeList = playService.getGuessYouLikeRandomList();
				} catch (Exception e) {
					e.printStackTrace();
					
				}
				// Sent outside the try, so a redraw follows every attempt.
				handler.sendEmptyMessage(0);
				
			};
			
		}.start();	
	}
	
	private void renderHotWords(){
		RelativeLayout rl = (RelativeLayout)findViewById(MyApplication.getResourceId(
				"id", "easygame_rlGuessLike"));
		// The old words are removed first, so a null or empty list leaves the area blank.
		rl.removeAllViews();
		if(guessLikeList == null || (guessLikeList != null && guessLikeList.size() <= 0)){
			return;
		}
		
		for(int i = 0; i < guessLikeList.size(); i++){
			int colorId;
			int marginTop ;
			int marginLeft ;
			int textSize;
			// Indexes 0 to 7 each get their own spot, colour and size. From index 8 on, every word
			// gets the same default: top 32, left 82, size 24, colour of the first word.
			switch(i){
			case 0:
				colorId = MyApplication.getResourceId(
						"color", "easygame_hotword1");
				marginTop = 20;
				marginLeft = 82;
				textSize = 20;
				break;
			case 1:
				colorId = MyApplication.getResourceId(
						"color", "easygame_hotword2");
				marginTop = 72;
				marginLeft = 200;
				textSize = 30;
				break;
			case 2:
				colorId = MyApplication.getResourceId(
						"color", "easygame_hotword3");
				marginTop = 117;
				marginLeft = 20;
				textSize = 20;
				break;
			case 3:
				colorId = MyApplication.getResourceId(
						"color", "easygame_hotword4");
				marginTop = 169;
				marginLeft = 84;
				textSize = 36;
				break;
			case 4:
				colorId = MyApplication.getResourceId(
						"color", "easygame_hotword5");
				marginTop = 244;
				marginLeft = 270;
				textSize = 20;
				break;
			case 5:
				colorId = MyApplication.getResourceId(
						"color", "easygame_hotword6");
				marginTop = 287;
				marginLeft = 74;
				textSize = 20;
				break;
			case 6:
				colorId = MyApplication.getResourceId(
						"color", "easygame_hotword7");
				marginTop = 341;
				marginLeft = 103;
				textSize = 24;
				break;
			case 7:
				colorId = MyApplication.getResourceId(
						"color", "easygame_hotword8");
				marginTop = 375;
				marginLeft = 317;
				textSize = 16;
				break;
			default:
				colorId = MyApplication.getResourceId(
						"color", "easygame_hotword1");
				marginTop = 32;
				marginLeft = 82;
				textSize = 24;
				break;
			}
			
			Log.i(logTag, guessLikeList.get(i).getRecApp().getAppName());
			ColorStateList textColor =  this.getResources().getColorStateList(colorId);
			TextView wordView= new TextView(this);			
			String keyWord = guessLikeList.get(i).getKeyWord();
			// Keywords longer than six characters are cut to their first six, so a nine-character
			// word shows only characters 0 to 5.
			wordView.setText(keyWord.length()>6?keyWord.substring(0, 6):keyWord);
			wordView.setTextColor(textColor);
			
			// The int is taken as scaled pixels, the unit setTextSize(float) uses.
			wordView.setTextSize(textSize);
			wordView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			wordView.setSingleLine(true);
			wordView.setMarqueeRepeatLimit(6);
			// The listener keeps the word drawn here, even if a refresh replaces the list.
			final GuessYouLike guess = guessLikeList.get(i);
			wordView.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// DOWN paints the highlight and UP clears it and opens the detail. Returning
					// true claims the gesture, so the UP event reaches this listener.
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						v.setBackgroundColor(getResources().getColor(MyApplication.getResourceId(
							"color", "easygame_blue")));
					}else if(event.getAction() == MotionEvent.ACTION_UP){
						v.setBackgroundColor(Color.TRANSPARENT);
						openAppDetail(guess);
					}
					return true;
				}
			});
			
			RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Only left and top margins are set, in pixels, from the layout's top-left corner.
			lps.setMargins(marginLeft, marginTop, 0, 0);
			rl.addView(wordView,lps);
			Animation zoom = AnimationUtils.loadAnimation(this, MyApplication.getResourceId(
					"anim", "easygame_zoom_hotwords"));
			// The zoom runs on the whole layout, not on the one word, and starts again for each
			// word added.
			rl.startAnimation(zoom);
		}
	}
	
	/**
	 * Builds the same extras as GuesslikeActivity.onItemClick, from the app tied to the touched
	 * word. Picture names are copied in list order.
	 */
	protected void openAppDetail(GuessYouLike guessLike){
		Intent intent= new Intent();
		intent.setClass(Guessliketab1Activity.this, GameDetailActivity.class);
		Bundle bundle = new Bundle();
		Application app = guessLike.getRecApp();
		bundle.putLong("appID", app.getId());
		bundle.putString("appName", app.getAppName());
		bundle.putString("packageName", app.getPackageName());
		bundle.putString("downloadUrl", app.getDownloadUrl());
		bundle.putString("imageName", app.getPic());
		bundle.putString("packagesize", app.getSize());
		Log.i(logTag, " "+app.getId());
		Log.i(logTag, " "+app.getAppName());
		Log.i(logTag, " "+app.getPackageName());
		Log.i(logTag, " "+app.getDownloadUrl());
		// The APK name is the picture file name cut at its last dot, so "icon.jpg" becomes
		// "icon.apk".
		bundle.putString("packageAPKname", app.getPic().substring(0, app.getPic().lastIndexOf("."))+".apk");
		bundle.putString("gameintroduce", app.getComment());
		List<Picture> pics = app.getPics();
		ArrayList<String> picNames = new ArrayList<String>();
		for (int i = 0; i < pics.size(); i++) {
			picNames.add(pics.get(i).getName());
		}
		bundle.putStringArrayList("pics", picNames);
		bundle.putString("imageIcoUri", GameHelper.picBaseUrl+app.getPic());
		intent.putExtras(bundle);
		startActivity(intent);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			
		}
	}

}
