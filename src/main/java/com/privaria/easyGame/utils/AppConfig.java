/*
 * Builds the server base URL from the "appconfig.base" system property (or a default host), a
 * fixed path and the `appDirectory` folder.
 */
package com.privaria.easyGame.utils;

public class AppConfig {

	// 服务器上的程序目录名
	public static String appDirectory = "";

	// 服务器地址
	public static String baseUrl() {
		return System.getProperty("appconfig.base", "http://cdn.appvendor.example") + "/lmstation/easyplay/"
			+ AppConfig.appDirectory + "/";
	}

}
