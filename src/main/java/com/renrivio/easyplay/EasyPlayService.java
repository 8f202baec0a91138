/*
 * Gives the client one shared entry point for remote calls. Each public method packs its arguments
 * into an Object array in the order shown, passes that array with a fixed method name to the
 * shared RpcTransport, and casts whatever comes back to the expected model type.
 * getEasyPlayService must be called before any of them, since the transport only exists once an
 * instance has been built. It builds a new instance, and with it a new connection, whenever none
 * exists yet or the current connection has dropped. The casts are unchecked, so a reply of another
 * shape only fails where the caller touches its elements.
 */
package com.renrivio.easyplay;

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
import com.renrivio.xmpprpc.RpcTransport;

import java.util.HashMap;
import java.util.List;

public class EasyPlayService {
	/**
	 * Read once when the class loads, so setting the property later has no effect; RpcTransport
	 * connects to this host on port 5222.
	 */
	public static final String SERVER_ADDRESS = System.getProperty("easyplay.server", "203.0.113.10");
	/**
	 * The picture path is appended verbatim to the configured base, so a base that already ends in
	 * a slash yields a doubled slash before the appended path.
	 */
	public static final String WEB_ADDRESS    = System.getProperty("easyplay.web", "http://203.0.113.10") + "/EasyPlay/pic/";
	
	/**
	 * volatile so that a thread skipping the lock in getEasyPlayService sees a fully built
	 * instance, never a half-published one.
	 */
	private volatile static EasyPlayService easyPlayService = null;
	/**
	 * Static and replaced by every construction, so all callers share whichever connection the
	 * newest instance opened.
	 */
	private static RpcTransport transport;
	private EasyPlayService() throws Exception{
		try {
			transport = new RpcTransport();			
		} catch (Exception e) {
			throw new Exception(e);
		}
		
	}
	
	public static EasyPlayService getEasyPlayService() throws Exception{	
		// When easyPlayService is null the || short-circuits, so transport is never read before
		// the first construction has set it.
		if(easyPlayService == null || !transport.isConnected()){
			synchronized (EasyPlayService.class) {
				// Checked again under the lock so that threads queued behind a reconnect do not
				// each open another connection.
				if(easyPlayService == null || !transport.isConnected()){
					easyPlayService = new EasyPlayService();
				}
			}
		}
		return easyPlayService;
	}
	
	public List<Advertisement> getAdvers(String phoneInfo){
		// Position in the array is the only thing identifying each argument, so reordering entries
		// changes what is sent.
		Object[] params = new Object[] {phoneInfo};
		return (List<Advertisement>)transport.invoke("getAdvers", params);
	}
	
	public List<Application> getAdviseApps(String type, int offset, int nums){
		// The ints are boxed to Integer and sent as given, with no range check, so a negative
		// offset or nums goes out unchanged.
		Object[] params = new Object[] {type, offset, nums};
		return (List<Application>)transport.invoke("getAdviseApps", params);
	}
	
	public List<Application> getLatestTopNList(String phoneInfo, int offset, int nums){
		Object[] params = new Object[] {phoneInfo, offset, nums};
		return (List<Application>)transport.invoke("getLatestTopNList", params);
	}
	
	public List<Application> getTotalTopNList(String phoneInfo, int offset, int nums){
		Object[] params = new Object[] {phoneInfo, offset, nums};
		return (List<Application>)transport.invoke("getTotalTopNList", params);
	}
	
	public List<Application> getDayTopNList(String phoneInfo, int offset, int nums){
		Object[] params = new Object[] {phoneInfo, offset, nums};
		return (List<Application>)transport.invoke("getDayTopNList", params);
	}
	
	public List<Application> getWeekTopNList(String phoneInfo, int offset, int nums){
		Object[] params = new Object[] {phoneInfo, offset, nums};
		return (List<Application>)transport.invoke("getWeekTopNList", params);
	}
	
	public List<AppType> getAppTypeList(){
		// Calls without arguments hand a null params array to the Envelope rather than an empty
		// one.
		return (List<AppType>)transport.invoke("getAppTypeList", null);
	}
	
