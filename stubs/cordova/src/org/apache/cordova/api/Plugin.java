/*
 * Stand-in for the Cordova 2.x plugin base class, written from its caller GameNewsPlugin: a plugin
 * answers execute(action, data, callbackId) with a PluginResult. Not the Cordova code.
 */
package org.apache.cordova.api;

import org.json.JSONArray;

public abstract class Plugin {
	public abstract PluginResult execute(String action, JSONArray data, String callbackId);
}
