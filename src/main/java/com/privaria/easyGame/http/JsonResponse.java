/*
 * Reads an HTTP response body once, as UTF-8 text, and parses it as a JSON array on demand. A
 * parse failure is rethrown with the raw body in its message.
 */
package com.privaria.easyGame.http;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;

/**
 * The body of an HTTP answer, read as JSON.
 */
public class JsonResponse {
	private final String body;

	public JsonResponse(HttpResponse response) throws IOException {
		// The entity is consumed here, so the response's content can't be read a second time.
		body = EntityUtils.toString(response.getEntity(), "UTF-8");
	}

	public JSONArray asJSONArray() throws ResponseParseException {
		try {
			return new JSONArray(body);
		} catch (JSONException e) {
			throw new ResponseParseException(e.getMessage() + ": " + body, e);
		}
	}
}
