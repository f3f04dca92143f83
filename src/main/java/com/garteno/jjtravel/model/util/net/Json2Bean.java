/*
 * Parses a JSON object, takes its "data" member and maps it to the given type with Gson. It throws
 * JSONException if the input is not an object or "data" is missing, and ClassCastException if
 * "data" is not an object.
 */
package com.garteno.jjtravel.model.util.net;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class Json2Bean {
	public static <T> T jsonToBean(String str,Class<T> type) throws JSONException {
		JSONObject json = new JSONObject(str);
		JSONObject object = (JSONObject) json.get("data");
		Gson gson = new Gson();
		return gson.fromJson(object.toString(), type);
	}
}
