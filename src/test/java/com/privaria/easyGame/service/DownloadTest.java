/*
 * Robolectric tests of MultiDownloadService against files served below the easyplay.web system
 * property: finishing, pausing and resuming from disk, queueing a third download, failure, the
 * manager lists and deletion, the install prompt on MainActivity, row icons, storage removal and
 * the first-run EasyPlay download. start() queues an apk by name with a fixed icon and size,
 * waitFor() polls the service's record while draining the main looper, and file() names where the
 * finished bytes land. setUp launches the service and tearDown pauses every download, because
 * records in the service are static and would otherwise carry into the next test.
 */
package com.privaria.easyGame.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.privaria.easyGame.activity.DownloadBaseListActivity;
import com.privaria.easyGame.activity.MainActivity;
import com.privaria.easyGame.activity.RankDloadCurrentActivity;
import com.privaria.easyGame.activity.RankDloadDoneActivity;
import com.privaria.easyGame.database.DownloadDatabase.DownloadInfo;
import com.privaria.easyGame.utils.DownloadEvents;
import com.privaria.easyGame.utils.MyApplication;
import com.privaria.game12082712.R;
import com.renrivio.easyplay.stub.EasyPlayServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * Base URL of the served files; apks lie under apk/ and pictures under pic/.
	 */
	static final String WEB = System.getProperty("easyplay.web") + "/EasyPlay/";
	Application app;
	/**
	 * Filled by the listener in downloadFinishesAndAnnouncesIt, each entry tagged with whether it
	 * ran on the main looper.
	 */
	final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		EasyPlayServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		MyApplication.classPrefix = app.getPackageName() + ".R"; // as MainActivity.onCreate sets it
		MultiDownloadService.launch(app);
	}

	@After
	public void tearDown() {
		MultiDownloadService.pauseAll(app);
	}

	static void start(String apk, boolean fresh) {
		// Every download shares id 1, size "0.3" and the app1.png icon. With fresh false the
		// service carries on from the bytes already on disk, as
		// pausedDownloadResumesFromTheBytesOnDisk shows.
		MultiDownloadService.startDownload(1, apk, WEB + "apk/" + apk, apk, WEB + "pic/app1.png", "0.3", "com.example." + apk, fresh);
	}

	static DownloadInfo waitFor(String apk, int state, int progressAbove) throws Exception {
		DownloadInfo info = null;
		// Up to 400 passes of 25 ms, about 10 s, each draining the main looper so posted state
		// changes land before the record is read.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			info = MultiDownloadService.getDownloadInfoByName(apk);
			// Passing -1 as progressAbove accepts a record still at progress 0, as the failure
			// test does.
			if (info != null && info.state == state && info.progress > progressAbove) {
				break;
			}
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// A state never reached fails here with the last state seen.
		assertEquals(state, info.state);
		return info;
	}

	static File file(String apk) {
		return new File(Environment.getExternalStorageDirectory(), "EasyVideo/download/" + apk);
	}

	static byte[] fetch(String url) throws Exception {
		// The served bytes are fetched directly to compare with what the service saved.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void downloadFinishesAndAnnouncesIt() throws Exception {
		MultiDownloadService.setListener(new DownloadEvents.DownloadListener() {
			void add(String e) {
				// The expected "starttrue" and "finish app1.apktrue" mean both callbacks must run
				// on the main looper.
				events.add(e + (Looper.myLooper() == Looper.getMainLooper()));
			}
			public void onDownloadStart(String name) { add("start"); }
			public void onDownloadUpdate(String name, int progress) { }
			public void onDownloadPause(String name, long position) { }
			public void onDownloadFinish(String name) { add("finish " + name); }
			public void onDownloadError(String name) { add("error"); }
			public void onDownloadReset() { }
		});
		start("app1.apk", true);
		// State 4 is where the file is complete: progress 100 and the bytes equal the served ones.
		assertEquals(100, waitFor("app1.apk", 4, 0).progress);
		assertArrayEquals(fetch(WEB + "apk/app1.apk"), Files.readAllBytes(file("app1.apk").toPath()));
		assertEquals("[starttrue, finish app1.apktrue]", events.toString());
		// The first broadcast sent is the ApkDownload action naming the finished apk.
		Intent sent = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("android.intent.action.ApkDownload", sent.getAction());
		assertEquals("app1.apk", sent.getStringExtra("apkname"));
	}

	@Test
	public void pausedDownloadResumesFromTheBytesOnDisk() throws Exception {
		start("app3.apk", true);
		// Waits for progress above 10, so the file holds bytes before the pause.
		waitFor("app3.apk", 1, 10);
		MultiDownloadService.stopDownload("app3.apk");
		assertEquals(3, waitFor("app3.apk", 3, 0).state);
		byte[] part = Files.readAllBytes(file("app3.apk").toPath());
		part[0] ^= 1; // a resumed download keeps this byte, a restarted one rewrites it
		Files.write(file("app3.apk").toPath(), part);
		start("app3.apk", false);
		waitFor("app3.apk", 4, 0);
		byte[] full = fetch(WEB + "apk/app3.apk");
		// The same bit is flipped in the expected bytes, so equality holds only if the resumed
		// download kept the first byte.
		full[0] ^= 1;
		assertArrayEquals(full, Files.readAllBytes(file("app3.apk").toPath()));
	}

	@Test
	public void thirdDownloadWaitsForAFreeSlot() throws Exception {
		// With two downloads running, the third is held in state 2; stopping one moves it to state
		// 1 at once, with no wait needed.
		start("app3.apk", true);
		start("app10.apk", true);
		start("app6.apk", true);
		assertEquals(2, MultiDownloadService.getDownloadInfoByName("app6.apk").state);
		MultiDownloadService.stopDownload("app3.apk");
		assertEquals(1, MultiDownloadService.getDownloadInfoByName("app6.apk").state);
	}

	@Test
	public void failingUrlEndsInState5() throws Exception {
		// No file of this name is served, so the record must end in state 5.
		start("missing.apk", true);
		waitFor("missing.apk", 5, -1);
	}

	@Test
	public void managerListsAndDeletes() throws Exception {
		DownloadBaseListActivity current = Robolectric.buildActivity(RankDloadCurrentActivity.class).setup().get();
		start("app1.apk", true);
		// app1 is stopped at once while app3 keeps running, giving two rows after the reload.
		MultiDownloadService.stopDownload("app1.apk");
		start("app3.apk", true);
		current.reloadItems();
		assertEquals(2, current.getListAdapter().getCount());
		// Menu item id 1 on list position 1 opens a confirm dialog; the asserts below expect app1
		// deleted and app3 kept in the done list.
		current.onContextItemSelected(new RoboMenuItem(1) {
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 1, 1);
			}
		});
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		waitFor("app3.apk", 4, 0); // its end reloads the list under the open dialog: app1 moves up
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, current.getListAdapter().getCount());
		assertNull(MultiDownloadService.getDownloadInfoByName("app1.apk"));
		RankDloadDoneActivity done = Robolectric.buildActivity(RankDloadDoneActivity.class).setup().get();
		assertEquals("app3.apk", ((DownloadInfo) done.getListAdapter().getItem(0)).apkName);
	}

	@Test
	public void rowWhoseRecordIsGoneStartsAfresh() throws Exception {
		start("app3.apk", true);
		MultiDownloadService.stopDownload("app3.apk");
		DownloadBaseListActivity current = Robolectric.buildActivity(RankDloadCurrentActivity.class).setup().get();
		MultiDownloadService.removeDownload("app3.apk"); // elsewhere, before this list reloads
		// The row is built from data loaded before the removal, so its button meets a record that
		// no longer exists and must make a new one.
		View row = current.getListAdapter().getView(0, null, current.getListView());
		row.findViewById(R.id.easygame_item_download_btn).performClick();
		assertNotNull(MultiDownloadService.getDownloadInfoByName("app3.apk"));
	}

	@Test
	public void finishedDownloadAsksTheHomeToInstallIt() throws Exception {
		// MainActivity is started first, so it is present when the download finishes and can show
		// the install prompt.
		MainActivity main = startMain();
		start("app1.apk", true);
		waitFor("app1.apk", 4, 0);
		AlertDialog prompt = null;
		// Several dialogs may be showing, so the prompt is picked by its exact message naming
		// app1.apk.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && "app1.apk 是否安装?".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
				prompt = (AlertDialog) d;
			}
		}
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming starts a VIEW intent on the saved file's URI.
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(file("app1.apk")), install.getData());
	}

	@Test
	public void rowIconComesFromThePictureServer() throws Exception {
		start("app1.apk", true);
		waitFor("app1.apk", 4, 0);
		ListView list = Robolectric.buildActivity(RankDloadDoneActivity.class).setup().get().getListView();
		// Each row's icon view is tagged with its picture URL, which finds it here.
		ImageView icon = list.findViewWithTag(WEB + "pic/app1.png");
		Drawable loaded = null;
		// Polls until the helper returns a drawable and the icon shows that very object, within
		// 200 × 25 ms.
		for (int i = 0; i < 200 && (loaded == null || icon.getDrawable() != loaded); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			loaded = MultiDownloadService.getHelper().loadDrawable(null, WEB + "pic/app1.png", (v, d, u) -> { });
		}
		assertNotNull(loaded);
		assertSame(loaded, icon.getDrawable());
	}

	static MainActivity startMain() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void storageRemovedPausesDownloads() throws Exception {
		startMain();
		start("app3.apk", true);
		waitFor("app3.apk", 1, 0);
		// startMain ran first, so its handling of this removal broadcast is what pauses the
		// running download into state 3.
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.parse("file:///mnt/sdcard")));
		waitFor("app3.apk", 3, 0);
	}

	@Test
	public void firstRunPromptDownloadsAndInstallsEasyPlay() throws Exception {
		MainActivity main = startMain();
		// The prompt text is looked up by name, through the resource prefix set in setUp.
		String prompt = app.getString(MyApplication.getResourceId("string", "easygame_query_download_normal"));
		// Up to 10 s for the latest dialog to be the AlertDialog with this prompt.
		for (int i = 0; i < 400 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& prompt.equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString())); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent install = null;
		// After confirming, waits up to 10 s for the install intent; the download runs first.
		for (int i = 0; i < 400 && install == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(main).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installed package's file must exist with some bytes.
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}
}
