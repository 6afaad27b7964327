/*
 * Keeps one lazily created NetManager and hands out its HttpImpl as the IHttpInterface, so every
 * caller of getHttpConnect shares one HTTP implementation.
 */
package com.bridetra.game.strategy.net;

public class NetManager {

    private final static Object mInstanceSync = new Object();
    private static NetManager mNetManagerInstance = null;
    private HttpImpl mHttpImpl = null;
    private NetManager(){
        //构造
        mHttpImpl = new HttpImpl();
    }

    public static IHttpInterface getHttpConnect(){
        NetManager _manager = _getNetManager();
        return _manager.mHttpImpl;
    }

    private static NetManager _getNetManager(){
        synchronized (mInstanceSync){
           // Checked inside the lock so that concurrent first calls create only one instance.
           if(mNetManagerInstance == null){
               mNetManagerInstance = new NetManager();
           }
        }
        return mNetManagerInstance;
    }


}
