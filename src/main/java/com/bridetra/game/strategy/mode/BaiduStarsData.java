/*
 * Result object that adds a single download URL to what BaseResult holds. The JSONObject
 * constructor passes the object to BaseResult and does not set the URL.
 */
package com.bridetra.game.strategy.mode;

import com.bridetra.game.strategy.net.BaseResult;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduStarsData extends BaseResult {
	private String durl = null;

	public BaiduStarsData() {
	}

	public BaiduStarsData(JSONObject obj) throws JSONException {
		super(obj);
	}

	public void setDownloadUrl(String durl) {
		this.durl = durl;
	}

	public String getDownloadUrl() {
		return this.durl;
	}
}
