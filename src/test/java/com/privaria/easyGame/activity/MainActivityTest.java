/*
 * Drives the app's screens under Robolectric against the local server replacement. Each test
 * builds an activity, uses waitFor to let background loading finish, and then simulates taps,
 * swipes, long presses and broadcasts. The tests check the started intents, the tile counts and
 * the dialogs. The server's failing and delayMillis flags are static, so tests that set them reset
 * them in finally to keep later tests unaffected. Expected counts come from EasyPlayService
 * itself, so the assertions follow whatever data the server returns.
 */
package com.privaria.easyGame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.robolectric.RuntimeEnvironment;

import com.privaria.easyGame.database.SelectedListStore;
import com.privaria.easyGame.utils.MyApplication;
import com.privaria.game12082712.R;
import com.renrivio.easyplay.EasyPlayService;
import com.renrivio.easyplay.model.Application;
import com.renrivio.easyplay.stub.EasyPlayServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Runs before every test, so each one starts with the server up and the R-class prefix set.
	 */
	@Before
	public void setUp() throws Exception {
		EasyPlayServer.start();
		// as MainActivity sets it at the app's start
		MyApplication.classPrefix = "com.privaria.game12082712.R";
		new SelectedListStore().close();
	}

	/**
	 * Polls up to 200 times, 50 ms apart, running queued main-looper work each round so callbacks
	 * posted by background threads get delivered. A final idle and check fail with "timed out" if
	 * the condition never held within about 10 seconds.
	 */
	static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", done.getAsBoolean());
	}

	/**
	 * Down and up at the same instant make a click with no time for a long press to fire.
	 */
	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** A plain horizontal swipe that starts on v. */
	static void swipe(View v, int dx) {
		// A negative dx drags left: the home test uses -300 to go from page 1 to page 2 and +300
		// to come back.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 150 + dx, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 150 + dx, 10, 0));
	}

	/**
	 * Consumes the next started intent, so consecutive calls check consecutive launches; if
	 * nothing was started, it throws instead of returning.
	 */
	static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Returns the container whose children are the tiles of flipper page page, which is
	 * zero-based.
	 */
	static ViewGroup tiles(Activity a, int page, int scrollId) {
		ViewFlipper flipper = a.findViewById(R.id.easygame_vfMain);
		return (ViewGroup) ((ViewGroup) flipper.getChildAt(page).findViewById(scrollId)).getChildAt(0);
	}

	/**
	 * Ready means the vendor version is stored, all three pages exist and the vendor page has at
	 * least one tile, so tests can tap those tiles at once.
	 */
	static MainActivity startHome() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> main.getSharedPreferences("default_list", 0).getInt("mainvendorver", 0) > 0
				&& ((ViewFlipper) main.findViewById(R.id.easygame_vfMain)).getChildCount() == 3
				&& tiles(main, 1, R.id.easygame_second_vfMain).getChildCount() > 0);
		return main;
	}

	@Test
	public void homeShowsThreePagesFromTheServerAndItsButtonsOpenTheirScreens() throws Exception {
		MainActivity main = startHome();
		EasyPlayService service = EasyPlayService.getEasyPlayService();
		List<Application> games = service.getAppAdvertisements(0, 0);
		// page 1: My games, News and a tile per advertised game; page 2: a tile per vendor
		assertEquals(games.size() + 2, tiles(main, 0, R.id.easygame_first_vfMain).getChildCount());
		assertEquals(service.getSuppliers().size(), tiles(main, 1, R.id.easygame_second_vfMain).getChildCount());
		// The title image tells which page is shown: it is resource easygame_main_title_first on
		// page 1 and easygame_main_title_second on page 2.
		assertEquals(R.drawable.easygame_main_title_first, shadowOf(main.titleImage.getDrawable()).getCreatedFromResId());

		// gameViews and vendorViews are static arrays on MainActivity holding the tiles of pages 1
		// and 2; index 0 is the first advertised game and the first vendor.
		tap(MainActivity.gameViews[0]);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(games.get(0).getAppName(), detail.getStringExtra("appName"));
		assertEquals(games.get(0).getDownloadUrl(), detail.getStringExtra("downloadUrl"));

		// Each tap should start exactly one activity; started consumes it, so the next assertion
		// sees only the following launch.
		tap(main.findViewById(R.id.easygame_back_ground_top));
		assertEquals("com.privaria.hostgame.GameActivity", started(main));
		tap(main.findViewById(R.id.easygame_imgSettings));
		assertEquals(GuesslikeActivity.class.getName(), started(main));
		tap(main.findViewById(R.id.easygame_imgRefresh));
		assertEquals(DownloadManagerActivity.class.getName(), started(main));
		tap(main.findViewById(R.id.easygame_Settings));
		assertEquals(SettingsActivity.class.getName(), started(main));

		swipe(MainActivity.gameViews[0], -300);
		assertEquals(R.drawable.easygame_main_title_second, shadowOf(main.titleImage.getDrawable()).getCreatedFromResId());
		swipe(MainActivity.vendorViews[0], 300);
		assertEquals(R.drawable.easygame_main_title_first, shadowOf(main.titleImage.getDrawable()).getCreatedFromResId());
		// imgMore advances one page: here from page 1 to page 2, and the later tap goes from page
		// 2 to page 3, where imgAdd becomes visible.
		tap(main.findViewById(R.id.easygame_imgMore));
		assertEquals(R.drawable.easygame_main_title_second, shadowOf(main.titleImage.getDrawable()).getCreatedFromResId());
		tap(MainActivity.vendorViews[0]);
		Intent vendor = shadowOf(main).getNextStartedActivity();
		assertEquals(VendorGameListActivity.class.getName(), vendor.getComponent().getClassName());
		assertEquals(service.getSuppliers().get(0).getId().toString(), vendor.getStringExtra("GameType"));

		tap(main.findViewById(R.id.easygame_imgMore));
		assertEquals(View.VISIBLE, main.findViewById(R.id.easygame_imgAdd).getVisibility());
		tap(main.findViewById(R.id.easygame_imgAdd));
		assertEquals(addTopListActivity.class.getName(), started(main));

		// Back does not finish the activity; it shows a confirmation dialog with
		// easygame_dialog_msg_back.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals(main.getString(R.string.easygame_dialog_msg_back), shadowOf(exit).getMessage().toString());
		exit.dismiss();
		// The options item with id 0 must open a new dialog; comparing it with exit rules out the
		// dismissed one still being the latest.
		main.onOptionsItemSelected(new RoboMenuItem(0));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != exit && ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void newerVersionOnTheServerOffersTheUpdateAndInstallsIt() throws Exception {
		// Marks the easyPlay preferences as past the first run before MainActivity starts, so the
		// update check runs on this launch.
		RuntimeEnvironment.getApplication().getSharedPreferences("easyPlay", 0).edit()
				.putBoolean("isFirstRunEasyPlay", false).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String notice = main.getString(R.string.easygame_update_notice);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& notice.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		// Accepting the notice starts the download; the install intent only appears after that
		// background download has finished.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// the server answers easyPlay.apk only under easygame_config.xml's directory
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null
				&& Intent.ACTION_VIEW.equals(shadowOf(main).peekNextStartedActivity().getAction()));
		assertTrue(shadowOf(main).getNextStartedActivity().getData().getPath().endsWith("easyPlay.apk"));
	}

	@Test
	public void unreachableServerShowsTheRefreshTileWhoseTapLoadsTheGames() throws Exception {
		// failing is static and shared by every test, so it is reset in finally even if the wait
		// or the assertion throws.
		EasyPlayServer.failing = true;
		MainActivity main;
		try {
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
			waitFor(() -> main.pullRefreshView != null && main.pullRefreshView.getParent() != null);
			// While the server fails, page 1 holds three tiles: the two fixed ones and the refresh
			// tile.
			assertEquals(3, tiles(main, 0, R.id.easygame_first_vfMain).getChildCount());
		} finally {
			EasyPlayServer.failing = false;
		}
		// The server answers again by now, so the tap reloads and page 1 grows to the advertised
		// games plus the two fixed tiles.
		tap(main.pullRefreshView);
		int games = EasyPlayService.getEasyPlayService().getAppAdvertisements(0, 0).size();
		waitFor(() -> tiles(main, 0, R.id.easygame_first_vfMain).getChildCount() == games + 2);
	}

	@Test
	public void downloadManagerSwitchesBetweenItsTwoLists() {
		// Checking a radio button switches the tab host: easygame_radio_button_addcolume shows
		// DONE_TASK and easygame_radio_button_addtop shows CURRENT_TASK.
		DownloadManagerActivity manager = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
		((RadioButton) manager.findViewById(R.id.easygame_radio_button_addcolume)).setChecked(true);
		assertEquals("DONE_TASK", manager.getTabHost().getCurrentTabTag());
		((RadioButton) manager.findViewById(R.id.easygame_radio_button_addtop)).setChecked(true);
		assertEquals("CURRENT_TASK", manager.getTabHost().getCurrentTabTag());
	}

	/**
	 * Opens a column screen for the given name and id and waits until its list has an adapter,
	 * which appears only after the server answered.
	 */
	static GameColumeActivity column(String name, int id) throws Exception {
		Intent intent = new Intent().putExtra("GameType", name).putExtra("GameId", id);
		GameColumeActivity column = Robolectric.buildActivity(GameColumeActivity.class, intent).setup().get();
		ListView list = column.findViewById(R.id.easygame_list);
		waitFor(() -> list.getAdapter() != null);
		return column;
	}

	@Test
	public void columnShowsItsBannersAndTenApps() throws Exception {
		// Column 101 yields ten list rows, and each of its three gallery banners has its own
		// indicator view.
		GameColumeActivity column = column("Editors' picks", 101);
		assertEquals(10, ((ListView) column.findViewById(R.id.easygame_list)).getAdapter().getCount());
		assertEquals(3, ((Gallery) column.findViewById(R.id.easygame_recommend_gallery)).getAdapter().getCount());
		assertEquals(3, ((ViewGroup) column.findViewById(R.id.easygame_indicator_bar_view)).getChildCount());
	}

	@Test
	public void columnOfFewerAppsListsJustThose() throws Exception {
		ListView list = column("Speed fans", 103).findViewById(R.id.easygame_list);
		// Reads the same Recommend the screen used; its fifth application is null, and the list
		// must stop at the four filled ones.
		com.renrivio.easyplay.model.Recommend sent = EasyPlayService.getEasyPlayService().getRecommend(103);
		Application[] apps = { sent.getApplication1(), sent.getApplication2(), sent.getApplication3(), sent.getApplication4() };
		assertNull(sent.getApplication5());
		assertEquals(apps.length, list.getAdapter().getCount());
		for (int i = 0; i < apps.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(apps[i].getAppName(), ((TextView) row.findViewById(R.id.easygame_item_title)).getText().toString());
			// Every row of this column shows the free-download label on its button.
			assertEquals(list.getContext().getString(R.string.easygame_down_free),
					((TextView) row.findViewById(R.id.easygame_item_download_btn)).getText().toString());
		}
	}

	@Test
	public void thirdPageOpensAndRemovesTheUsersColumns() throws Exception {
		// Two records are stored before MainActivity starts, so page 3 holds exactly two tiles:
		// one column (columeTag, id 101) and one type (topTag).
		android.content.Context context = RuntimeEnvironment.getApplication();
		String columnImage = GameHelper.picBaseUrl + "rec101_big.png";
		GameHelper.saveDetail(null, "Editors' picks", columnImage, null, GameHelper.columeTag, context, 101);
		GameHelper.saveDetail(null, "racing", GameHelper.picBaseUrl + "type_racing_big.png", null, GameHelper.topTag, context, 3);
		MainActivity main = startHome();
		tap(main.findViewById(R.id.easygame_imgMore));
		tap(main.findViewById(R.id.easygame_imgMore));
		assertEquals(2, tiles(main, 2, R.id.easygame_third_vfMain).getChildCount());

		// localGameViews holds page 3's tiles in stored order: the column opens GameColumeActivity
		// with GameId, the type opens HotGameActivity with GameType.
		tap(MainActivity.localGameViews[0]);
		Intent column = shadowOf(main).getNextStartedActivity();
		assertEquals(GameColumeActivity.class.getName(), column.getComponent().getClassName());
		assertEquals(101, column.getIntExtra("GameId", -1));
		tap(MainActivity.localGameViews[1]);
		Intent top = shadowOf(main).getNextStartedActivity();
		assertEquals(HotGameActivity.class.getName(), top.getComponent().getClassName());
		assertEquals("racing", top.getStringExtra("GameType"));

		// long press enters edit mode, a tap then removes the column
		View tile = MainActivity.localGameViews[0];
		long t = SystemClock.uptimeMillis();
		tile.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Idling 1100 ms while the finger is down passes the long-press timeout, so the following
		// up must not start any activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		tile.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		assertNull(shadowOf(main).getNextStartedActivity());
		tap(tile);
		// The removal runs after a delay, hence the 600 ms idle before the stored record and the
		// tile count are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// Records are checked by the image URL they were saved with.
		assertFalse(GameHelper.hasRecord(columnImage, context));
		assertEquals(1, tiles(main, 2, R.id.easygame_third_vfMain).getChildCount());
	}

	/**
	 * Sets the parent before setup so the child activity already has one when it is created, as
	 * screens hosted inside another activity do.
	 */
	static <T extends Activity> T embedded(Class<T> child, Activity parent) {
		org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(child);
		shadowOf(controller.get()).setParent(parent);
		return controller.setup().get();
	}

	@Test
	public void addListLeavesOutTheSystemTypes() throws Exception {
		Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
		RankAddTopGameActivity top = embedded(RankAddTopGameActivity.class, parent);
		waitFor(() -> top.getListAdapter() != null);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < top.getListAdapter().getCount(); i++) {
			// Each list item is a RankAddGamesActivity.GameItem; only its type string is compared.
			shown.add(((RankAddGamesActivity.GameItem) top.getListAdapter().getItem(i)).type);
		}
		// Exactly one server type is left out, and the next two checks show it is system while
		// action stays.
		assertEquals(EasyPlayService.getEasyPlayService().getAppTypeList().size() - 1, shown.size());
		assertTrue(shown.contains("action"));
		assertFalse(shown.contains("system"));

		// leaving the screen while it loads closes its spinner
		EasyPlayServer.delayMillis = 500;
		try {
			ActivityController<RankAddTopGameActivity> loading = Robolectric.buildActivity(RankAddTopGameActivity.class);
			shadowOf(loading.get()).setParent(parent);
			loading.setup();
			Dialog spinner = ShadowDialog.getLatestDialog();
			assertTrue(spinner.isShowing());
			loading.pause().stop().destroy();
			assertFalse(spinner.isShowing());
		} finally {
			EasyPlayServer.delayMillis = 0;
		}
	}

	@Test
	public void myGamesShowsInstalledGamesTheServerIncludes() throws Exception {
		// Installs two packages in Robolectric's package manager; only Sky Raiders is expected on
		// the screen, so the other one must be dropped by the server check.
		install("com.example.skyraiders", "Sky Raiders");
		install("com.example.notagame", "Not A Game");
		MyGameActivity mine;
		synchronized (GameHelper.lock) { // the scan waits for it, so a package arrives while it runs
			mine = Robolectric.buildActivity(MyGameActivity.class).setup().get();
			mine.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.skyraiders")));
			shadowOf(Looper.getMainLooper()).idle();
		}
		// gameInfos becomes non-null once the scan has finished, which is only possible after the
		// lock above is released.
		waitFor(() -> mine.gameInfos != null);
		ViewGroup page = (ViewGroup) ((ViewFlipper) mine.findViewById(R.id.easygame_vfMain)).getChildAt(0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < page.getChildCount(); i++) {
			names.add(((TextView) page.getChildAt(i).findViewById(R.id.easygame_game_name)).getText().toString());
		}
		assertTrue(names.contains("Sky Raiders"));
		assertFalse(names.contains("Not A Game"));

		// long press enters edit mode, where a touch asks to uninstall; the removal broadcast drops the tile
		View tile = page.getChildAt(names.indexOf("Sky Raiders")).findViewById(R.id.easygame_back_ground_bk);
		long t = SystemClock.uptimeMillis();
		tile.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The 1100 ms idle turns the first press into a long press that enters edit mode; the next
		// down alone then asks to uninstall.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		tile.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		tile.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Intent uninstall = shadowOf(mine).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.skyraiders", uninstall.getDataString());
		// The removal broadcast carries the same package URI as the uninstall request, so the
		// activity can tell which tile to drop.
		mine.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, uninstall.getData()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		ViewGroup after = (ViewGroup) ((ViewFlipper) mine.findViewById(R.id.easygame_vfMain)).getChildAt(0);
		assertEquals(page.getChildCount() - 1, after.getChildCount());
	}

	/**
	 * nonLocalizedLabel makes the package manager return label as the app name, which is what the
	 * My games tiles show.
	 */
	static void install(String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void guessListShowsTheAdvisedGames() throws Exception {
		// The list must hold the advised apps for GameHelper.gameName in the server's order; the
		// first item's name confirms the order.
		GuessListActivity guess = Robolectric.buildActivity(GuessListActivity.class).setup().get();
		ListView list = guess.findViewById(R.id.easygame_list);
		waitFor(() -> list.getAdapter() != null);
		ListAdapter adapter = list.getAdapter();
		List<Application> advised = EasyPlayService.getEasyPlayService().getAdviseApps(GameHelper.gameName, 0, 0);
		assertTrue(advised.size() > 0);
		assertEquals(advised.size(), adapter.getCount());
		assertEquals(advised.get(0).getAppName(), ((Application) adapter.getItem(0)).getAppName());
	}
}
