/*
 * Builds JSON request bodies and returns them as strings. One family starts from an object holding
 * only the app's package name under apppkg, adds game or bar fields, and returns null if a put
 * fails. The other family starts from a device and app profile (version, model, OS release, device
 * identifiers, channel, screen size, connection type), adds a numeric tag and sometimes game
 * fields, and returns an empty string on failure. Both families read the running application
 * through GameStrategyApplication.getAppInstance().
 */
package com.bridetra.game.strategy.json;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.bridetra.game.strategy.app.GameStrategyApplication;
import com.bridetra.game.strategy.g41562.R;
import com.bridetra.game.strategy.tools.ConnectManager;
import com.bridetra.game.strategy.tools.PhoneHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONBuilder {
    
    /**
     * Each call makes a fresh object, so builders share no state. If the put fails, the empty
     * object is returned instead of failing the caller.
     */
    private JSONObject createInnerInvokeObject() {
        JSONObject obj = new JSONObject();
        try {
            String apppkg = GameStrategyApplication.getAppInstance().getPackageName();
            obj.put("apppkg", apppkg);
        } catch (JSONException e) {
            
        }
        return obj;
    }
    
    /**
     * Returns null rather than partial JSON when a put throws. With Android's org.json, a null
     * value removes the key, so a null argument just leaves that field out.
     */
    public String buildCheckMoreStrategy(String gamename,String gamepkg,String gameid){
        JSONObject obj = createInnerInvokeObject();
        try {
	       obj.put("gamename", gamename);
	       obj.put("packagename", gamepkg);
	       obj.put("gameid", gameid);
	  	} catch (JSONException e) {
	  	    return null;
	  	}
    	return obj.toString();
    }
    
    /**
     * 获取指定游戏的礼包信息
     * 
     * @param gamename
     * @param gamepkg
     * @param gameid
     * @return
     */
    public String buildGiftbag(String gamename, String gamepkg,String gameid) {
        JSONObject obj = createInnerInvokeObject();
        try {
            obj.put("gamename", gamename);
            obj.put("packagename", gamepkg);
            obj.put("gameid", gameid);
            // Writes apppkg again with the same value the base object already holds, so the output
            // still has one apppkg key.
            String apppkg = GameStrategyApplication.getAppInstance().getPackageName();
            obj.put("apppkg", apppkg);
        } catch (JSONException e) {
            return null;
        }
        return obj.toString();
    }

    /**
     * 获取精彩推荐的游戏礼包
     * 
     * @return
     */
    public String buildDiscoveryGiftbag() {
        // Adds nothing, so the output holds only the apppkg key.
        JSONObject obj = createInnerInvokeObject();
        return obj.toString();
    }

    /**
     * 跳转到游戏贴吧
     * 
     * @param barname
     * @return
     */
    public String buildGotoTieba(String barname) {
        JSONObject obj = createInnerInvokeObject();
        try {
            obj.put("barname", barname);
        } catch (JSONException e) {
            return null;
        }
        return obj.toString();
    }
    
    /**
     * Shared base for every tagged request. Numeric values are stored as strings, so the receiver
     * sees text for version code and screen size.
     */
    private static JSONObject createJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        Context context = GameStrategyApplication.getAppInstance().getApplicationContext();
        // Any exception from these lookups is only logged. Fields put before it stay, later ones
        // are missing, and the object is still returned.
        try {
            jsonObject.put("version",PhoneHelper.getAppVersionName());
            jsonObject.put("versioncode", String.valueOf(PhoneHelper.getAppVersionCode()));
            jsonObject.put("ua", Build.MODEL);
            jsonObject.put("os", Build.VERSION.RELEASE);
            jsonObject.put("imei", PhoneHelper.getIMEI());
            jsonObject.put("udid", PhoneHelper.getUdid());
            jsonObject.put("channel", PhoneHelper.getChannelData(context.getString(R.string.channel_name)));
            DisplayMetrics dm = GameStrategyApplication.getAppInstance().getResources()
                    .getDisplayMetrics();
            // DisplayMetrics reports the current display, so height and width swap when the device
            // rotates.
            jsonObject.put("screenh", String.valueOf(dm.heightPixels));
            jsonObject.put("screenw", String.valueOf(dm.widthPixels));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These lines run outside the try, so a JSONException here propagates to the calling
        // builder, which then returns an empty string.
        ConnectManager connectManager = new ConnectManager(context);
        String connectString = connectManager.getConnectionString(context);
        jsonObject.put("connecttype", connectString);
        return jsonObject;
    }
    

    
    public String buildAppStarsDownloadRequest() {
        // Stays empty when building fails, unlike the apppkg family, which returns null.
        String res = "";
        try {
            JSONObject jsonObj = createJsonObject();
            // The tag is the only field this request adds to the base profile. It is sent as a
            // string, e.g. "501" rather than 501.
            jsonObj.put("tag", String.valueOf(501));
            res = jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    public String buildAppActivateRequest() {
        String res = "";
        try {
            JSONObject jsonObj = createJsonObject();
            jsonObj.put("tag", String.valueOf(100));
            res = jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }
    
    /**
     * Header, list, gift and random requests share one shape: the base profile, their own tag
     * (401, 402, 404, 405), then gameid, gamename and packagename.
     */
    public String buildStrategyHeader(String gameId,String gameName,String packageName){
    	String res = "";
		try{
    		JSONObject jsonObj = createJsonObject();
			jsonObj.put("tag", String.valueOf(401));
			jsonObj.put("gameid", gameId);
			jsonObj.put("gamename", gameName);
			jsonObj.put("packagename", packageName);
			res=jsonObj.toString();
    	}catch(JSONException e){
    		e.printStackTrace();
    	}
    	return res;    	
    }
    
    public String buildStrategyList(String gameId,String gameName,String packageName){
    	String res = "";
		try{
    		JSONObject jsonObj = createJsonObject();
			jsonObj.put("tag", String.valueOf(402));
			jsonObj.put("gameid", gameId);
			jsonObj.put("gamename", gameName);
			jsonObj.put("packagename", packageName);
			res=jsonObj.toString();
    	}catch(JSONException e){
    		e.printStackTrace();
    	}
    	return res;
    }
    
    /**
     * Like the activate and download requests, this sends only the profile plus a tag.
     */
    public String buildGuessLike(){
    	String res = "";
		try{
    		JSONObject jsonObj = createJsonObject();
			jsonObj.put("tag", String.valueOf(403));
			res=jsonObj.toString();
    	}catch(JSONException e){
    		e.printStackTrace();
    	}
    	return res;
    }
    
    public String buildGift(String gameId,String gameName,String packageName){
    	String res = "";
		try{
    		JSONObject jsonObj = createJsonObject();
			jsonObj.put("tag", String.valueOf(404));
			jsonObj.put("gameid", gameId);
			jsonObj.put("gamename", gameName);
			jsonObj.put("packagename", packageName);
			res=jsonObj.toString();
    	}catch(JSONException e){
    		e.printStackTrace();
    	}
    	return res;
    }
    
    public String buildRandom(String gameId,String gameName,String packageName){
        String res = "";
        try{
            JSONObject jsonObj = createJsonObject();
            jsonObj.put("tag", String.valueOf(405));
            jsonObj.put("gameid", gameId);
            jsonObj.put("gamename", gameName);
            jsonObj.put("packagename", packageName);
            res=jsonObj.toString();
        }catch(JSONException e){
            e.printStackTrace();
        }
        return res;
    }
    
}
