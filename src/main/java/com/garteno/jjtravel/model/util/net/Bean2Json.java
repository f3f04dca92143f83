/*
 * Serializes any object to JSON with Gson; if serialization throws, it prints the stack trace and
 * returns an empty string.
 */
package com.garteno.jjtravel.model.util.net;

import com.google.gson.Gson;

import org.json.JSONException;

public class Bean2Json {
	public static String beanToJson(Object obj) throws JSONException{
		String jsonString = "" ;
		Gson gson;
		try {
			gson = new Gson();		
			jsonString = gson.toJson(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}   
		return  jsonString ;
	}
}