	public List<GuessYouLike> getGuessYouLikeRandomList(){
		return (List<GuessYouLike>)transport.invoke("getGuessYouLikeRandomList", null);
	}
	
	public List<GuessYouLike> getGuessYouLikeList(Integer start, Integer num){
		Object[] params = new Object[] {start, num};
		return (List<GuessYouLike>)transport.invoke("getGuessYouLikeList", params);
	}
	
	public int addDownloadRecord(DownloadRecord record){
		Object[] params = new Object[] {record};
		Object result = transport.invoke( "addDownloadRecord", params);
		// invoke returns null when no reply arrives within RpcTransport's timeout, and then
		// toString throws NullPointerException. A reply of the Integer 5 or the string "5" both
		// give 5; a non-numeric reply throws NumberFormatException.
		return Integer.parseInt(result.toString());
	}

	public int addAppPlayRecord(AppPlayRecord record){
		Object[] params = new Object[] {record};
		Object result = transport.invoke( "addAppPlayRecord", params);
		return Integer.parseInt(result.toString());
	}
	
	public int addAppClickRecord(int id){
		Object[] params = new Object[] {id};
		Object result = transport.invoke( "addAppClickRecord", params);
		return Integer.parseInt(result.toString());
	}
	
	public List<Picture> getPicsByAppId(int appId){
		Object[] params = new Object[] {appId};
		return (List<Picture>)transport.invoke( "getPicsByAppId", params);
	}
	
	public List<Application> getAppAdvertisements(int appId, int num){
		Object[] params = new Object[] {appId, num};
		return (List<Application>)transport.invoke( "getAppAdvertisements", params);
	}
	
	public List<Application> getAppsByKeyword(String keyword){
		Object[] params = new Object[] {keyword};
		return (List<Application>)transport.invoke( "getAppsByKeyword", params);
	}
	
	public List<Advertisement> getAdvertisementsApps( int num, int index){
		Object[] params = new Object[] {num, index};
		return (List<Advertisement>)transport.invoke( "getAdvertisementsApps", params);
	}
	
	public Application getApplication( int appId ){
		Object[] params = new Object[] {appId};
		return (Application)transport.invoke( "getApplication", params);
	}
	
	public List<SearchKey> getDefaultSearchKeyWords(){
		return (List<SearchKey>)transport.invoke( "getDefaultSearchKeyWords", null);
	}

	public List<SearchKey> getSearchKeyWords(int num, int index){
		Object[] params = new Object[] {num, index};
		return (List<SearchKey>)transport.invoke( "getSearchKeyWords", params);
	}
	
	public Recommend getRecommend( Integer id){
		Object[] params = new Object[] {id};
		return (Recommend)transport.invoke( "getRecommend", params);
		
	}
	public List<AppType> getRecommendTypeList(){
		return (List<AppType>)transport.invoke( "getRecommendTypeList", null);
	}
	
	public List<Supplier> getSuppliers(){
		return (List<Supplier>)transport.invoke( "getSuppliers", null);
	}
	
	public List<Application> getSupplierApps(int id){
		Object[] params = new Object[] {id};
		return (List<Application>)transport.invoke( "getSupplierApps", params);
	}
	
	public int getPageVersion(int type){
		Object[] params = new Object[] {type};
		// Unboxing throws NullPointerException on a timed-out call, and the cast throws
		// ClassCastException if the reply is not an Integer.
		return ((Integer)transport.invoke( "getPageVersion", params)).intValue();
	}
	
	public HashMap<String, Boolean> isAppsInclude(HashMap<String, Boolean> apps){
		Object[] params = new Object[] {apps};
		// The map is only read to build the request; the map returned is the one decoded from the
		// reply, not the caller's map updated in place.
		return (HashMap<String, Boolean>)transport.invoke( "isAppsInclude", params);
	}
	
	public boolean isAppInclude(String app){
		Object[] params = new Object[] {app};
		// Same rule as getPageVersion: a missing reply throws NullPointerException rather than
		// yielding false.
		return ((Boolean)transport.invoke( "isAppInclude", params)).booleanValue();
	}
}
