/*
 * Turns a JSON response into a list of GameInfo entries. It first records errorcode, tag and
 * errormsg through the BaseResult setters, and reads the gamelist array only when errorcode is 0.
 * Each array element becomes one GameInfo holding a name, an icon URL and a download URL. A
 * JSONException is printed and ends parsing, but entries already added stay in the list.
 */
package com.bridetra.game.strategy.json.result;

import com.bridetra.game.strategy.json.JSONUtil;
import com.bridetra.game.strategy.mode.GameInfo;
import com.bridetra.game.strategy.net.BaseResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 游戏列表的处理
 */
public class GameResult extends BaseResult {
	/**
	 * Each parse call appends to this list and nothing clears it, so parsing twice keeps entries
	 * from both responses.
	 */
	private List<GameInfo> gameLists = new ArrayList<GameInfo>();
	 
	@Override
	public void parse(String resData) {
		try {
			JSONObject obj = new JSONObject(resData);
			 
			// If errorcode, tag or errormsg is missing, the lookup throws before any setter runs,
			// so none of the three is recorded.
			final int errorCode = obj.getInt("errorcode");
			final String tag = obj.getString("tag");
			final String errorMsg = obj.getString("errormsg");
			 
			setErrorCode(errorCode);
			setTag(tag);
			setErrorString(errorMsg);
			
			if(errorCode == 0)
			{
				JSONArray lists = obj.getJSONArray("gamelist");
				int size = lists.length();
				if(size > 0)
				{
					for(int i = 0; i < size; i++)
					{
						GameInfo gameInfo = new GameInfo();
						JSONObject innerObj = lists.getJSONObject(i);
						JSONUtil util = JSONUtil.instance();
						
						gameInfo.setGameName(util.getString(innerObj, "gamename"));
						gameInfo.setImgURL(util.getString(innerObj, "gameicon"));
						gameInfo.setDownloadURL(util.getString(innerObj, "downloadurl"));
						
						gameLists.add(gameInfo);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<GameInfo> getGames() {
		return gameLists;
	}

}
