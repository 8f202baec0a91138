/*
 * Runs the game search screen: a keyword box and button sit above a TabHost that embeds two tab
 * activities, one for the recommendation word cloud and one for the hot-keyword list. A search
 * with a non-empty keyword hides the tabs, shows the result pane and starts a background thread.
 * That thread stores the service's answer in the static searchResults and messages the handler,
 * which runs on the main thread, rebuilds the list through updateSearchResults and closes the
 * progress dialog. The static view fields and searchResults are shared with
 * Guessliketab2HotWordActvity, which writes results itself and calls updateSearchResults, so
 * onCreate must have assigned the views before either path runs. Tapping a result opens
 * GameDetailActivity with the chosen app's fields packed into a Bundle.
 */
package com.privaria.easyGame.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.renrivio.easyplay.EasyPlayService;
import com.renrivio.easyplay.model.Application;
import com.renrivio.easyplay.model.Picture;
import com.privaria.easyGame.database.SearchListAdapter;
import com.privaria.easyGame.utils.MyApplication;
import com.privaria.easyGame.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class GuesslikeActivity extends Activity implements OnItemClickListener,OnCheckedChangeListener{

	/**
	 * Guessliketab2HotWordActvity reads and writes these statics too. They hold the views of the
	 * instance whose onCreate ran last and stay null until then.
	 */
	public static ListView searchListView = null;//搜索列表页面
	public static TabHost tabHost=null;
	public  static EditText searchEditText = null;//搜索输入框
	public static ImageButton searchButton = null;
	public static LinearLayout searchListLayout = null;
	public static TextView searchResultText = null;//搜索结果提示
	/**
	 * Written by worker threads in this class and in the hot-word tab, and read on the main thread
	 * by updateSearchResults.
	 */
	public static List<Application> searchResults = null;
	public static SearchListAdapter searchResultAdapter = null;
	
	private EasyPlayService playService = null;
	/**
	 * The handler refreshes the list only for successWhat; failureWhat just closes the dialog and
	 * leaves the previous results on screen.
	 */
	private final int successWhat = 1;
	private final int failureWhat = 2;
	private ProgressDialog progressDialog = null;
	// Kept so the embedded tab activities follow this screen's resume, pause and destroy.
	private LocalActivityManager activityManager = null;
	
	String logTag = "GuesslikeActivity";
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread, where views may be touched.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == successWhat) {
				GuesslikeActivity.updateSearchResults(GuesslikeActivity.this);
			}
			dismissProgressDialog();
		}
	};
	
	/**
	 * Builds a fresh adapter over whatever list searchResults holds at call time, so callers must
	 * store results before calling. The header is the header string, then the count, then the end
	 * string; five results give header + "5" + end. Any exception, such as a null list or views
	 * not yet assigned, is printed and swallowed.
	 */
	public static void updateSearchResults(Context context){
		try {
			searchResultAdapter = new SearchListAdapter(context,
					searchResults, searchListView);
			searchListView.setAdapter(searchResultAdapter);
			searchResultAdapter.notifyDataSetChanged();
			searchResultText
					.setText(context.getResources().getString(
							MyApplication.getResourceId("string",
									"easygame_search_header"))
							+ searchResults.size()
							+ context.getResources()
									.getString(
											MyApplication
													.getResourceId(
															"string",
															"easygame_search_end")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(MyApplication.getResourceId(
				"layout", "easygame_guess_new"));
		
		try {
			// If this throws, playService stays null; searchByKeyword fetches the service again
			// and does not read this field.
			playService = EasyPlayService.getEasyPlayService();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		searchListLayout = (LinearLayout) findViewById(MyApplication
				.getResourceId("id", "easygame_llsearchlist"));
		searchResultText = (TextView) findViewById(MyApplication
				.getResourceId("id", "easygame_searchresult"));
		searchListView = (ListView) findViewById(MyApplication
				.getResourceId("id", "easygame_searchlist"));
		searchListView.setSelector(MyApplication.getResourceId("drawable",
				"easygame_listitem_bg"));
		// A cache color hint of 0 is transparent, so the list background shows through while
		// scrolling.
		searchListView.setCacheColorHint(0);
		searchListView.setDivider(null);
		searchListView.setOnItemClickListener(this);
		
		tabHost=(TabHost)findViewById(MyApplication
				.getResourceId("id", "easygame_tabhost"));
		
		searchButton  = (ImageButton) findViewById(MyApplication
				.getResourceId("id", "easygame_serach"));
		searchEditText = (EditText) findViewById(MyApplication
				.getResourceId("id", "easygame_text_search"));
		searchButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				String keyword = searchEditText.getText().toString();
				// getText().toString() does not return null, so the length check decides the
				// branch: an empty box brings the tabs back instead of searching.
				if(keyword != null && keyword.length() > 0){
					InputMethodManager imm = (InputMethodManager)GuesslikeActivity.this.getSystemService(
						      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
					searchByKeyword(keyword);
					// The result pane is shown at once, before the search finishes, so it shows
					// the previous adapter until the handler rebuilds it.
					tabHost.setVisibility(View.GONE);
					searchListLayout.setVisibility(View.VISIBLE);
				}else{
					tabHost.setVisibility(View.VISIBLE);
					searchListLayout.setVisibility(View.GONE);
				}
			}
		});
		((RadioButton) findViewById(MyApplication.getResourceId("id",
				"easygame_guess_like"))).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(MyApplication.getResourceId("id",
				"easygame_hot_word"))).setOnCheckedChangeListener(this);

		Intent tab1Intent = new Intent(this, Guessliketab1Activity.class);
		Intent tab2Intent = new Intent(this,Guessliketab2HotWordActvity.class);
	
		// The true argument is single mode, so only the current tab's activity is resumed.
		// dispatchCreate gives the manager the saved state before setup attaches it, and the tabs
		// below need a manager attached to accept Intent content.
		activityManager = new LocalActivityManager(this,true);
			activityManager.dispatchCreate(savedInstanceState);
			tabHost.setup(activityManager);
			
			// The tags "tab1" and "tab2" must match the ones onCheckedChanged switches to.
			tabHost.addTab(tabHost.newTabSpec("tab1")
				    .setIndicator(getString((MyApplication.getResourceId("string",
							"easygame_guess_you_like"))))
									.setContent(tab1Intent)
								);
	
										
			tabHost.addTab(tabHost.newTabSpec("tab2")
						.setIndicator(getString((MyApplication.getResourceId("string",
								"easygame_hot_word"))))
								.setContent(tab2Intent)
								);
				
																		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		// Closes a dialog left open by a search still in flight before the window goes away.
		dismissProgressDialog();
		super.onDestroy();
		activityManager.dispatchDestroy(isFinishing());
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.d("DEV", "TOP_ADD");
		if (isChecked) {
			if (buttonView.getId() == MyApplication.getResourceId("id",
					"easygame_guess_like")) {
				tabHost.setCurrentTabByTag("tab1");

			} else if (buttonView.getId() == MyApplication.getResourceId("id",
					"easygame_hot_word")) {
				tabHost.setCurrentTabByTag("tab2");

			}
		}

	
	}
	private void searchByKeyword(final String keyword){
		// With no network, a toast is shown and neither the dialog nor the worker thread starts.
		if(!NetworkUtils.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(
					getApplication(),
					MyApplication.getResourceId("string",
							"easygame_query_retry"), Toast.LENGTH_LONG).show();
			return;
		}
		showProgressDialog();
		// The result is stored in the static field before the message is sent, so the handler
		// reads the new list. A null result or an exception sends failureWhat instead.
		new Thread() {

			@Override
			public void run() {
				try {
					searchResults = EasyPlayService.getEasyPlayService()
							.getAppsByKeyword(keyword);
					if (searchResults != null) {
						Log.e(logTag, "apps.size = " + searchResults.size());
						Message msg = new Message();
						msg.what = successWhat;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = failureWhat;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(logTag, "", e);
					Message msg = new Message();
					msg.what = failureWhat;
					handler.sendMessage(msg);
				} finally {
					Log.d(logTag, "finally");
				}
			}
		}.start();
	
	}
		public ProgressDialog createProgressDialog() {
			return new ProgressDialog(this);
		}

		private void showProgressDialog() {
			// Each call replaces the field, and dismissProgressDialog acts only on the dialog
			// stored last.
			progressDialog = createProgressDialog();
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(getResources().getString(
					MyApplication.getResourceId("string",
							"easygame_loading_wait")));
			progressDialog.setIndeterminate(false);
			// The user can cancel the dialog; the worker keeps running and its message later calls
			// dismiss again.
			progressDialog.setCancelable(true);

			progressDialog.show();
		}

		private void dismissProgressDialog() {
			// Null until the first search has shown a dialog.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

	
	/**
	 * position indexes the list the shown adapter was built from, which a later search does not
	 * replace.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent= new Intent();
		intent.setClass(GuesslikeActivity.this, GameDetailActivity.class);
		Bundle bundle = new Bundle();
		// The item comes from the adapter through parent, so it belongs to the list that adapter
		// was built on.
		Application app = (Application) parent.getItemAtPosition(position);
		bundle.putLong("appID", app.getId());
		bundle.putString("appName", app.getAppName());
		bundle.putString("packageName", app.getPackageName());
		bundle.putString("downloadUrl", app.getDownloadUrl());
		bundle.putString("imageName", app.getPic());
		bundle.putString("packagesize", app.getSize());
		// The APK name is the picture file name cut at its last dot, so "game01.png" becomes
		// "game01.apk".
		bundle.putString("packageAPKname", app.getPic().substring(0, app.getPic().lastIndexOf("."))+".apk");
		bundle.putString("gameintroduce", app.getComment());
		List<Picture> pics = app.getPics();
		// Both branches put the same extras and start the same activity; they differ only in
		// whether "pics" holds the picture names or null.
		if(pics!=null){
			ArrayList<String> picNames = new ArrayList<String>();
			for (int i = 0; i < pics.size(); i++) {
				picNames.add(pics.get(i).getName());
			}
			bundle.putStringArrayList("pics", picNames);
			// The icon URI is GameHelper.picBaseUrl followed by the picture file name.
			bundle.putString("imageIcoUri", GameHelper.picBaseUrl+app.getPic());
			intent.putExtras(bundle);
			startActivity(intent);
		}
		else{	
			Log.e("dev","some pic's value is null");
			bundle.putStringArrayList("pics", null);
			bundle.putString("imageIcoUri", GameHelper.picBaseUrl+app.getPic());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
}
