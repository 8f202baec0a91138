/*
 * Lists game types fetched from EasyPlayService so the user can add or remove each one with a row
 * button. onCreate loads excluded type names from the easygame_list.xml asset. loadRankList then
 * checks the network, shows a spinner and starts a background thread. That thread fetches the
 * ranking list or the recommend list, chosen by whether getRankType ends with "bangdan", drops
 * excluded types and fills gameItems. It reports to handler, which dismisses the spinner and, on
 * success, attaches GameListAdapter. Subclasses supply getRankType, and the adapter and
 * AddButtonListener read and change saved entries through GameHelper.
 */
package com.privaria.easyGame.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrivio.easyplay.EasyPlayService;
import com.renrivio.easyplay.model.AppType;
import com.privaria.easyGame.model.GameInfo;
import com.privaria.easyGame.parser.GameListParser;
import com.privaria.easyGame.service.MultiDownloadService;
import com.privaria.easyGame.utils.DownloadHelper;
import com.privaria.easyGame.utils.MyApplication;
import com.privaria.easyGame.utils.NetworkUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 社区添加热门游戏Activity
 */
public class RankAddGamesActivity extends ListActivity {
	/**
	 * Codes sent from the loader thread to handler; only msgSuccess attaches the adapter, while
	 * any other code just ends the spinner.
	 */
	private final int msgSuccess = 1;
	private final int msgFailure = 2;

	/**
	 * Filled only by the loader thread before it sends msgSuccess, then read by position by the
	 * adapter and the click listeners.
	 */
	private List<GameItem> gameItems = new ArrayList<GameItem>();
	/**
	 * Type names read from easygame_list.xml; a fetched type that matches any of them, ignoring
	 * case, gets no row.
	 */
	private List<String> excludedTypes = new ArrayList<String>();
	/**
	 * Static, so it is shared by every instance; getView overwrites it with each row's icon URL
	 * before using it as the image view's tag.
	 */
	private static String imageUrl = null;
	/**
	 * Copied from getRankType when loading starts; its "bangdan" suffix picks both the fetched
	 * list and the tag used when saving.
	 */
	private String rankType = null;
	private ProgressDialog progressDialog = null;
	private ListView listView = null;
	private GameListAdapter adapter = null;

	/**
	 * Subclasses override this; loadRankList and AddButtonListener call endsWith on the result, so
	 * they need a non-null value.
	 */
	public String getRankType() {
		return null;
	}

	/**
	 * Created while the activity is constructed, so handleMessage runs on that thread rather than
	 * on the loader thread; the adapter is created only here, after gameItems is complete.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			if (msg.what == msgSuccess) {
				adapter = new GameListAdapter(RankAddGamesActivity.this);
				setListAdapter(adapter);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = getListView();
		listView.setSelector(MyApplication.getResourceId("drawable","easygame_listitem_bg"));
		// A transparent cache color hint keeps the list background from turning solid while
		// scrolling, and a null divider removes the row separators.
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		
		Log.e("hotgame", "onCreate");
		
		// If the asset cannot be opened or parsed, excludedTypes stays empty, so every fetched
		// type gets a row.
		try {
			loadListTypes();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		loadRankList();
	}
	
	/**
	 * 加载不能添加的游戏列表
	 * @throws Exception
	 */
	private void loadListTypes() throws Exception{
		// The stream is closed in finally even when parsing throws; the exception then propagates
		// to onCreate.
		InputStream is = getAssets().open("easygame_list.xml");
		GameListParser parser = new GameListParser();
		List<GameInfo> gameInfos;
		try {
			gameInfos = parser.parseList(is);
		} finally {
			is.close();
		}
		
		for (GameInfo gameInfo : gameInfos) {
			excludedTypes.add(gameInfo.getType());
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the spinner from outliving the window if the activity is destroyed
		// while loading.
		dismissProgressDialog();
		super.onDestroy();
	}

	/**
	 * Toggles one row's saved entry; position indexes gameItems, and lock belongs to this listener
	 * alone, so it only serializes clicks handled by this instance.
	 */
	class AddButtonListener implements View.OnClickListener {
		private int position;
		private boolean added = false;
		private Object lock = new Object();

		public AddButtonListener(int position, boolean added) {
			this.position = position;
			this.added = added;
		}

		public void onClick(View v) {
			synchronized (lock) {
				// The button stays disabled while the record is checked and changed, and is
				// enabled again at the end.
				v.setEnabled(false);
				v.setBackgroundResource(MyApplication.getResourceId( "drawable",
						"easygame_yixiazai"));
				Button button = (Button) v;
				
				Log.v("RankAddGamesActivity", "onClick mFlag " + added);
				Log.v("RankAddGamesActivity", "onClick pos =" + position);
				
				// When a record keyed by the big icon URL exists, it is deleted and the add label
				// returns; otherwise the entry is saved and the delete label shows.
				if (GameHelper.hasRecord(gameItems.get(position).bigIcon,
						RankAddGamesActivity.this)) {
					button.setText(MyApplication.getResourceId("string",
							"easygame_str_add"));
					v.setBackgroundResource(MyApplication.getResourceId(
							"drawable", "easygame_yixiazai"));
					imageUrl = gameItems.get(position).icon;
					GameHelper.deleteRecord(gameItems.get(position).bigIcon,
							RankAddGamesActivity.this);
				} else {
					button.setText(MyApplication.getResourceId("string",
							"easygame_str_delete"));
					v.setBackgroundResource(MyApplication.getResourceId(
							"drawable", "easygame_yitianjia"));
					Log.v("RankAddGamesActivity", "mAddType = " + rankType);
					// Ranking types are saved with topTag and all others with columeTag; both
					// calls also pass the type name, big icon URL and id.
					if (rankType.endsWith("bangdan")) {
						GameHelper.saveDetail(null, gameItems.get(position).type,
								gameItems.get(position).bigIcon, null,
								GameHelper.topTag, RankAddGamesActivity.this, gameItems.get(position).id);
					} else {
						GameHelper.saveDetail(null, gameItems.get(position).type,
								gameItems.get(position).bigIcon, null,
								GameHelper.columeTag, RankAddGamesActivity.this, gameItems.get(position).id);
					}
				}
				v.setEnabled(true);
			}
		}
	}

	private void loadRankList() {
		// Without a network only a toast appears: no spinner, no thread and no adapter, so the
		// list stays empty.
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplication(),
					MyApplication.getResourceId( "string", "easygame_query_retry"),
					Toast.LENGTH_LONG).show();
			return;
		}

