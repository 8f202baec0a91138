/*
 * Lists the service's default search keywords with a one-based rank and a trend icon, as the
 * second tab embedded in GuesslikeActivity. onCreate starts a background load into keyWords, and
 * the handler installs HotWordAdapter once the list arrives. Tapping a keyword runs a search on a
 * worker thread that writes straight into GuesslikeActivity.searchResults. The handler then fills
 * the host's search box, hides its tabs and rebuilds its result list through the host's static
 * views. The progress dialog is built on the parent activity, and every message closes it.
 */
package com.privaria.easyGame.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrivio.easyplay.EasyPlayService;
import com.renrivio.easyplay.model.SearchKey;
import com.privaria.easyGame.utils.MyApplication;
import com.privaria.easyGame.utils.NetworkUtils;

import java.util.List;

public class Guessliketab2HotWordActvity extends ListActivity {

	EasyPlayService playService;
	List<SearchKey> keyWords = null;
	private ProgressDialog progressDialog = null;
	private final int successWhat = 1;
	private final int failureWhat = 2;
	/**
	 * Sent when a tapped keyword's search has finished; the handler answers it by switching the
	 * host to its result pane.
	 */
	private final int keyWordWhat = 3;
	private ListView listView = null;
	String selectedKeyWord = null;
	String logTag = "Guessliketab2HotWordActvity";
	HotWordAdapter adapter = null;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == successWhat) {
				// The adapter reads the keyWords field on every call instead of holding a copy, so
				// it shows whatever list that field holds when rows are drawn.
				adapter = new HotWordAdapter(Guessliketab2HotWordActvity.this);
				setListAdapter(adapter);
			} else if (msg.what == keyWordWhat) {
				// These statics belong to the host and are only set after
				// GuesslikeActivity.onCreate has run.
				GuesslikeActivity.searchEditText.setText(selectedKeyWord);
				GuesslikeActivity.tabHost.setVisibility(View.GONE);
				GuesslikeActivity.searchListLayout.setVisibility(View.VISIBLE);
				GuesslikeActivity.updateSearchResults(Guessliketab2HotWordActvity.this);
			}
			dismissProgressDialog();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = getListView();
		listView.setBackgroundResource(MyApplication.getResourceId("color",
				"easygame_bk_item"));
		listView.setSelector(MyApplication.getResourceId("drawable",
				"easygame_listitem_bg"));
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		loadHotWords();
	}

	private void loadHotWords() {
		// With no network, a toast is shown and no adapter is ever set, so the list stays empty.
		if (!NetworkUtils.isNetworkAvailable(this.getApplicationContext())) {
			Toast.makeText(
					getApplication(),
					MyApplication.getResourceId("string",
							"easygame_query_retry"), Toast.LENGTH_LONG).show();
		} else {
			showProgressDialog();
			new Thread() {
				public void run() {
					try {
						// a failed fetch logs, reports the failure and returns
						try {
							playService = EasyPlayService.getEasyPlayService();
							keyWords = playService.getDefaultSearchKeyWords();
							// Iterating a null list throws here, so a null result also reaches the
							// inner catch and reports failureWhat.
							for (SearchKey key : keyWords) {
								Log.i(logTag, key.getKeyWord());
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(failureWhat);
							return;
						}
						// A null list has already thrown in the loop above, so this branch is
						// reached only with a non-null list.
						if (keyWords != null) {
							Log.e(logTag, "keywords.size = " + keyWords.size());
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
	}

	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent();
		intent.setClass(Guessliketab2HotWordActvity.this,
				GameDetailActivity.class);
		// Rows come from keyWords in the same order, so the clicked position indexes that list
		// directly.
		selectedKeyWord = keyWords.get(position).getKeyWord();
		Log.i(logTag, "onListItemClick key is " + selectedKeyWord);
		// The search uses playService, which loadHotWords sets before any row can appear.
		searchByKeyword(selectedKeyWord);
	}

	@Override
	public void setSelection(int position) {
		super.setSelection(position);
		Log.d(logTag, "RankGamesAct selection");
	}

	public ProgressDialog createProgressDialog() {
		// Built on the parent, the tab host activity, because this activity runs inside it through
		// LocalActivityManager.
		return new ProgressDialog(this.getParent());
	}

	private void showProgressDialog() {
		progressDialog = createProgressDialog();
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getResources().getString(
				MyApplication.getResourceId("string", "easygame_loading_wait")));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);

		progressDialog.show();
	}

	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public class HotWordAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public HotWordAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Safe from null only because the adapter is installed after successWhat, which is
			// sent only when keyWords is non-null.
			return keyWords.size();
		}

		@Override
		public Object getItem(int position) {
			return keyWords.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A fresh row looks up its child views once and stores them in a ViewHolder tag; a
			// reused row gets them back from that tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(MyApplication.getResourceId(
						"layout", "easygame_search_hot_words_item"), null);
				holder.statusIcon = (ImageView) convertView
						.findViewById(MyApplication.getResourceId("id",
								"easygame_item_status"));
				holder.titleView = (TextView) convertView
						.findViewById(MyApplication.getResourceId("id",
								"easygame_item_title"));
				holder.numView = (TextView) convertView
						.findViewById(MyApplication.getResourceId("id",
								"easygame_item_num"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			SearchKey item = keyWords.get(position);
			Log.v(logTag, "getView keywords is:" + item.getKeyWord());
			holder.titleView.setText(item.getKeyWord());
			holder.titleView.setSelected(true);
			// The rank is one-based, so position 0 shows "1".
			holder.numView.setText(new StringBuilder().append(position + 1)
					.toString());
			int statusIconId;
			// Each known status has its own icon; a null or unknown status falls back to the
			// no-change icon.
			if (item.getSearch_status() == SearchKey.Status.NUM_UP)
				statusIconId = MyApplication.getResourceId("drawable", "easygame_search_up");
			else if (item.getSearch_status() ==  SearchKey.Status.NUM_DOWN)
				statusIconId = MyApplication.getResourceId("drawable", "easygame_search_down");
			else if (item.getSearch_status() == SearchKey.Status.NUM_NOCHANGE)
				statusIconId = MyApplication.getResourceId("drawable", "easygame_search_nochange");
			else if (item.getSearch_status() == SearchKey.Status.NEW_WORD)
				statusIconId = MyApplication.getResourceId("drawable", "easygame_search_new");
			else
				statusIconId = MyApplication.getResourceId("drawable", "easygame_search_nochange");
			holder.statusIcon.setBackgroundResource(statusIconId);

			return convertView;

		}
	}

	public final class ViewHolder {
		public ImageView statusIcon;
		public TextView titleView;
		public TextView numView;
	}

	private void searchByKeyword(final String keyword) {
		showProgressDialog();
		new Thread() {

			@Override
			public void run() {
				try {
					// The result goes straight into the host's static list before keyWordWhat is
					// sent, because the handler rebuilds the host's adapter from that field.
					GuesslikeActivity.searchResults = playService
							.getAppsByKeyword(keyword);
					// A null result sends failureWhat, which leaves the host's earlier results and
					// views as they were.
					if (GuesslikeActivity.searchResults != null) {
						Log.e(logTag, "apps.size = " + GuesslikeActivity.searchResults.size());
						Message msg = new Message();
						msg.what = keyWordWhat;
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
}
