package com.renrivio.easyplay.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.renrivio.easyplay.model.Advertisement;
import com.renrivio.easyplay.model.AppPlayRecord;
import com.renrivio.easyplay.model.AppType;
import com.renrivio.easyplay.model.Application;
import com.renrivio.easyplay.model.DownloadRecord;
import com.renrivio.easyplay.model.GuessYouLike;
import com.renrivio.easyplay.model.Picture;
import com.renrivio.easyplay.model.Recommend;
import com.renrivio.easyplay.model.SearchKey;
import com.renrivio.easyplay.model.Supplier;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the EasyPlay server stand-in: the catalogue read from the data file and one public
 * method per EasyPlayService RPC (same name and parameters), each computed from that data and
 * from the records the clients add.
 */
public class Catalogue {
	private static final long DAY = 24L * 60 * 60 * 1000;

	static class AppData {
		int id;
		String appName, packageName, apk, pic, recIcon, size, comment, type, date;
		List<String> pics;
		int supplier;
		boolean home, advised;
	}

	static class SupplierData {
		int id;
		String name, bigIcon;
	}

	static class TypeData {
		int id;
		String type, icon, bigIcon;
	}

	static class RecommendData {
		int id;
		String recName, icon, bigIcon, date, channelVersion;
		List<String> adverPics;
		List<Integer> recApps, apps;
		int setupDefault, subscribeEnable;
	}

	static class AdverData {
		int id, app, supplier, position;
		List<String> pics;
		String adverUrl;
	}

	static class KeyData {
		int id, keySearchNum, manuCtrl;
		String keyWord, status, date;
	}

	static class GuessData {
		String keyWord;
		int app;
	}

	static class HistoryData {
		int app, daysAgo, count;
	}

	static class Data {
		Map<String, Integer> pageVersions;
		List<SupplierData> suppliers;
		List<TypeData> appTypes;
		List<AppData> apps;
		List<RecommendData> recommends;
		List<AdverData> advertisements;
		List<KeyData> searchKeys;
		List<GuessData> guesses;
		int guessesShown;
		List<HistoryData> downloadHistory;
		JsonArray versions;
		String easyPlayApkSize, downloadApkSize;
	}

	private final Data data;
	private final String web;
	private final Set<String> pictures = new HashSet<String>();
	private final List<long[]> downloads = new ArrayList<long[]>();
	private final List<AppPlayRecord> plays = new ArrayList<AppPlayRecord>();
	private final Map<Integer, Integer> clicks = new HashMap<Integer, Integer>();

