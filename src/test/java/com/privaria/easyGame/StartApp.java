/*
 * Starts the server replacement, builds MainActivity, waits until it has stored a vendor version,
 * then prints one line per page of the main flipper listing what each tile shows.
 */
package com.privaria.easyGame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privaria.easyGame.activity.MainActivity;
import com.privaria.easyGame.utils.GameInfor;
import com.privaria.game12082712.R;
import com.renrivio.easyplay.stub.EasyPlayServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches MainActivity under Robolectric against the EasyPlay
 * server replacement and prints what its first screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		EasyPlayServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewFlipper flipper = main.findViewById(R.id.easygame_vfMain);
		// Polls up to 200 times, 50 ms apart (about 10 seconds), running posted main-thread work
		// each round until the mainvendorver preference becomes non-zero. If it never does, the
		// method carries on and prints whatever is there.
		for (int i = 0; i < 200 && main.getSharedPreferences("default_list", 0).getInt("mainvendorver", 0) == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// The extra half second and idle let views built after the version was stored reach the
		// screen before they are counted.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== MainActivity: " + flipper.getChildCount() + " pages, showing page "
				+ (flipper.getDisplayedChild() + 1) + " (title easygame_main_title_first)");
		int[] pages = { R.id.easygame_first_vfMain, R.id.easygame_second_vfMain, R.id.easygame_third_vfMain };
		for (int p = 0; p < pages.length; p++) {
			// Each page keeps its tiles in the first child of the view found by that page's id.
			ViewGroup tiles = (ViewGroup) ((ViewGroup) flipper.getChildAt(p).findViewById(pages[p])).getChildAt(0);
			StringBuilder line = new StringBuilder("page " + (p + 1) + ": " + tiles.getChildCount() + " tiles");
			for (int t = 0; t < tiles.getChildCount(); t++) {
				// Builds text such as "page 2: 3 tiles [a, b, c]": " [" before the first tile and
				// ", " before the others.
				line.append(t == 0 ? " [" : ", ").append(describe(main, tiles.getChildAt(t), p, t));
			}
			System.out.println(line.append(tiles.getChildCount() > 0 ? "]" : ""));
		}
		System.out.println("buttons: top background (host game), Search, Downloads, Settings, More; Add on page 3");
	}

	/**
	 * Names a tile. On page 1 the first two tiles are fixed, and tile n from 2 onward is entry n-2
	 * of the stored maingamejson list, so tile 3 is the second game. On other pages the tile's
	 * second child holds its caption.
	 */
	private static String describe(MainActivity main, View tile, int page, int index) {
		if (page == 0 && index == 0) {
			return "My games";
		} else if (page == 0 && index == 1) {
			return "News";
		} else if (page == 0) {
			List<GameInfor> games = new Gson().fromJson(main.getSharedPreferences("default_list", 0)
					.getString("maingamejson", "[]"), new TypeToken<List<GameInfor>>() {}.getType());
			return "game " + games.get(index - 2).GetGameName();
		}
		TextView caption = (TextView) ((ViewGroup) tile).getChildAt(1);
		return caption.getText().toString();
	}
}
