/*
 * Acts as an app-wide singleton that tracks activities, checks a server `version.json` for updates
 * and resolves resource IDs by reflection. `checkUpdate` and `canUpdateImages` each fetch the JSON
 * array again into the shared `versionInfo`. They then either build a readable update message,
 * setting `hasNewVersion`, or compare the first entry's image code and record the server codes on
 * `GameHelper`. `getResourceId` needs `classPrefix` set to the generated resource class name
 * before any lookup.
 */
package com.privaria.easyGame.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

import com.privaria.easyGame.activity.GameHelper;
import com.privaria.easyGame.http.JsonResponse;
import com.privaria.easyGame.http.ResponseParseException;
import com.weibo.android.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {
	/**
	 * Activities are only added here, never removed, and `finishAll` does not clear the list.
	 */
	private List<Activity> activities = new LinkedList<Activity>();
	private static MyApplication instance = null;
	private JSONArray versionInfo = null;
	private String TAG ="MyApplication";
	/**
	 * Set only by `buildUpdateMessage` and never reset, so once true it stays true for the life of
	 * the instance.
	 */
	private boolean hasNewVersion = false;
	private String updateMessage = "";
	/**
	 * Combined as `classPrefix + "$" + type` to reach a nested class by its binary name. For
	 * example, a prefix ending in ".R" with type "drawable" names the nested drawable class.
	 */
	public static String classPrefix = "";

	private MyApplication() {
		
	}

	public static MyApplication getInstance() {
		if (instance == null)
			instance = new MyApplication();
		return instance;
	}
	
	public void registerActivity(Activity activity) {
		activities.add(activity);
	}

	public void finishAll() {
		for (Activity activity : activities) {
			activity.finish();
		}
	}

	/**
	 * Returns true once the fetch and message build succeed, even when no newer version exists.
	 * Callers read `hasNewVersion()` and `getUpdateMessage()` afterwards for the outcome.
	 */
	public boolean checkUpdate(Context context) {
		String url = AppConfig.baseUrl() + "version.json";

		if (fetchServerVersion(url)) {
			System.out.println(versionInfo.toString());
			Log.i(TAG, versionInfo.toString());

			if (buildUpdateMessage(context)) {
				return true;
			}
		}
		return false;
	}

	public boolean hasNewVersion() {
		return hasNewVersion;
	}

	public String getUpdateMessage() {
		return updateMessage;
	}

	/**
	 * True when the server's image code is newer than `currentCode`, and also when the server
	 * array is empty (see `parseUpdateImages`).
	 */
	public boolean canUpdateImages(int currentCode) {
		String url = AppConfig.baseUrl() + "version.json";
		Log.i(TAG, "canUpdateImages");
		if (fetchServerVersion(url)) {
			System.out.println(versionInfo.toString());
			Log.i(TAG, versionInfo.toString());

			if (parseUpdateImages(currentCode)) {
				Log.i(TAG, "parseUpdateImages is true!!!!");
				return true;
			}
		}
		return false;
	}

	private boolean fetchServerVersion(String url) {
		boolean isSuccess = false;
		System.out.println("getServerVer");
		JsonResponse response = httpGet(url);
		if (response == null) {
			System.out.println("getServerVer response == null");
		} else {
			try {
				// Overwrites the shared array on every successful response, so the parse methods
				// always see the latest fetch.
				versionInfo = response.asJSONArray();
				if (versionInfo != null) {
					isSuccess = true;
				}
			} catch (ResponseParseException e) {
				Log.e(TAG, e.getMessage());
			}
		}
		return isSuccess;
	}

	private boolean buildUpdateMessage(Context context) {

		// -1 means the package info lookup failed, in which case no message is built.
		int currentVerCode = getVersionCode(context);
		System.out.println("currentVerCode  = " + currentVerCode);
		if (currentVerCode < 0) {
			return false;
		}
		
		// The message starts with the current version name. Then each newer entry adds the
		// new-version label, its name and numbered descriptions; for example, two descriptions "a"
		// and "b" produce "1 a\n2 b\n".
		StringBuffer msg = new StringBuffer();
		
		int length = versionInfo.length();
		msg.append(context.getResources().getText(R.string.easygame_current_version));
		msg.append(getVersionName(context));
		msg.append("\n\n");

		
		
		for(int i = 0; i < length; i++){	
			
			try {
				JSONObject jo = versionInfo.getJSONObject(i);
				if (jo != null) {
			

				// Every entry must carry `verCode`, even if it is not newer. A missing key throws
				// `JSONException` and aborts the whole message with false.
				int newVerCode = jo.getInt("verCode");
				
				System.out.println("newVerCode = " + newVerCode);
				
				if (newVerCode > currentVerCode) {
					if (!hasNewVersion) {
						hasNewVersion = true;
					}
					String newVerName = jo.getString("verName");
					JSONArray ja = jo.getJSONArray("descriptionArray");
					
					StringBuffer des = new StringBuffer();
					
					if (ja != null) {
						for (int j = 0; j < ja.length(); j++) {
							des.append(j + 1);
							des.append(" ");
							des.append(ja.getJSONObject(j).getString("description"));
							des.append("\n");
						}
					}
					
					msg.append(context.getResources().getText(R.string.easygame_new_version));
					msg.append(newVerName);
					msg.append("\n");
					msg.append(des);
				
			}
			}else {
				// A null entry aborts the build, leaving `updateMessage` unchanged.
				return false;
			}

				
				
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage());
				return false;
			}
			
		}
		// `updateMessage` is replaced only after every entry parses without error.
		updateMessage = msg.toString();
		System.out.println(updateMessage);
		return true;
	}

	private boolean parseUpdateImages(int currentCode) {


		System.out.println("currentCode  = " + currentCode);
		  // An empty array skips parsing and reports true, so images count as updatable when the
		  // server lists no versions.
		  if(0 < versionInfo.length()){
		try {
			

				// Only the first entry is read. Both server codes are stored on `GameHelper`
				// before the comparison; for example, an image code of 5 against `currentCode` 3
				// returns true.
				JSONObject jo = versionInfo.getJSONObject(0);
				if (jo != null) {
				int imagesCode = jo.getInt("updateImages");
				GameHelper.serverVersionCode = jo.getInt("verCode");
				GameHelper.imagesVersionCode = imagesCode;
				System.out.println("newVerCode = " + imagesCode);
				if (imagesCode > currentCode) {
					return true;
				}else{
					return false;
				}
				}else {
					return false;
				}
			
		} catch (JSONException e) {
			// A missing key falls through to the final false.
			Log.e(TAG, e.getMessage());
		}
		}else {
			return  true;
		}
		return false;
	}

	/**
	 * Returns a `JsonResponse` only for HTTP 200. Other statuses, protocol errors and IO errors
	 * yield null, which `fetchServerVersion` treats as failure.
	 */
	private JsonResponse httpGet(String url) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		try {
			HttpResponse response = httpClient.execute(get);
			Log.i(TAG, "status = " + response.getStatusLine().getStatusCode());
			System.out.println("status = " + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return new JsonResponse(response);
			}
		} catch (ClientProtocolException e) {
			Log.e(TAG, e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		} finally {
			// Shuts the client's connection manager down on every path, so each call uses a fresh
			// client.
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	public int getVersionCode(Context context) {
		// Stays -1 when the package is not found, which `buildUpdateMessage` treats as failure.
		int code = -1;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);

			code = pi.versionCode;
		} catch (NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}

		return code;
	}

	public String getVersionName(Context context) {
		// Stays "" when the package is not found.
		String name = "";

		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			name = pi.versionName;
		} catch (NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}

		return name;
	}

	/**
	 * 获得资源R.
	 * @param type
	 * @param name
	 * @return
	 */
	public static Integer getResourceId(String type, String name) {
		// Any reflection failure is only printed, and `object` stays null going into the parse
		// below.
		Object object = null;
		try {
			Class<?> targetClass = Class.forName(classPrefix + "$" + type);
			Field field = targetClass.getField(name);
			// Reads the public field's value through an instance of the nested class.
			object = field.get(targetClass.newInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Converts the field value to its text form and parses it as an integer ID.
		return Integer.parseInt(object.toString());
	}

}