		showProgressDialog();

		// Read on the main thread before the worker starts, so the worker sees the subclass's
		// value.
		rankType = getRankType();
		Log.e("RankAddGamesActivity", "rankName = " + rankType);
		// Network calls run off the main thread; the success, null and exception outcomes each
		// send one message to handler.
		new Thread() {
			public void run() {
				try {
					EasyPlayService service = EasyPlayService.getEasyPlayService();
					List<AppType> appTypes = null;
					// For example, "bangdan" fetches getAppTypeList, while any value not ending in
					// it fetches getRecommendTypeList.
					if (rankType.endsWith("bangdan")) {
						Log.e("shen", "bangdan");
						appTypes = service.getAppTypeList();
					} else {
						Log.e("shen", "lanmu");
						appTypes = service.getRecommendTypeList();
					}

					// A null list counts as failure, but an empty list still sends msgSuccess and
					// shows no rows.
					if (appTypes != null) {
						Log.e("RankAddGamesActivity", "apps.size = "+ appTypes.size());
						for (AppType appType : appTypes) {
							if (null != excludedTypes) {
								boolean isSystemType = false;
								// Every excluded name is compared, even after a match; a fetched
								// "Puzzle" against an excluded "puzzle" sets isSystemType, so no
								// row is built.
								for (int i = 0; i < excludedTypes.size(); i++) {
									Log.i("RankAddGamesActivity",
											"type is " + appType.getType() + ", "
													+ excludedTypes.get(i));
									if (appType.getType().equalsIgnoreCase(excludedTypes.get(i))) {
										isSystemType = true;
									}
								}
								// If the GameType is system retained type, then
								// ignore.
								if (!isSystemType) {
									GameItem item = new GameItem();
									item.id = appType.getId();
									item.type = appType.getType();
									// Both icon paths get picBaseUrl prepended; bigIcon later
									// serves as the record key in the click listener.
									item.icon = GameHelper.picBaseUrl+appType.getIcon();
									item.bigIcon = GameHelper.picBaseUrl+appType.getBigIcon();
									Log.e("shen", "item_icouri =" + appType.getIcon());
									gameItems.add(item);
								}
							} else {
								GameItem item = new GameItem();
								item.id = appType.getId();
								item.type = appType.getType();
								item.icon = GameHelper.picBaseUrl+appType.getIcon();
								item.bigIcon = GameHelper.picBaseUrl+appType.getBigIcon();
								Log.e("shen", "item_icouri =" + appType.getIcon());
								gameItems.add(item);
							}
						}

						Message msg = new Message();
						msg.what = msgSuccess;
						Log.d("RankAddGamesActivity", "" + msg.what);
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = msgFailure;
						Log.d("RankAddGamesActivity", "" + msg.what);
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("RankAddGamesActivity", "error = " + e.toString());
					Message msg = new Message();
					msg.what = msgFailure;
					Log.d("RankAddGamesActivity", "" + msg.what);
					handler.sendMessage(msg);
				}finally{
					
					Log.d("RankAddGamesActivity", "ddddddd");
				}

			}
		}.start();

	}

