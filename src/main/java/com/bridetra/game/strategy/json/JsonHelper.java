/*
 * Reads and writes typed values in org.json objects, and in the objects held at an index of a JSON
 * array, returning a default (false, 0 or null) instead of failing when the object, key or index
 * is missing. The array helpers check the index first, then hand off to the single-object getters
 * and setters, so both share the same defaults. It also routes a response body to a parser chosen
 * by a numeric tag.
 */
package com.bridetra.game.strategy.json;

import com.bridetra.game.strategy.net.BaseResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final public class JsonHelper {
	/**
	 * Each supported tag (401 to 405, and 501) maps to one JSONParser method. Any other tag leaves
	 * res null, so callers must handle a null result; parsing exceptions propagate unchanged.
	 */
	public static BaseResult parserWithTag(int tag, String resData) throws JSONException {
		BaseResult res = null;

		switch (tag) {
		case 401: {
			res = JSONParser.parseTag401(resData);
		} break;

		case 402: {
			res = JSONParser.parseTag402(resData);
		} break;

		case 403: {
			res = JSONParser.parseTag403(resData);
		} break;

		case 404: {
			res = JSONParser.parseTag404(resData);
		} break;

		case 405: {
			res = JSONParser.parseTag405(resData);
		} break;

		case 501: {
			res = JSONParser.parseTag501BaiduStarsDownloadUrl(resData);
		} break;
		}

		return res;
	}

	/**
	 * A missing key yields false. Otherwise the text goes through Boolean.parseBoolean, so only
	 * "true" in any letter case gives true: "TRUE" gives true, while "yes" or "1" gives false.
	 */
	public static boolean getBooleanByKey(JSONObject obj, String key) throws JSONException {
		String str = getStringByKey(obj, key);
		if (str == null) {
			return false;
		} else {
			return Boolean.parseBoolean(str);
		}
	}

	/**
	 * A null key returns obj untouched, possibly still null. A null obj with a key returns a fresh
	 * object, so the caller must keep the returned reference.
	 */
	public static JSONObject setBooleanForKey(JSONObject obj, String key, boolean bl) throws JSONException {
		if (key != null) {
			if (obj == null) {
				obj = new JSONObject();
			}

			obj.put(key, bl);
		}

		return obj;
	}

	/**
	 * A missing object, key or entry returns 0, which cannot be told apart from a stored 0.
	 */
	public static int getIntByKey(JSONObject obj, String key) throws JSONException {
		if ((obj == null) || (key == null) || !obj.has(key)) {
			return 0;
		} else {
			return obj.getInt(key);
		}
	}

	public static JSONObject setIntForKey(JSONObject obj, String key, int integer) throws JSONException {
		if (key != null) {
			if (obj == null) {
				obj = new JSONObject();
			}

			obj.put(key, integer);
		}

		return obj;
	}

	public static long getLongByKey(JSONObject obj, String key) throws JSONException {
		if ((obj == null) || (key == null) || !obj.has(key)) {
			return 0l;
		} else {
			return obj.getLong(key);
		}
	}

	public static JSONObject setLongForKey(JSONObject obj, String key, long lon) throws JSONException {
		if (key != null) {
			if (obj == null) {
				obj = new JSONObject();
			}

			obj.put(key, lon);
		}

		return obj;
	}

	/**
	 * Returns null rather than throwing when the object, key or entry is absent.
	 */
	public static String getStringByKey(JSONObject obj, String key) throws JSONException {
		if ((obj == null) || (key == null) || !obj.has(key)) {
			return null;
		} else {
			return obj.getString(key);
		}
	}

	public static JSONObject setStringForKey(JSONObject obj, String key, String str) throws JSONException {
		if (key != null) {
			if (obj == null) {
				obj = new JSONObject();
			}

			// In org.json, putting a null value removes the key instead of storing null.
			obj.put(key, str);
		}

		return obj;
	}

	/**
	 * The index must satisfy 0 <= id < length, and out of range gives 0. An in-range element that
	 * is not an object makes getJSONObject throw.
	 */
	public static int getIntFromArray(JSONArray arr, int id, String key) throws JSONException {
		if ((arr == null) || (id < 0) || (id >= arr.length())) {
			return 0;
		}

		JSONObject obj = arr.getJSONObject(id);
		return getIntByKey(obj, key);
	}

	public static JSONObject getObjectFromArray(JSONArray arr, int id) throws JSONException {
		if ((arr == null) || (id < 0) || (id >= arr.length())) {
			return null;
		}

		return arr.getJSONObject(id);
	}

	/**
	 * Changes the element object in place and returns it. An out-of-range index returns null and
	 * adds nothing to the array.
	 */
	public static JSONObject setIntIntoArray(JSONArray arr, int id, String key, int value) throws JSONException {
		JSONObject obj = getObjectFromArray(arr, id);
		if (obj != null) {
			setIntForKey(obj, key, value);
		}

		return obj;
	}

	public static JSONObject setLongIntoArray(JSONArray arr, int id, String key, long value) throws JSONException {
		JSONObject obj = getObjectFromArray(arr, id);
		if (obj != null) {
			setLongForKey(obj, key, value);
		}

		return obj;
	}

	public static JSONObject setBooleanIntoArray(JSONArray arr, int id, String key, boolean bl) throws JSONException {
		JSONObject obj = getObjectFromArray(arr, id);
		if (obj != null) {
			setBooleanForKey(obj, key, bl);
		}

		return obj;
	}

	public static JSONObject setStringIntoArray(JSONArray arr, int id, String key, String value) throws JSONException {
		JSONObject obj = getObjectFromArray(arr, id);
		if (obj != null) {
			setStringForKey(obj, key, value);
		}

		return obj;
	}

	public static boolean getBooleanFromArray(JSONArray arr, int id, String key) throws JSONException {
		if ((arr == null) || (id < 0) || (id >= arr.length())) {
			return false;
		}

		JSONObject obj = arr.getJSONObject(id);
		return getBooleanByKey(obj, key);
	}

	public static long getLongFromArray(JSONArray arr, int id, String key) throws JSONException {
		if ((arr == null) || (id < 0) || (id >= arr.length())) {
			return 0l;
		}

		JSONObject obj = arr.getJSONObject(id);
		return getLongByKey(obj, key);
	}

	public static String getStringFromArray(JSONArray arr, int id, String key) throws JSONException {
		if ((arr == null) || (id < 0) || (id >= arr.length())) {
			return null;
		}

		JSONObject obj = arr.getJSONObject(id);
		return getStringByKey(obj, key);
	}
}
