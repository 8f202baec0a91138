package com.renrivio.easyplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import com.privaria.project.gamenews.util.HttpPostUtils;
import com.renrivio.easyplay.model.Application;
import com.renrivio.easyplay.model.DownloadRecord;
import com.renrivio.easyplay.model.Picture;
import com.renrivio.easyplay.stub.EasyPlayServer;
import com.renrivio.rpc.Envelope;
import com.renrivio.xmpprpc.RpcIQProvider;
import com.renrivio.xmpprpc.RpcPacket;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class EasyPlayServiceTest {
	EasyPlayService service;

	@Before
	public void setUp() throws Exception {
		EasyPlayServer.start();
		service = EasyPlayService.getEasyPlayService();
	}

	/**
	 * Reduces a result list to its ids, so a whole ordering can be compared as one string such as
	 * "[1, 3, 7]".
	 */
	static List<Integer> ids(List<Application> apps) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Application app : apps) {
			ids.add(app.getId());
		}
		return ids;
	}

	@Test
	public void callsComeBackWithTheirResultTypes() {
		assertEquals(4, service.getSuppliers().size());
		assertEquals("Block Stack", service.getApplication(2).getAppName());
		assertEquals("Jewel Swap", service.getRecommend(101).getRecApplication3().getAppName());
		HashMap<String, Boolean> apps = new HashMap<String, Boolean>();
		apps.put("com.example.jewelswap", false);
		apps.put("com.example.unknown", true);
		HashMap<String, Boolean> included = service.isAppsInclude(apps);
		assertTrue(included.get("com.example.jewelswap"));
		// assertEquals with Boolean.FALSE also fails when the key is missing; an assertTrue on the
		// first key would throw on null instead.
		assertEquals(Boolean.FALSE, included.get("com.example.unknown"));
		assertEquals(5, service.getPageVersion(2));
		// Catalogue matches the trimmed, lower-cased keyword as a substring of each lower-cased
		// app name, so "RA" finds any name containing "ra".
		assertEquals("[1, 3, 7]", ids(service.getAppsByKeyword("RA")).toString());
		assertEquals(0, service.getAppsByKeyword("no such game").size());
	}

	@Test
	public void rankingsFollowDownloadRecords() {
		assertEquals("[2, 5, 9]", ids(service.getDayTopNList("puzzle", 0, 0)).toString());
		DownloadRecord record = new DownloadRecord();
		record.setAppId(9);
		service.addDownloadRecord(record);
		// The second record for app 9 returns its all-time count of 2, so the data file must hold
		// no downloads of app 9.
		assertEquals(2, service.addDownloadRecord(record));
		record.setAppId(5);
		// Three days back falls outside the one-day window but inside the seven-day one, so app 5
		// gains only in the weekly list: the day list becomes [9, 2, 5] and the week list [9, 5].
		record.setDownloadTime(new Date(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L));
		service.addDownloadRecord(record);
		assertEquals("[9, 2, 5]", ids(service.getDayTopNList("puzzle", 0, 0)).toString());
		// nums 2 keeps the first two entries; nums 0, as in the day list, keeps all.
		assertEquals("[9, 5]", ids(service.getWeekTopNList("puzzle", 0, 2)).toString());
	}

	@Test
	public void emptyElementsOfAReplyKeepTheirPlace() throws Exception {
		Application app = new Application();
		app.setPics(new ArrayList<Picture>()); // an app without screenshots: <pics/>
		// A null parameter and an empty picture list are the values that must come back in their
		// places.
		Envelope env = new Envelope("getAdviseApps", new Object[] { null, 0, 10 }); // <null/>
		env.result = app;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(new RpcPacket(env).getChildElementXML()));
		parser.next();
		Envelope back = ((RpcPacket) new RpcIQProvider().parseIQ(parser)).getEnvelope();
		assertEquals(Arrays.asList(null, 0, 10), Arrays.asList(back.params));
		assertEquals(0, ((Application) back.result).getPics().size());
	}

	@Test
	public void firstStartCountsAnInstall() throws Exception {
		// Reads the counter first, since the shared server may already hold posts; a GET on that
		// path answers the current count.
		int before = EasyPlayServer.postCount("/userstatnew/installcount.php");
		assertTrue(HttpPostUtils.startCounts(RuntimeEnvironment.getApplication(), null));
		assertEquals(before + 1, EasyPlayServer.postCount("/userstatnew/installcount.php"));
	}
}
