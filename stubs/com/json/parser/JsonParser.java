// Stand-in for the JSON-to-object mapper com.json.parser.JsonParser; it hands on to Gson.
package com.json.parser;

import com.google.gson.Gson;

public class JsonParser {
	public static Object fromJson(String json, Class<?> type) {
		return new Gson().fromJson(json, type);
	}
}
