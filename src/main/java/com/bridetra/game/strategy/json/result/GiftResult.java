/*
 * Turns a JSON response into GiftInfo entries taken from its baglist array, after recording
 * errorcode, tag and errormsg through the BaseResult setters. Entries are built only when
 * errorcode is 0. Each element supplies a name and content, plus two counts that arrive as text
 * and are converted to int.
 */
package com.bridetra.game.strategy.json.result;

import com.bridetra.game.strategy.json.JSONUtil;
import com.bridetra.game.strategy.mode.GiftInfo;
import com.bridetra.game.strategy.net.BaseResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 游戏礼包的处理
 */
public class GiftResult extends BaseResult {
	/**
	 * Each parse call appends to this list and nothing clears it, so repeated parses accumulate
	 * gifts.
	 */
	private List<GiftInfo> gifts = new ArrayList<GiftInfo>();
	
	@Override
	public void parse(String resData) {
		try {
			JSONObject obj = new JSONObject(resData);
			 
			final int errorCode = obj.getInt("errorcode");
			final String tag = obj.getString("tag");
			final String errorMsg = obj.getString("errormsg");
			 
			setErrorCode(errorCode);
			setTag(tag);
			setErrorString(errorMsg);
			
			if(errorCode == 0)
			{
				JSONArray lists = obj.getJSONArray("baglist");
				int size = lists.length();
				if(size > 0)
				{
					for(int i = 0; i < size; i++)
					{
						GiftInfo gift = new GiftInfo();
						JSONObject innerObj = lists.getJSONObject(i);
						JSONUtil util = JSONUtil.instance();
						
						gift.setBagName(util.getString(innerObj, "bagname"));
						gift.setBagContent(util.getString(innerObj, "bagcontent"));
						// A string such as "12" becomes 12. Text that is not an integer makes
						// parseInt throw NumberFormatException, which is not a JSONException, so
						// it propagates out of parse.
						gift.setBagTotal(Integer.parseInt(util.getString(innerObj, "numbertotal")));
						gift.setBagSurplus(Integer.parseInt(util.getString(innerObj, "bagsurplus")));
						
						gifts.add(gift);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<GiftInfo> getGifts() {
		return gifts;
	}

}
