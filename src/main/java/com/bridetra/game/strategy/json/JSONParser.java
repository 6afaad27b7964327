/*
 * Turns response strings into result objects, one static method per tag. Tags 401 and 405 parse
 * into a CommonResult with up to three string slots, tags 402 to 404 hand the text to each result
 * type's own parse method, and tag 501 builds a BaiduStarsData. A JSONException is caught and
 * printed, so callers get a result object back instead of that exception.
 */
package com.bridetra.game.strategy.json;

import com.bridetra.game.strategy.json.result.GameResult;
import com.bridetra.game.strategy.json.result.GiftResult;
import com.bridetra.game.strategy.json.result.StrategyResult;
import com.bridetra.game.strategy.mode.BaiduStarsData;
import com.bridetra.game.strategy.net.BaseResult;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    /**
     * This is a non-static inner class, so each instance needs an enclosing JSONParser, which the
     * parse methods create only for that purpose. What arg0 to arg2 hold depends on the tag that
     * filled them.
     */
    public final class CommonResult extends BaseResult {
        public String tag;
        public String arg0;
        public String arg1;
        public String arg2;
    }

    public static BaseResult parseTag501BaiduStarsDownloadUrl(String resData) {
        BaiduStarsData data;
        try {
            JSONObject obj = new JSONObject(resData);
            data = new BaiduStarsData(obj);
            data.setDownloadUrl(JsonHelper.getStringByKey(obj, "downloadurl"));
        } catch (JSONException e) {
            data = new BaiduStarsData();
            e.printStackTrace();
        }
        return data;
    }

    public static BaseResult parseTag401(String resData) {
        JSONParser parser = new JSONParser();
        CommonResult result = parser.new CommonResult();
        try {
            JSONObject obj = new JSONObject(resData);
            // getInt and getString throw when a key is absent, so these header keys are required.
            // If one is missing, the result keeps only the fields set before it.
            int errorCode = obj.getInt("errorcode");
            String errorStr = obj.getString("errormsg");
            String tag = obj.getString("tag");
            result.setTag(tag);
            result.setErrorCode(errorCode);
            result.setErrorString(errorStr);
            // Payload fields are read only when the error code is zero; otherwise arg0 to arg2
            // stay null.
            if (errorCode == 0) {
                JSONUtil util = JSONUtil.instance();
                result.tag = tag;
                result.arg0 = util.getString(obj, "adurl");
                result.arg1 = util.getString(obj, "gameurl");
                result.arg2 = util.getString(obj, "gamedownloadurl");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static BaseResult parseTag402(String resData) {
        StrategyResult result = new StrategyResult();
        result.parse(resData);
        return result;
    }

    public static BaseResult parseTag403(String resData) {
        GameResult result = new GameResult();
        result.parse(resData);
        return result;
    }

    public static BaseResult parseTag404(String resData) {
        GiftResult result = new GiftResult();
        result.parse(resData);
        return result;
    }

    public static BaseResult parseTag405(String jsonString) {
        JSONParser parser = new JSONParser();
        CommonResult result = parser.new CommonResult();
        try {
            JSONObject obj = new JSONObject(jsonString);
            int errorCode = obj.getInt("errorcode");
            String errorStr = obj.getString("errormsg");
            String tag = obj.getString("tag");
            result.setTag(tag);
            result.setErrorCode(errorCode);
            result.setErrorString(errorStr);
            if (errorCode == 0) {
                JSONUtil util = JSONUtil.instance();
                result.tag = tag;
                // Tag 405 fills only arg0 and arg1, so arg2 stays null.
                result.arg0 = util.getString(obj, "tiebanumber");
                result.arg1 = util.getString(obj, "libaonumber");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
