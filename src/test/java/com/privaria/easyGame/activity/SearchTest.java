/*
 * Robolectric tests of the search screens: keyword search in GuesslikeActivity, the guess-word
 * tiles of Guessliketab1Activity, and the hot-word list of Guessliketab2HotWordActvity, which runs
 * its search inside the host. GuesslikeActivity keeps its search field, results list, result text,
 * result data and tab host in static fields, which the tests read directly instead of looking
 * views up. Expected counts come from EasyPlayService asking the same server for the same keyword,
 * so the tests hold for whatever data that server returns.
 */
package com.privaria.easyGame.activity;

import static com.privaria.easyGame.activity.MainActivityTest.started;
import static com.privaria.easyGame.activity.MainActivityTest.tap;
import static com.privaria.easyGame.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privaria.easyGame.utils.MyApplication;
import com.privaria.game12082712.R;
import com.renrivio.easyplay.EasyPlayService;
import com.renrivio.easyplay.model.Application;
import com.renrivio.easyplay.model.SearchKey;
import com.renrivio.easyplay.stub.EasyPlayServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() throws Exception {
		// Started first, since every screen here fetches its words or results from this server.
		EasyPlayServer.start();
		// Set as MainActivity would set it, so resource lookups by name resolve in the
		// game12082712 package.
		MyApplication.classPrefix = "com.privaria.game12082712.R";
	}

	@Test
	public void keywordSearchListsTheHitsAndOpensTheirDetail() throws Exception {
		GuesslikeActivity search = Robolectric.buildActivity(GuesslikeActivity.class).setup().get();
		// The query goes into the static field, and the button with id easygame_serach runs the
		// search.
		GuesslikeActivity.searchEditText.setText("racer");
		search.findViewById(R.id.easygame_serach).performClick();
		// Results arrive from a background thread, so the adapter is polled for.
		waitFor(() -> GuesslikeActivity.searchListView.getAdapter() != null);
		// The same query made through the service gives the count the list must match; the result
		// text must mention that number too.
		int hits = EasyPlayService.getEasyPlayService().getAppsByKeyword("racer").size();
		assertTrue(hits > 0);
		assertEquals(hits, GuesslikeActivity.searchListView.getAdapter().getCount());
		assertEquals(View.VISIBLE, search.findViewById(R.id.easygame_llsearchlist).getVisibility());
		assertTrue(GuesslikeActivity.searchResultText.getText().toString().contains(String.valueOf(hits)));
		// a second search has its answer but has not shown it yet: a tap opens the row it taps
		List<Application> shown = GuesslikeActivity.searchResults;
		GuesslikeActivity.searchEditText.setText("jewel");
		search.findViewById(R.id.easygame_serach).performClick();
		// Waits up to 200 × 25 ms, about 5 s, for searchResults to be replaced by the "jewel"
		// answer while the list still shows "racer".
		for (int i = 0; i < 200 && GuesslikeActivity.searchResults == shown; i++) {
			Thread.sleep(25);
		}
		// Row 0 must open the first hit of the shown "racer" list, not of the newer answer.
		shadowOf(GuesslikeActivity.searchListView).performItemClick(0);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(shown.get(0).getAppName(), detail.getStringExtra("appName"));
		// The two tabs are labelled from the guess_you_like and hot_word strings.
		assertEquals(search.getString(R.string.easygame_guess_you_like),
				shadowOf(shadowOf(GuesslikeActivity.tabHost).getSpecByTag("tab1")).getIndicatorLabel());
		assertEquals(search.getString(R.string.easygame_hot_word),
				shadowOf(shadowOf(GuesslikeActivity.tabHost).getSpecByTag("tab2")).getIndicatorLabel());
	}

	@Test
	public void guessWordsShowInTheirColoursAndOpenTheirGame() throws Exception {
		Guessliketab1Activity guess = Robolectric.buildActivity(Guessliketab1Activity.class).setup().get();
		RelativeLayout words = guess.findViewById(R.id.easygame_rlGuessLike);
		// Words are added to the layout asynchronously, so the test waits for the first one.
		waitFor(() -> words.getChildCount() > 0);
		TextView word = (TextView) words.getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// ACTION_DOWN at (1,1) must give the word an easygame_blue background; the matching
		// ACTION_UP then starts GameDetailActivity.
		word.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(guess.getResources().getColor(R.color.easygame_blue),
				((ColorDrawable) word.getBackground()).getColor());
		word.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(GameDetailActivity.class.getName(), started(guess));
	}

	@Test
	public void hotWordSearchesAndShowsTheResultsInTheHost() throws Exception {
		GuesslikeActivity host = Robolectric.buildActivity(GuesslikeActivity.class).setup().get();
		// embedded places the hot-word list inside the host, so a click on it can fill the host's
		// search field and results.
		Guessliketab2HotWordActvity hot = MainActivityTest.embedded(Guessliketab2HotWordActvity.class, host);
		waitFor(() -> hot.getListAdapter() != null);
		List<SearchKey> keys = EasyPlayService.getEasyPlayService().getDefaultSearchKeyWords();
		// One row per default search keyword the service returns.
		assertEquals(keys.size(), hot.getListAdapter().getCount());
		// Tapping row 0 fills the host's search field with that keyword, hides the tab host and
		// lists the keyword's hits.
		shadowOf(hot.getListView()).performItemClick(0);
		waitFor(() -> GuesslikeActivity.searchListView.getAdapter() != null);
		assertEquals(keys.get(0).getKeyWord(), GuesslikeActivity.searchEditText.getText().toString());
		assertEquals(View.GONE, GuesslikeActivity.tabHost.getVisibility());
		assertEquals(EasyPlayService.getEasyPlayService().getAppsByKeyword(keys.get(0).getKeyWord()).size(),
				GuesslikeActivity.searchListView.getAdapter().getCount());

		// a failed fetch of the words closes the spinner
		EasyPlayServer.failing = true;
		// The finally block resets failing, so later tests get answers again.
		try {
			Guessliketab2HotWordActvity failed = MainActivityTest.embedded(Guessliketab2HotWordActvity.class, host);
			// Starting the activity shows a spinner; when the fetch fails it must be dismissed and
			// the list left without an adapter.
			Dialog spinner = ShadowDialog.getLatestDialog();
			waitFor(() -> !spinner.isShowing());
			assertNull(failed.getListAdapter());
		} finally {
			EasyPlayServer.failing = false;
		}
	}
}
