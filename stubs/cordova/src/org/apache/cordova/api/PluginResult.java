/*
 * Stand-in for the Cordova 2.x PluginResult, written from its caller GameNewsPlugin: a status and
 * a JSON message. Not the Cordova code.
 */
package org.apache.cordova.api;

import org.json.JSONObject;

public class PluginResult {
	/**
	 * Cordova's PluginResult.Status also has exception and INVALID_ACTION values; this stub has
	 * only three.
	 */
	public enum Status {
		NO_RESULT, OK, ERROR
	}

	private final Status status;
	private final JSONObject message;

	public PluginResult(Status status, JSONObject message) {
		this.status = status;
		this.message = message;
	}

	public Status getStatus() {
		return status;
	}

	public JSONObject getMessage() {
		return message;
	}
}
