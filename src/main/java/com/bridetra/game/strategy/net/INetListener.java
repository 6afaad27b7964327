/*
 * Callback contract for network requests: results, errors, download progress and download status
 * each arrive with the requestId of the request they belong to.
 */
package com.bridetra.game.strategy.net;

public interface INetListener {
    public enum DownLoadStatus {
        EDlsInit,                     //初始
        EDlsDownLoading,              //下载中
        EDlsDownLoadComplete,         //下载完成
        EDlsDownLoadErr
    }

    void onNetResponse(int id, BaseResult result, int requestId);
    void onNetResponseErr(int id, int requestId,int errcode, String error);
    /**
     * Sizes are long, so downloads larger than the int byte range can still be tracked.
     */
    void onDownLoadProgressCurSize(long cursize,long totalsize,int requestId);
    void  onDownLoadStatus(DownLoadStatus status, int requestId);
}
