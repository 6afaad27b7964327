/*
 * Sends the app's strategy requests over one shared HTTP connection and hands each answer back to
 * the listener that asked for it. Each request method builds a JSON body with the JSON builder and
 * passes it to sendRequest with a numeric tag, using this object as the network callback. It then
 * stores the caller's listener under the returned request id. When the network layer reports that
 * id through onNetResponse or onNetResponseErr, the stored listener is looked up, called once and
 * dropped. getInstance creates the single instance lazily, and that instance holds the listener
 * map and the last request id for every caller.
 */
package com.bridetra.game.strategy.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.bridetra.game.strategy.app.GameStrategyApplication;
import com.bridetra.game.strategy.json.JSONManager;
import com.bridetra.game.strategy.net.BaseResult;
import com.bridetra.game.strategy.net.IHttpInterface;
import com.bridetra.game.strategy.net.INetListener;
import com.bridetra.game.strategy.net.NetManager;

public class NetUtil implements INetListener  {
    private IHttpInterface mHttpIml;
    /**
     * Listeners keyed by request id; an entry lives from the send call until the first success or
     * error callback for that id.
     */
    private SparseArray<IRequestListener> mObservers = new SparseArray<IRequestListener>();
    private static NetUtil mInstance;
    /**
     * Field initializers run before the constructor body, so the application instance must already
     * exist when getInstance is first called.
     */
    private Context context = GameStrategyApplication.getAppInstance().getApplicationContext();
    private SharedPreferences preferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
    private SharedPreferences.Editor editor = preferences.edit();

    /**
     * Every request method overwrites this, so it holds only the id of the latest send; each
     * method returns it right after setting it.
     */
    private int mCurrentRequestId;

    private NetUtil() {
        mHttpIml = NetManager.getHttpConnect();
    }

    public static NetUtil getInstance() {
        if (null == mInstance) {
            mInstance = new NetUtil();
        }
        return mInstance;
    }

    /**
     * 取消请求
     */
    public void cancelRequestById(int requestId) {
        mHttpIml.cancelRequestById(requestId);
    }

    /**
     * 请求百度游戏下载地址
     */
    public int requestBaiduStarsDownloadUrl(IRequestListener l) {
        String param = JSONManager.getJsonBuilder().buildAppStarsDownloadRequest();
        Logger.d("NetData", ">> tag: " + 501 + " >> upload: " + param);
        mCurrentRequestId = mHttpIml.sendRequest( "http://strategy.example/mobileassistant-strategy/do?tag=",
                501,
                param,
                this);
        // A null listener is not stored, so the request is still sent but no one is notified of
        // its result.
        if( l != null ) {
            addObserver(mCurrentRequestId,l);
        }
        return mCurrentRequestId;
    }

    /**
     * 请求app安装激活
     */
    public int requestAppActivate(IRequestListener l) {
        String param = JSONManager.getJsonBuilder().buildAppActivateRequest();
        Logger.d("NetData", ">> tag: " + 100
                + " >> upload: " + param);
        mCurrentRequestId = mHttpIml.sendRequest(
                "http://strategy.example/mobileassistant-strategy/do?tag=",
                100,
                param, this);
        if( l != null ) {
            addObserver(mCurrentRequestId,l);
        }
        return mCurrentRequestId;
    }

    public int requestHeaderContent(String gameId,String gameName,String packageName,IRequestListener observer){
        mCurrentRequestId = mHttpIml.sendRequest(
                "http://strategy.example/mobileassistant-strategy/do?tag=",
                401,
                JSONManager.getJsonBuilder().buildStrategyHeader(gameId,gameName,packageName),
                this);
        // Here the observer is stored even when null; the null checks in the response callbacks
        // then skip it.
        addObserver(mCurrentRequestId,observer);
        return mCurrentRequestId ;
    }

    public int requestStrategyList(String gameId,String gameName,String packageName,IRequestListener observer){
        Thread.dumpStack();
        Logger.e("ldx","CustomLinear >>>>>>>>>>>>>>>> requestStrategyList >>>>>>");
        mCurrentRequestId = mHttpIml.sendRequest(
                "http://strategy.example/mobileassistant-strategy/do?tag=",
                402,
                JSONManager.getJsonBuilder().buildStrategyList(gameId,gameName,packageName),
                this);
        addObserver(mCurrentRequestId, observer);
        return mCurrentRequestId;
    }

    public int requestGuessLike(IRequestListener observer){
        mCurrentRequestId = mHttpIml.sendRequest(
                "http://strategy.example/mobileassistant-strategy/do?tag=",
                403,
                JSONManager.getJsonBuilder().buildGuessLike(),
                this);
        addObserver(mCurrentRequestId,observer);
        return mCurrentRequestId ;
    }

    public int requestGift(String gameId,String gameName,String packageName,IRequestListener observer){
        mCurrentRequestId = mHttpIml.sendRequest(
                "http://strategy.example/mobileassistant-strategy/do?tag=",
                404,
                JSONManager.getJsonBuilder().buildGift(gameId,gameName,packageName),
                this);
        addObserver(mCurrentRequestId,observer);
        return mCurrentRequestId ;
    }

    public int requestRandomCount(String gameId,String gameName,String packageName,IRequestListener observer){
        mCurrentRequestId = mHttpIml.sendRequest(
                "http://strategy.example/mobileassistant-strategy/do?tag=",
                405,
                JSONManager.getJsonBuilder().buildRandom(gameId,gameName,packageName),
                this);
        addObserver(mCurrentRequestId,observer);
        return mCurrentRequestId ;
    }

    public interface IRequestListener {
        void onRequestSuccess(BaseResult res);
        void onRequestError(int tag, int requestID, int errorcode, String info);
    }

    @Override
    public void onNetResponse(int requestTag, BaseResult responseData, int requestId){
        // An unknown or already handled id gives null, and the response is dropped apart from the
        // removal below.
        IRequestListener _listener = mObservers.get(requestId);
        if(_listener != null) {
            // The id is written into the result before delivery, so the listener can read which
            // request finished from the result itself.
            responseData.setRequestID(requestId);
            _listener.onRequestSuccess(responseData);
        }
        // Removed whether or not a listener was found, so a later callback with the same id
        // reaches no one.
        removeObserver(requestId);
    }

    /**
     * Download status and progress callbacks are accepted but do nothing here.
     */
    @Override
    public void onDownLoadStatus(DownLoadStatus status, int requestID) {

    }

    @Override
    public void onDownLoadProgressCurSize(long currentLength, long totalLength, int requestID) {

    }

    @Override
    public void onNetResponseErr(int requestTag, int requestId, int errorcode, String errorMsg) {
        IRequestListener _listener = mObservers.get(requestId);
        if(_listener != null) {
            _listener.onRequestError(requestTag, requestId, errorcode, errorMsg);
        }
        // An error also ends the request, so a listener gets at most one of onRequestSuccess or
        // onRequestError per id.
        removeObserver(requestId);
    }

    private void addObserver(int key,IRequestListener observer){
        // put replaces any listener already stored under the same id.
        mObservers.put(key,observer);
    }

    private void removeObserver(int key){
        mObservers.remove(key);
    }
}
