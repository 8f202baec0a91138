/*
 * Checked error for a response body that isn't the expected JSON.
 */
package com.privaria.easyGame.http;

public class ResponseParseException extends Exception {

	public ResponseParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
