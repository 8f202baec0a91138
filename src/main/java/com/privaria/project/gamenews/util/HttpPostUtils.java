package com.privaria.project.gamenews.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpPostUtils {
	private static final String ALLSYSTEMSETTING_PREFERENCES = "systemsetting";
	private static SharedPreferences settings;
	private static String phoneModel;
	private static String imei;
	private static String mobilenumber;
	private static String tmsi;
	public static String GAMEID;
	private static String uuid;
	private static String version;
	private static String comment;
	private static String vendor;

	private static boolean ISDEBUG = true;
	private static final String TAG = HttpPostUtils.class.getSimpleName();
	private static boolean isSuccess = false;

	private static boolean isHaveComment = false;

	static public boolean startCounts(final Context context, String com) {
		if (com != null && !"".equals(com.trim())) {
			isHaveComment = true;
			comment = com;
		} else
			isHaveComment = false;

		if (settings == null)
			settings = context.getSharedPreferences(ALLSYSTEMSETTING_PREFERENCES,
					Context.MODE_PRIVATE);
		phoneModel = Build.MODEL;
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		imei = telephonyManager.getDeviceId();
		version = getVerName(context.getApplicationContext());
		mobilenumber = telephonyManager.getLine1Number();
		tmsi = telephonyManager.getSubscriberId();
		uuid = settings.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			setUUID(uuid);
		}
		vendor = Build.MANUFACTURER;

		Thread post = new Thread() {
			@Override
			public void run() {
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("uuid", uuid));
				params.add(new BasicNameValuePair("imei", imei));
				params.add(new BasicNameValuePair("tmsi", tmsi));
				params.add(new BasicNameValuePair("gameid", GAMEID));
				params.add(new BasicNameValuePair("clientversion", version));
				params.add(new BasicNameValuePair("mobilemodel", phoneModel));
				params.add(new BasicNameValuePair("mobilenumber", mobilenumber));
				params.add(new BasicNameValuePair("vendor", vendor));

				if (isHaveComment) {
					params.add(new BasicNameValuePair("comments", comment));
				}

				if (ISDEBUG)
					Log.i(TAG, uuid + "||" + imei + "||" + tmsi + "||" + GAMEID
							+ "||" + version + "||" + phoneModel + "||"
							+ mobilenumber + "||" + vendor);

				try {
					if (isHaveComment)
						isSuccess = myHttpPost(URL_COMMENT, params);
					else {
						if (isInstalled()) {
							Log.i(TAG, "start count send");
							isSuccess = myHttpPost(URL_START, params);
						} else {
							isSuccess = myHttpPost(URL_INSTALL, params);
							if (isSuccess)
								setInstalled();
							if (ISDEBUG)
								Log.i(TAG, "install count send");
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
					isSuccess = false;
				}

			}
		};
		post.start();
		// the answer is this post's own outcome, so the caller waits for it
		try {
			post.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return isSuccess;
	}

	private static boolean isInstalled() {
		return settings.getBoolean("isFirstRun", false);
	}

	private static void setInstalled() {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("isFirstRun", true);
		editor.commit();

	}

	private static void setUUID(String xuuid) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("uuid", xuuid);
		editor.commit();
	}

	private static final String URL_INSTALL = System.getProperty("easyplay.web", "http://203.0.113.10") + "/userstatnew/installcount.php";
	private static final String URL_START = System.getProperty("easyplay.web", "http://203.0.113.10") + "/userstatnew/startcount.php";
	private static final String URL_COMMENT = System.getProperty("easyplay.web", "http://203.0.113.10") + "/userstatnew/comments.php";

	private static boolean myHttpPost(String url,
			ArrayList<BasicNameValuePair> params) {
		boolean isSuccess = false;

		try {
			UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(
					params, "UTF-8");
			HttpPost httpRequest = new HttpPost(url);
			httpRequest.setEntity(urlEncodedFormEntity);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);

			if (ISDEBUG)
				Log.i(TAG,
						"response Code:"
								+ httpResponse.getStatusLine().getStatusCode());

			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				isSuccess = true;
			}
			httpClient.getConnectionManager().shutdown();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	private static String getVerName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verName;
	}
}
