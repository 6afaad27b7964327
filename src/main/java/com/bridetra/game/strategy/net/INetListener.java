package com.bridetra.game.strategy.net;

public interface INetListener {
    public enum DownLoadStatus {
        EDlsInit,                     //初始
        EDlsDownLoading,              //下载中
        EDlsDownLoadComplete,         //下载完成
        EDlsDownLoadErr
    }

    void onNetResponse(int id, BaseResult result, int httpcode);
    void onNetResponseErr(int id, int errcode,int httpcde, String error);
    void onDownLoadProgressCurSize(long cursize,long totalsize,int curstatus);
    void  onDownLoadStatus(DownLoadStatus status, int error);
}
