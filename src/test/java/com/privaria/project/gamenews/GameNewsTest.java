/*
 * Robolectric tests of the news screen and of sharing. GameNewsActivity unpacks its web files into
 * the files directory once, loads NEWS_PAGE in its appView, posts counts to two server endpoints
 * and answers calls to GameNewsPlugin. FenxiangActivity must toast when no share target it accepts
 * is installed.
 */
package com.privaria.project.gamenews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.privaria.project.gamenews.ui.FenxiangActivity;
import com.privaria.project.gamenews.ui.GameNewsActivity;
import com.renrivio.easyplay.stub.EasyPlayServer;

import java.io.File;

import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameNewsTest {
	static final String NEWS_PAGE = "file:///android_asset/web/gameNews_v11.html";

	/** Starts the news page and waits for its thread to load the news (after unpacking). */
	private static GameNewsActivity startNews() throws Exception {
		GameNewsActivity news = Robolectric.buildActivity(GameNewsActivity.class).setup().get();
		// Loading happens on a background thread after unpacking, so this polls up to 200 × 25 ms
		// for the page URL.
		for (int i = 0; i < 200 && !NEWS_PAGE.equals(shadowOf(news.appView).getLastLoadedUrl()); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return news;
	}

	private static int countPosts() throws Exception {
		// The sum of posts the server has counted on both endpoints.
		return EasyPlayServer.postCount("/userstatnew/installcount.php") + EasyPlayServer.postCount("/userstatnew/startcount.php");
	}

	@Test
	public void newsPageUnpacksOncePostsCountsAndAnswersPlugin() throws Exception {
		EasyPlayServer.start();
		// Taken as a baseline, since earlier tests in this run may already have posted.
		int posts = countPosts();
		GameNewsActivity news = startNews();
		assertEquals(NEWS_PAGE, shadowOf(news.appView).getLastLoadedUrl());
		File files = news.getFilesDir();
		// After the first start the marker file webcc exists beside the unpacked files.
		assertTrue(new File(files, "webcc").isFile());
		File css = new File(files, "css/news.css");
		assertTrue(css.delete());
		// With webcc present the second start must not unpack again, so the deleted css stays
		// gone.
		startNews();
		assertFalse(css.exists());
		// The two starts together must add exactly two posts, polled for up to 5 s.
		for (int i = 0; i < 100 && countPosts() < posts + 2; i++) {
			Thread.sleep(50);
		}
		assertEquals(posts + 2, countPosts());

		// The plugin's "test" action with argument "news" must answer OK synchronously.
		PluginResult result = news.getPlugin("GameNewsPlugin").execute("test", new JSONArray("[\"news\"]"), "cb1");
		assertEquals(PluginResult.Status.OK, result.getStatus());
	}

	@Test
	public void shareWithoutWeiboShowsToast() {
		// Only a mail app resolves a text/plain ACTION_SEND, so FenxiangActivity finds no target
		// it accepts and shows the toast.
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.packageName = "com.example.mail";
		mail.activityInfo.name = "com.example.mail.Compose";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
		Robolectric.buildActivity(FenxiangActivity.class).setup();
		assertEquals("Can't find share component to share", ShadowToast.getTextOfLatestToast());
	}
}
