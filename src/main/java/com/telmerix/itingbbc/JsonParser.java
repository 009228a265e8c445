package com.telmerix.itingbbc;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析讯飞听写结果：按顺序拼接 ws[i].cw[0].w。
 */
public class JsonParser {

	/**
	 * Returns "" (never null) for empty or malformed input, since the caller appends the result.
	 */
	public static String parseIatResult(String json) {
		StringBuffer ret = new StringBuffer();
		try {
			JSONObject joResult = new JSONObject(json);
			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				// 每个词只取第一个候选
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				JSONObject obj = items.getJSONObject(0);
				ret.append(obj.getString("w"));
			}
		} catch (Throwable e) {
			return "";
		}
		return ret.toString();
	}
}
