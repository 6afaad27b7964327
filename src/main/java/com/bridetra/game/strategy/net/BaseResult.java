/*
 * Common fields of a parsed API answer: tag, error code, error message and request number. The
 * JSON constructor reads only the keys present, so an absent errorcode stays 0 and an absent text
 * field stays null. A key that is present with the wrong type throws JSONException.
 */
package com.bridetra.game.strategy.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回结果的基类
 */
public class BaseResult {

    private String tag;

    private int errorCode;

    private String errorString;

    /**
     * The JSON constructor never sets this; only setRequestID assigns it.
     */
    private int requestID;

    public BaseResult() {
    }

    public BaseResult(JSONObject obj) throws JSONException {
        if (obj.has("errorcode")) {
            errorCode = obj.getInt("errorcode");
        }
        if (obj.has("errormsg")) {
            errorString = obj.getString("errormsg");
        }
        if (obj.has("tag")) {
            tag = obj.getString("tag");
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    /**
     * Empty here; calling it on a plain BaseResult changes nothing.
     */
    public void parse(String resData) {
    }
}
