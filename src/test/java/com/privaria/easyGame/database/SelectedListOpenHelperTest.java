/*
 * Checks that SelectedListOpenHelper.onUpgrade from version 1 to 2 rebuilds its tables: a row put
 * into GameDownloadList beforehand is gone afterwards, and TopList exists again and is empty.
 */
package com.privaria.easyGame.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectedListOpenHelperTest {

	@Test
	public void upgradeOfAnInstalledDatabaseMakesEveryTableAgain() {
		SelectedListOpenHelper helper = new SelectedListOpenHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues row = new ContentValues();
		row.put("package_name", "com.example.notagame");
		// Only package_name is set; the insert needs nothing more for the row to exist before the
		// upgrade.
		db.insert("GameDownloadList", null, row);
		helper.onUpgrade(db, 1, 2);
		// queryNumEntries throws on a missing table, so these counts also show that both tables
		// were made again.
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "GameDownloadList"));
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "TopList"));
		helper.close();
	}
}
