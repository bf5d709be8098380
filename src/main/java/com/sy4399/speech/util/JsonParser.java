package com.sy4399.speech.util;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads iFlytek dictation results. */
public class JsonParser {

	/**
	 * A result is {"ws":[{"cw":[{"w":"..."}, ...]}, ...]}: each ws entry is one word with its
	 * candidates in cw. The first candidate of each entry is taken and the words are joined.
	 */
	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				ret.append(items.getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
