/*
 * Eagerly created singleton; getString uses optString, so a missing key never raises JSONException
 * and non-string values come back as text.
 */
package com.bridetra.game.strategy.json;

import org.json.JSONObject;

public class JSONUtil {

    private static JSONUtil util = new JSONUtil();

    public static JSONUtil instance() {
        return util;
    }

    /**
     * 取字符串字段，没有时为""
     */
    public String getString(JSONObject obj, String key) {
        return obj.optString(key, "");
    }
}
