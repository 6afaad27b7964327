/*
 * HTTP operations: requests by sub-URL or full URL tagged with an id, cancellation by id or all,
 * and file downloads to a local path.
 */
package com.bridetra.game.strategy.net;

public interface IHttpInterface {
    int sendRequest(String suburl,int id,String param,INetListener listener);
    int sendRequestByDirectUrl(String url,int id,String param,INetListener listener);
    void cancelRequestById(int id);
    void cancelAllRequest();
    int sendDownLoadRequest(String apkurl, String descpath, INetListener listener);
}
