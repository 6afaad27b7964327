/*
 * Turns a JSON response into StrategyDetails entries taken from its strategylist array, after
 * recording errorcode, tag and errormsg through the BaseResult setters. Entries are built only
 * when errorcode is 0. Each element supplies a game id, title, image, summary and message, all
 * kept as strings.
 */
package com.bridetra.game.strategy.json.result;

import com.bridetra.game.strategy.json.JSONUtil;
import com.bridetra.game.strategy.mode.StrategyDetails;
import com.bridetra.game.strategy.net.BaseResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 攻略详情的处理
 */
public class StrategyResult extends BaseResult {
	/**
	 * Each parse call appends to this list and nothing clears it, so results from several
	 * responses pile up.
	 */
	private List<StrategyDetails> strategyLists = new ArrayList<StrategyDetails>();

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
				// If errorcode is 0 but this key is absent, a JSONException is thrown and caught
				// below, and the list stays unchanged.
				JSONArray lists = obj.getJSONArray("strategylist");
				int size = lists.length();
				if(size > 0)
				{
					for(int i = 0; i < size; i++)
					{
						StrategyDetails details = new StrategyDetails();
						JSONObject innerObj = lists.getJSONObject(i);
						JSONUtil util = JSONUtil.instance();
						
						// The game id is stored as text, with no numeric conversion.
						details.setGameId(util.getString(innerObj, "gameid"));
						details.setStrategyTitle(util.getString(innerObj, "strategytitle"));
						details.setStrategyImg(util.getString(innerObj, "strategyimg"));
						details.setStrategySummary(util.getString(innerObj, "strategysummary"));
						details.setStrategyMessage(util.getString(innerObj, "strategymessage"));
						
						strategyLists.add(details);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<StrategyDetails> getLists() {
		return strategyLists;
	}
}
