/*
 * Robolectric tests that drive several game screens against the server started by EasyPlayServer:
 * the ranking tab host and its three lists, a vendor's game list, a game's detail page and its
 * download button, the settings update check, and adding a column that later shows on the main
 * screen. setUp points resource lookups and the app directory at the game12082712 package, marks
 * storage mounted and launches MultiDownloadService. tearDown pauses every download. The helpers
 * loadTab and loaded build a list activity, then poll with MainActivityTest.waitFor until its
 * adapter is set and has rows. MultiDownloadService, MyApplication and MainActivity.localGameViews
 * hold static state that outlives a test, so some tests order their steps around it.
 */
package com.privaria.easyGame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.privaria.easyGame.activity.MainActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privaria.easyGame.service.MultiDownloadService;
import com.privaria.easyGame.utils.AppConfig;
import com.privaria.easyGame.utils.MyApplication;
import com.privaria.game12082712.R;
import com.renrivio.easyplay.stub.EasyPlayServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void setUp() throws Exception {
		// Started before anything else, since the lists, the detail page and the update check
		// below read the data they assert on from this server.
		EasyPlayServer.start();
		// What MainActivity sets up when the app starts (readConfig: easygame_config.xml's applicationid).
		MyApplication.classPrefix = "com.privaria.game12082712.R";
		AppConfig.appDirectory = "game12082712";
		// Marked mounted before the service launches, so the download started from the detail page
		// has external storage to write to.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Launched in every test so that the detail page's download button finds a running service
		// to hand its download to.
		MultiDownloadService.launch(RuntimeEnvironment.getApplication());
	}

	/** No download may outlive its test: its end would be told while the next test sets up. */
	@After
	public void tearDown() {
		MultiDownloadService.pauseAll(RuntimeEnvironment.getApplication());
	}

	/** Starts a tab's list the way the tab host would (with its parent) and waits for its rows. */
	private static <T extends ListActivity> T loadTab(TabActivity host, String tag, Class<T> child) throws Exception {
		// The child's intent is taken from the host's own TabSpec for that tag, so the list gets
		// exactly the extras the host put on it, such as the GameType that HotGameActivity passes
		// down.
		Intent intent = shadowOf(shadowOf(host.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		ActivityController<T> controller = Robolectric.buildActivity(child, intent);
		// The parent is set before setup so that getParent() already returns the host during the
		// child's onCreate, as it would under a real tab host.
		shadowOf(controller.get()).setParent(host);
		// setup() runs create, start and resume, and loaded() then blocks until the list's rows
		// have arrived.
		return loaded(controller.setup().get());
	}

	private static <T extends ListActivity> T loaded(T list) throws Exception {
		// The adapter is set once a background load finishes, so this polls rather than reading it
		// straight after setup.
		waitFor(() -> list.getListAdapter() != null);
		// A list that loads with zero rows fails here, rather than later with an index error at a
		// caller's getItem(0).
		assertTrue(list.getListAdapter().getCount() > 0);
		return list;
	}

	/** A vendor tile's start, as MainActivity's page 2 makes it. */
	private static VendorGameListActivity openVendor() throws Exception {
		// GameType "2" selects the vendor whose games the server lists, and GameTitle is only
		// shown in the header, which vendorGamesListedAndBackCloses checks.
		return loaded(Robolectric.buildActivity(VendorGameListActivity.class,
				new Intent().putExtra("GameType", "2").putExtra("GameTitle", "Blue Lantern")).setup().get());
	}

	@Test
	public void rankingTabsLoadTheTopList() throws Exception {
		// The GameType "action" flows both to the header text and, through the TOTAL tab's intent,
		// to that tab's list.
		HotGameActivity hot = Robolectric.buildActivity(HotGameActivity.class,
				new Intent().putExtra("GameType", "action")).setup().get();
		assertEquals("action", ((TextView) hot.findViewById(R.id.easygame_textTopGame)).getText().toString());
		((RadioButton) hot.findViewById(R.id.easygame_radio_button_order)).setChecked(true);
		assertEquals("TOTAL", hot.getTabHost().getCurrentTabTag());

		// Each tag yields its own list class: DAY gives game mode 1, WEEK gives mode 2, and TOTAL
		// carries the host's GameType.
		assertEquals(1, loadTab(hot, "DAY", RankCommendGameActivity.class).getGameMode());
		assertEquals(2, loadTab(hot, "WEEK", RankUpdateGameActivity.class).getGameMode());
		RankPaihangGameActivity total = loadTab(hot, "TOTAL", RankPaihangGameActivity.class);
		assertEquals("action", total.getGameType());
		// The header's back view finishes the host.
		hot.findViewById(R.id.easygame_back_ground_top_back).performClick();
		assertTrue(hot.isFinishing());
	}

	@Test
	public void vendorGamesListedAndBackCloses() throws Exception {
		VendorGameListActivity vendor = openVendor();
		assertEquals("Blue Lantern", ((TextView) vendor.findViewById(R.id.easygame_vendor_textTopGame)).getText().toString());
		// Row 0 is the vendor's first game, "Block Stack", which the detail test below also opens.
		assertEquals("Block Stack", ((com.renrivio.easyplay.model.Application) vendor.getListAdapter().getItem(0)).getAppName());
		vendor.findViewById(R.id.easygame_vendor_ground_top_back).performClick();
		assertTrue(vendor.isFinishing());
	}

	@Test
	public void detailShowsExtrasAndStartsDownload() throws Exception {
		VendorGameListActivity vendor = openVendor();
		// Clicking row 0 makes the list start GameDetailActivity; the started intent is then
		// reused to build the detail screen, so it sees the same extras.
		vendor.getListView().performItemClick(null, 0, 0);
		Intent intent = shadowOf(vendor).getNextStartedActivity();
		GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
		assertEquals("Block Stack", ((TextView) detail.findViewById(R.id.easygame_item_title)).getText().toString());
		// Only "0.2" has to appear, so units or wording around the size may change.
		assertTrue(((TextView) detail.findViewById(R.id.easygame_item_size_info)).getText().toString().contains("0.2"));
		assertEquals("Stack falling blocks & clear the rows.", ((TextView) detail.findViewById(R.id.easygame_item_info)).getText().toString());
		// The detail's grid holds a single item for this game.
		assertEquals(1, ((android.widget.GridView) detail.findViewById(R.id.easygame_gridview)).getAdapter().getCount());

		TextView button = (TextView) detail.findViewById(R.id.easygame_item_download_btn);
		// Before any download the button reads down_free; after the click it must read something
		// else.
		assertEquals(detail.getString(R.string.easygame_down_free), button.getText().toString());
		button.performClick();
		// Draining the main looper runs what the click posted, so the download record exists
		// before it is looked up by its file name, app2.apk.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(MultiDownloadService.getDownloadInfoByName("app2.apk"));
		// downloading, or already done: the button follows the record
		assertFalse(detail.getString(R.string.easygame_down_free).equals(button.getText().toString()));
	}

	@Test
	public void settingsUpdateWithAndWithoutNewerVersion() throws Exception {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// No newer version: the installed code is above the server's 2 and 1. MyApplication is a
		// singleton that never clears hasNewVersion (a test elsewhere in this JVM may have set it),
		// so the check without one goes first, from a fresh start.
		java.lang.reflect.Field flag = MyApplication.class.getDeclaredField("hasNewVersion");
		flag.setAccessible(true);
		flag.set(MyApplication.getInstance(), false);
		// versionCode 100 lies above both versions the server lists, 2 and 1, so only the "latest"
		// toast may follow.
		shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionCode = 100;
		settings.findViewById(R.id.easygame_rlUpdate).performClick();
		String latest = settings.getString(R.string.easygame_update_latest);
		// The check answers off the main thread, so the toast is polled for.
		waitFor(() -> latest.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(latest, ShadowToast.getTextOfLatestToast());

		// 1 installed: 2.0 is offered, though the shipped 1.0 is listed after it
		shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionCode = 1;
		settings.findViewById(R.id.easygame_rlUpdate).performClick();
		// With versionCode 1 the check shows an AlertDialog whose message carries the notes of the
		// offered 2.0.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("New rankings page"));
		// Confirming starts the update's download; its start toast and then its success toast are
		// awaited.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String started = settings.getString(R.string.easygame_download_start);
		waitFor(() -> started.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(started, ShadowToast.getTextOfLatestToast());
		// the update's thread, too, ends before the test does
		String done = settings.getString(R.string.easygame_download_success);
		waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void addedColumnShowsOnMainThirdPage() throws Exception {
		// addTopListActivity hosts the COLUME_ADD tab, whose rows are GameItem objects keyed by
		// type.
		addTopListActivity add = Robolectric.buildActivity(addTopListActivity.class).setup().get();
		RankAddColumeGameActivity columns = loadTab(add, "COLUME_ADD", RankAddColumeGameActivity.class);
		// Row order is not assumed: the loop scans forward until it finds the row typed "Speed
		// fans".
		int row = 0;
		while (!"Speed fans".equals(((RankAddGamesActivity.GameItem) columns.getListAdapter().getItem(row)).type)) {
			row++;
		}
		// getView builds a standalone row, so its add button can be clicked without the list ever
		// being laid out.
		android.view.View view = columns.getListAdapter().getView(row, null, columns.getListView());
		view.findViewById(R.id.easygame_item_add_btn).performClick();

		// A fresh MainActivity reads the columns back, so its tile shows only if the add was
		// stored.
		Robolectric.buildActivity(MainActivity.class).setup();
		// Main tiles fill in asynchronously, so this polls before asserting.
		waitFor(() -> hasTile("Speed fans"));
		assertTrue(hasTile("Speed fans"));
	}

	private static boolean hasTile(String caption) {
		// localGameViews is static and may hold null slots, which are skipped.
		for (ImageViewWithText tile : MainActivity.localGameViews) {
			// Child 1 of each tile is the TextView holding its caption.
			if (tile != null && caption.equals(((TextView) tile.getChildAt(1)).getText().toString())) {
				return true;
			}
		}
		return false;
	}
}