	public Catalogue(String file, String web) throws Exception {
		try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(file)), StandardCharsets.UTF_8)) {
			data = new Gson().fromJson(in, Data.class);
		}
		this.web = web;
		long now = System.currentTimeMillis();
		for (HistoryData h : data.downloadHistory) {
			for (int i = 0; i < h.count; i++) {
				downloads.add(new long[] { h.app, now - h.daysAgo * DAY - 60000 });
			}
		}
		for (AppData a : data.apps) {
			pictures.add(a.pic);
			pictures.add(a.recIcon);
			pictures.addAll(a.pics);
		}
		for (SupplierData s : data.suppliers) {
			pictures.add(s.bigIcon);
		}
		for (TypeData t : data.appTypes) {
			pictures.add(t.icon);
			pictures.add(t.bigIcon);
		}
		for (RecommendData r : data.recommends) {
			pictures.add(r.icon);
			pictures.add(r.bigIcon);
			pictures.addAll(r.adverPics);
		}
		for (AdverData a : data.advertisements) {
			pictures.addAll(a.pics);
		}
	}

	// ---- what the web side serves

	boolean hasPicture(String name) {
		return pictures.contains(name);
	}

	/** Bytes of the APK named so, or -1 when no app ships it. */
	long apkSize(String name) {
		for (AppData a : data.apps) {
			if (a.apk.equals(name)) {
				return bytes(a.size);
			}
		}
		return -1;
	}

	long easyPlayApkSize() {
		return bytes(data.easyPlayApkSize);
	}

	long downloadApkSize() {
		return bytes(data.downloadApkSize);
	}

	String versionJson() {
		return data.versions.toString();
	}

	private static long bytes(String megabytes) {
		return (long) (Double.parseDouble(megabytes) * 1024 * 1024);
	}

	// ---- RPC dispatch

	/** Calls the public method named so with these parameters. */
	Object call(String methodName, Object[] params) throws Exception {
		Object[] args = params == null ? new Object[0] : params;
		for (Method m : Catalogue.class.getMethods()) {
			if (m.getName().equals(methodName) && m.getDeclaringClass() == Catalogue.class
					&& m.getParameterCount() == args.length) {
				synchronized (this) {
					return m.invoke(this, args);
				}
			}
		}
		throw new NoSuchMethodException(methodName);
	}

	// ---- the RPC methods

	public List<Advertisement> getAdvers(String phoneInfo) {
		return getAdvertisementsApps(0, 0);
	}

	public List<Advertisement> getAdvertisementsApps(int num, int index) {
		List<AdverData> ads = new ArrayList<AdverData>(data.advertisements);
		Collections.sort(ads, Comparator.comparingInt((AdverData a) -> a.position).thenComparingInt(a -> a.id));
		List<Advertisement> list = new ArrayList<Advertisement>();
		for (AdverData a : page(ads, index, num)) {
			Advertisement ad = new Advertisement();
			ad.setId(a.id);
			ad.setAppId(a.app);
			Application app = toApplication(app(a.app));
			ad.setApplication(app);
			ad.setAppIcon(app.getPic());
			ad.setAdverPics(pictures(a.pics));
			ad.setAdverUrl(web + a.adverUrl);
			ad.setAdverSupplier(a.supplier);
			ad.setSupplierName(supplier(a.supplier).name);
			ad.setPosition(a.position);
			list.add(ad);
		}
		return list;
	}

	public List<Application> getAdviseApps(String type, int offset, int nums) {
		List<AppData> apps = new ArrayList<AppData>();
		for (AppData a : ofType(type)) {
			if (a.advised) {
				apps.add(a);
			}
		}
		return toApplications(page(apps, offset, nums));
	}

	public List<Application> getLatestTopNList(String phoneInfo, int offset, int nums) {
		List<AppData> apps = ofType(phoneInfo);
		Collections.sort(apps, Comparator.comparing((AppData a) -> a.date).reversed().thenComparingInt(a -> a.id));
		return toApplications(page(apps, offset, nums));
	}

	public List<Application> getDayTopNList(String phoneInfo, int offset, int nums) {
		return ranking(phoneInfo, DAY, offset, nums);
	}

	public List<Application> getWeekTopNList(String phoneInfo, int offset, int nums) {
		return ranking(phoneInfo, 7 * DAY, offset, nums);
	}

	public List<Application> getTotalTopNList(String phoneInfo, int offset, int nums) {
		return ranking(phoneInfo, Long.MAX_VALUE, offset, nums);
	}

	public List<AppType> getAppTypeList() {
		List<AppType> list = new ArrayList<AppType>();
		for (TypeData t : data.appTypes) {
			list.add(appType(t.id, t.type, t.icon, t.bigIcon));
		}
		return list;
	}

	public List<AppType> getRecommendTypeList() {
		List<AppType> list = new ArrayList<AppType>();
		for (RecommendData r : data.recommends) {
			list.add(appType(r.id, r.recName, r.icon, r.bigIcon));
		}
		return list;
	}

	public List<GuessYouLike> getGuessYouLikeRandomList() {
		List<GuessData> guesses = new ArrayList<GuessData>(data.guesses);
		Collections.shuffle(guesses);
		return toGuesses(page(guesses, 0, data.guessesShown));
	}

	public List<GuessYouLike> getGuessYouLikeList(Integer start, Integer num) {
		return toGuesses(page(data.guesses, start, num));
	}

	/** Stores the record (no time means now) and answers the app's downloads so far. */
	public int addDownloadRecord(DownloadRecord record) {
		long time = record.getDownloadTime() == null ? System.currentTimeMillis() : record.getDownloadTime().getTime();
		downloads.add(new long[] { record.getAppId(), time });
		return downloadCount(record.getAppId(), Long.MAX_VALUE);
	}

	public int addAppPlayRecord(AppPlayRecord record) {
		plays.add(record);
		int count = 0;
		for (AppPlayRecord p : plays) {
			if (p.getAppId().equals(record.getAppId())) {
				count++;
			}
		}
		return count;
	}

	public int addAppClickRecord(int id) {
		Integer count = clicks.get(id);
		clicks.put(id, count == null ? 1 : count + 1);
		return clicks.get(id);
	}

	public List<Picture> getPicsByAppId(int appId) {
		AppData a = app(appId);
		return a == null ? new ArrayList<Picture>() : pictures(a.pics);
	}

	/** The home page apps; a non-zero appId leaves that app out, num 0 means all. */
	public List<Application> getAppAdvertisements(int appId, int num) {
		List<AppData> apps = new ArrayList<AppData>();
		for (AppData a : data.apps) {
			if (a.home && a.id != appId) {
				apps.add(a);
			}
		}
		return toApplications(page(apps, 0, num));
	}

	public List<Application> getAppsByKeyword(String keyword) {
		List<AppData> apps = new ArrayList<AppData>();
		String key = keyword == null ? "" : keyword.trim().toLowerCase();
		for (AppData a : data.apps) {
			if (key.length() > 0 && a.appName.toLowerCase().contains(key)) {
				apps.add(a);
			}
		}
		return toApplications(apps);
	}

	public Application getApplication(int appId) {
		return toApplication(app(appId));
	}

	/** The words the operators picked (manuCtrl 1), most searched first. */
	public List<SearchKey> getDefaultSearchKeyWords() {
		List<KeyData> keys = new ArrayList<KeyData>();
		for (KeyData k : data.searchKeys) {
			if (k.manuCtrl == 1) {
				keys.add(k);
			}
		}
		return toSearchKeys(keys, 0, 0);
	}

	public List<SearchKey> getSearchKeyWords(int num, int index) {
		return toSearchKeys(data.searchKeys, index, num);
	}

	public Recommend getRecommend(Integer id) throws Exception {
		for (RecommendData r : data.recommends) {
			if (id != null && r.id == id) {
				Recommend rec = new Recommend();
				rec.setId(r.id);
				rec.setRecName(r.recName);
				rec.setIcon(r.icon);
				rec.setBigIcon(r.bigIcon);
				rec.setSetupDefault(r.setupDefault);
				rec.setSubscribeEnable(r.subscribeEnable);
				rec.setCreateDate(date(r.date));
				rec.setChannelVersion(r.channelVersion);
				for (int i = 0; i < 3; i++) {
					Recommend.class.getMethod("setAdverPic" + (i + 1), String.class).invoke(rec, r.adverPics.get(i));
					Recommend.class.getMethod("setRecApp" + (i + 1), Integer.class).invoke(rec, r.recApps.get(i));
					Recommend.class.getMethod("setRecApplication" + (i + 1), Application.class)
							.invoke(rec, toApplication(app(r.recApps.get(i))));
				}
				for (int i = 0; i < r.apps.size() && i < 20; i++) {
					Recommend.class.getMethod("setApp" + (i + 1), Integer.class).invoke(rec, r.apps.get(i));
					Recommend.class.getMethod("setApplication" + (i + 1), Application.class)
							.invoke(rec, toApplication(app(r.apps.get(i))));
				}
				return rec;
			}
		}
		return null;
	}

	public List<Supplier> getSuppliers() {
		List<Supplier> list = new ArrayList<Supplier>();
		for (SupplierData s : data.suppliers) {
			Supplier supplier = new Supplier();
			supplier.setId(s.id);
			supplier.setName(s.name);
			supplier.setBigIcon(s.bigIcon);
			list.add(supplier);
		}
		return list;
	}

	public List<Application> getSupplierApps(int id) {
		List<AppData> apps = new ArrayList<AppData>();
		for (AppData a : data.apps) {
			if (a.supplier == id) {
				apps.add(a);
			}
		}
		return toApplications(apps);
	}

	/** 1 is the vendors page, 2 the games page; an unknown page has version 0. */
	public int getPageVersion(int type) {
		Integer version = data.pageVersions.get(String.valueOf(type));
		return version == null ? 0 : version;
	}

	public HashMap<String, Boolean> isAppsInclude(HashMap<String, Boolean> apps) {
		HashMap<String, Boolean> result = new HashMap<String, Boolean>();
		for (String packageName : apps.keySet()) {
			result.put(packageName, isAppInclude(packageName));
		}
		return result;
	}

	public boolean isAppInclude(String app) {
		for (AppData a : data.apps) {
			if (a.packageName.equals(app)) {
				return true;
			}
		}
		return false;
	}

	// ---- helpers

	/** Apps downloaded most within the window first, ties (and apps never downloaded) by id. */
	private List<Application> ranking(String type, long window, int offset, int nums) {
		List<AppData> apps = ofType(type);
		Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
		for (AppData a : apps) {
			counts.put(a.id, downloadCount(a.id, window));
		}
		Collections.sort(apps, Comparator.comparingInt((AppData a) -> -counts.get(a.id)).thenComparingInt(a -> a.id));
		return toApplications(page(apps, offset, nums));
	}

	private int downloadCount(int appId, long window) {
		long now = System.currentTimeMillis();
		int count = 0;
		for (long[] d : downloads) {
			if (d[0] == appId && now - d[1] <= window) {
				count++;
			}
		}
		return count;
	}

	/** The apps of the type named so (any case), or all apps when it names no type. */
	private List<AppData> ofType(String type) {
		boolean known = false;
		for (TypeData t : data.appTypes) {
			known |= t.type.equalsIgnoreCase(type);
		}
		List<AppData> apps = new ArrayList<AppData>();
		for (AppData a : data.apps) {
			if (!known || a.type.equalsIgnoreCase(type)) {
				apps.add(a);
			}
		}
		return apps;
	}

	/** count items from offset; a count of 0 (or none) means all of the rest. */
	private static <T> List<T> page(List<T> list, Integer offset, Integer count) {
		int from = offset == null ? 0 : Math.max(0, Math.min(offset, list.size()));
		int to = count == null || count <= 0 ? list.size() : Math.min(list.size(), from + count);
		return new ArrayList<T>(list.subList(from, to));
	}

	private AppData app(int id) {
		for (AppData a : data.apps) {
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	private SupplierData supplier(int id) {
		for (SupplierData s : data.suppliers) {
			if (s.id == id) {
				return s;
			}
		}
		return null;
	}

	private Application toApplication(AppData a) {
		if (a == null) {
			return null;
		}
		Application app = new Application();
		app.setId(a.id);
		app.setAppName(a.appName);
		app.setPackageName(a.packageName);
		app.setDownloadUrl(web + "/EasyPlay/apk/" + a.apk);
		app.setPic(a.pic);
		app.setRecIcon(a.recIcon);
		app.setSize(a.size);
		app.setComment(a.comment);
		app.setPics(pictures(a.pics));
		return app;
	}

	private List<Application> toApplications(List<AppData> apps) {
		List<Application> list = new ArrayList<Application>();
		for (AppData a : apps) {
			list.add(toApplication(a));
		}
		return list;
	}

	private List<GuessYouLike> toGuesses(List<GuessData> guesses) {
		List<GuessYouLike> list = new ArrayList<GuessYouLike>();
		for (GuessData g : guesses) {
			GuessYouLike guess = new GuessYouLike();
			guess.setKeyWord(g.keyWord);
			guess.setRecApp(toApplication(app(g.app)));
			list.add(guess);
		}
		return list;
	}

	private List<SearchKey> toSearchKeys(List<KeyData> keys, int offset, int count) {
		List<KeyData> sorted = new ArrayList<KeyData>(keys);
		Collections.sort(sorted, Comparator.comparingInt((KeyData k) -> -k.keySearchNum).thenComparingInt(k -> k.id));
		List<SearchKey> list = new ArrayList<SearchKey>();
		for (KeyData k : page(sorted, offset, count)) {
			SearchKey key = new SearchKey();
			key.setId(k.id);
			key.setKeyWord(k.keyWord);
			key.setSearch_status(SearchKey.Status.valueOf(k.status));
			key.setKeySearchNum(k.keySearchNum);
			key.setManuCtrl(k.manuCtrl);
			key.setSearchDate(date(k.date));
			list.add(key);
		}
		return list;
	}

	private static List<Picture> pictures(List<String> names) {
		List<Picture> list = new ArrayList<Picture>();
		for (String name : names) {
			Picture p = new Picture();
			p.setName(name);
			list.add(p);
		}
		return list;
	}

	private static AppType appType(int id, String type, String icon, String bigIcon) {
		AppType t = new AppType();
		t.setId(id);
		t.setType(type);
		t.setIcon(icon);
		t.setBigIcon(bigIcon);
		return t;
	}

	private static Date date(String day) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(day);
		} catch (java.text.ParseException e) {
			throw new IllegalArgumentException(day, e);
		}
	}
}