	/**
	 * override it to perform actions when item is clicked in activity
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Row taps only log the position; adding and removing go through each row's button.
		super.onListItemClick(l, v, position, id);
		// 当列表某一项被按下后，调用此方法进行处理...
		Log.d("RankAddGamesActivity", "onListItemClick position =" + position);
	}

	@Override
	public void setSelection(int position) {
		super.setSelection(position);
		Log.d("RankAddGamesActivity", "RankGamesAct selection");
	}

	/**
	 * Public so a subclass can supply another dialog; this one uses the activity returned by
	 * getParent() as its context.
	 */
	public ProgressDialog createProgressDialog() {
		return new ProgressDialog(getParent());
	}

	private void showProgressDialog() {
		progressDialog = createProgressDialog();
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getResources().getString(
				MyApplication.getResourceId("string", "easygame_loading_wait")));
		progressDialog.setIndeterminate(false);
		// Cancelable, so Back can close the spinner while the worker keeps running; handler still
		// calls dismiss later.
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	private void dismissProgressDialog() {
		// Null until showProgressDialog runs, which is skipped when there is no network.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first Back press is consumed and does nothing; repeats from a held key and all other
		// keys get default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0)
			return true;
		else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Rows map one-to-one onto gameItems, and the item id is simply the position.
	 */
	public class GameListAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public GameListAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return gameItems.size();
		}

		public Object getItem(int position) {
			return gameItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ItemViewHolder holder;
			Log.i("RankAddGamesActivity", position + "");
			// Fresh rows inflate the layout and keep their three views in an ItemViewHolder tag;
			// recycled rows reuse that holder.
			if (convertView == null) {
				Log.i("RankAddGamesActivity", "convertView == null");
				holder = new ItemViewHolder();
				View view = inflater.inflate(MyApplication.getResourceId( "layout",
						"easygame_rank_list_add_item"), null);

				holder.iconView = (ImageView) view
						.findViewById(MyApplication.getResourceId( "id", "easygame_item_img"));
				holder.titleView = (TextView) view
						.findViewById(MyApplication.getResourceId( "id",
								"easygame_item_title"));
				holder.addButton = (Button) view
						.findViewById(MyApplication.getResourceId( "id",
								"easygame_item_add_btn"));
				view.setTag(holder);
				convertView = view;
			} else {
				Log.i("RankAddGamesActivity", "convertView != null");
				holder = (ItemViewHolder) convertView.getTag();
			}

			holder.titleView.setText(gameItems.get(position).type);
			// Button state comes from GameHelper.hasCachedEntry, keyed by type name; a new
			// listener is set on each bind so a recycled button acts on this position.
			if (!GameHelper.hasCachedEntry(gameItems.get(position).type,
					RankAddGamesActivity.this)) {
				holder.addButton.setText(MyApplication.getResourceId("string",
						"easygame_str_add"));
				holder.addButton.setBackgroundResource(MyApplication
						.getResourceId( "drawable", "easygame_yixiazai"));
				holder.addButton.setOnClickListener(new AddButtonListener(
						position, false));
			} else {
				holder.addButton.setText(MyApplication.getResourceId( "string",
						"easygame_str_delete"));
				holder.addButton.setBackgroundResource(MyApplication
						.getResourceId( "drawable", "easygame_yitianjia"));
				holder.addButton.setOnClickListener(new AddButtonListener(
						position, true));
			}
			Log.d("RankAddGamesActivity", "imgUrl = " + imageUrl);
			imageUrl = gameItems.get(position).icon;
			// Tagging the icon view with its URL lets the load callback find the view that still
			// shows this row.
			holder.iconView.setTag(imageUrl);
			holder.titleView.setSelected(true);
			Drawable drawable = MultiDownloadService.getHelper().loadDrawable(
					holder.iconView, imageUrl,
					new DownloadHelper.ImageLoadCallback() {
						public void onImageLoaded(ImageView imageView, Drawable drawable,
								String imgUrl) {
							// The passed view is ignored and the view whose tag still equals
							// imgUrl is looked up; if the row was recycled to another URL, nothing
							// matches and the drawable is dropped.
							imageView = (ImageView) listView
									.findViewWithTag(imgUrl);
							if ((null != imageView) && (null != drawable)) {
								Log.d("RankAddGamesActivity", "tetetete");
								imageView.setImageDrawable(drawable);
							}
						}
					});

			// A non-null return is shown at once; otherwise the easygame_by_bd placeholder stays
			// until the callback sets the image.
			if (drawable != null) {
				holder.iconView.setImageDrawable(drawable);
				Log.d("RankAddGamesActivity", "setImageDrawable");
			} else
				holder.iconView.setImageResource(MyApplication.getResourceId(
						 "drawable", "easygame_by_bd"));

			return convertView;
		}
	}

	/**
	 * Keeps a row's views so findViewById runs only when a row is first inflated.
	 */
	public final class ItemViewHolder {
		public Button addButton;
		public TextView titleView;
		public ImageView iconView;
	}

	/**
	 * One fetched type: id and type name from the service, plus icon and bigIcon as full URLs
	 * built with picBaseUrl.
	 */
	public class GameItem {
		Integer id;
		String type;
		String icon;
		String bigIcon;
	}

}
