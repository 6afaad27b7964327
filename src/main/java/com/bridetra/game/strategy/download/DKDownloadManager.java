/*
 * Keeps one shared manager that starts two kinds of downloads through DownloadService: a companion
 * APK saved under the fixed name .starapp.apk, and game files keyed by their URL. Initialize
 * creates the downloads directory on external storage and then runs the APK check, which requests
 * the APK's URL from NetUtil unless the finished file is already on disk. The reply handler
 * records a config entry and starts the service with flag 1. doGameDownload registers a listener
 * per URL in the shared static map and starts the service with flag 2, and the service later looks
 * those listeners up by the same URL.
 */
package com.bridetra.game.strategy.download;

import android.content.Intent;
import android.os.Environment;

import com.bridetra.game.strategy.app.GameStrategyApplication;
import com.bridetra.game.strategy.mode.BaiduStarsData;
import com.bridetra.game.strategy.net.BaseResult;
import com.bridetra.game.strategy.tools.AppUtil;
import com.bridetra.game.strategy.tools.Logger;
import com.bridetra.game.strategy.tools.NetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/***
 * 下载用的管理类
 */
public class DKDownloadManager {

    /**
     * Shared instance, built on the first call to Instance; Initialize returns this same object.
     */
    private static DKDownloadManager instance = null;
    /**
     * Static, so the listener passed in the most recent status check replaces any earlier one, and
     * doAppDownload notifies it when the finished APK is already on disk.
     */
    private static OnDownloadListener listener;
    // 请求下载地址失败后已重试的次数
    private int retryCount = 0;
    // 按下载url保存的游戏下载监听器
    private static volatile HashMap<String, ArrayList<IGameDownloadListener>> gamelisteners = null;

    static {
        // Runs once at class load so the map exists before any lookup; requestListener calls
        // initGameListeners again as a guard.
        initGameListeners();
    }

    private static void initGameListeners() {
        if (gamelisteners == null) {
            gamelisteners = new HashMap<String, ArrayList<IGameDownloadListener>>();
        }
    }

    /**
     * 下载回调接口
     * 
     */
    public static interface OnDownloadListener {
        /**
         * Called when the APK is complete, either because the finished file was found on disk or
         * because the config records it as done.
         */
        public void onDownloaded();

        /**
         * Called only from doBaiduStarsDownload, when the config records the APK as installed.
         */
        public void onIntalled();

    }

    private DKDownloadManager() {
    };

    /**
     * Unlike Initialize, this creates no directory and starts no network check.
     */
    public static DKDownloadManager Instance() {
        if (instance == null) {
            instance = new DKDownloadManager();
        }
        return instance;
    }

    /**
     * 创建下载路径，如果没有就创建
     * 
     * @return
     */
    public static DKDownloadManager Initialize() {
        // The directory is made before init runs, so the config file and downloaded files have a
        // folder to go into; mkdirs also creates any missing parent folders.
        String root = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        root += "/bridetra/GameStrategy/downloads";
        File file = new File(root);
        if (!file.exists()) {
            file.mkdirs();
        }
        // init goes straight to doAppDownload, so every Initialize call may send a network request
        // for the APK URL.
        Instance().init();
        return instance;
    }

    public static String getDownloadServiceAction() {
        return GameStrategyApplication.getAppInstance().getPackageName()
                + ".download.START";
    }

    private void init() {
        doAppDownload();
    }

    // 注销下载listener
    public void unregistDownloadListener(IGameDownloadListener listener) {
        // Removes the listener from every URL's list, not just one; lists left empty stay in the
        // map. Only the lists change, not the map, so walking keySet here leaves the key set
        // untouched.
        if (gamelisteners != null && listener != null) {
            Set<String> keys = gamelisteners.keySet();
            for (String key : keys) {
                ArrayList<IGameDownloadListener> listeners = gamelisteners
                        .get(key);
                if (listeners != null && listeners.contains(listener)) {
                    listeners.remove(listener);
                }
            }
        }
    }

    // 获取一个url下边的listerner
    public List<IGameDownloadListener> getDownloadListeners(String url) {
        // Returns the list stored in the map itself, or null when the URL is null, empty or has no
        // registrations.
        ArrayList<IGameDownloadListener> listeners = null;
        if (url != null && !"".equals(url)) {
            if (gamelisteners != null && gamelisteners.containsKey(url)) {
                listeners = gamelisteners.get(url);
            }
        }
        return listeners;
    }

    // 增加一个监听
    private void requestListener(String data, IGameDownloadListener listener) {
        initGameListeners();
        if (listener != null) {
            // 查看列表里面是否有data
            ArrayList<IGameDownloadListener> listeners = null;
            // A new list is put in the map only once the listener is added to it; a listener
            // already present for the URL is skipped, so it is not added twice to that URL's list.
            if (gamelisteners.containsKey(data)) {
                listeners = gamelisteners.get(data);
            } else {
                listeners = new ArrayList<IGameDownloadListener>();
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
                gamelisteners.put(data, listeners);
            }
        }
    }

    /**
     * 用于下载游戏
     * 
     * @param url
     */
    public void doGameDownload(String url, IGameDownloadListener listener) {
        // A null or empty URL is ignored entirely: no listener is registered and no service is
        // started.
        if (url != null && !"".equals(url)) {
            // 1.如果downloadlistener不为空，在这里注册
            requestListener(url, listener);

            // 2.通知service开始下载
            Intent intent = new Intent(GameStrategyApplication.getAppInstance(),
                    DownloadService.class);
            intent.putExtra("downloadurl", url);
            // The service reads downloadurl and flag; flag 2 routes to its game download path and
            // flag 1 to its APK path.
            intent.putExtra("flag", 2);
            GameStrategyApplication.getAppInstance().startService(intent);
        }
    }

    private void doAppDownload() {
        // Resets the shared counter so the error callback can retry the URL request up to three
        // times after this call.
        retryCount = 0;
        // When there is no network nothing happens and the listener is not called.
        boolean isOk = AppUtil.isNetworkConnected(); // 网络可用
        if (isOk) {
            // If the finished file exists the listener hears onDownloaded; if only the .temp
            // partial exists, or neither file exists, the APK URL is requested from the network
            // again.
            if (fileExist(getAbsoluteAppDownlaodPath())
                    || fileExist(getAbsoluteAppDownloadTempPath())) {
                if (fileExist(getAbsoluteAppDownlaodPath())) {
                    Logger.e("xyz", "downloads dir && .starapp.apk exist");
                    if (listener != null) {
                        listener.onDownloaded();
                    }
                } else if (!fileExist(getAbsoluteAppDownlaodPath())) {
                    Logger.e("xyz",
                            "downloads dir exist && .starapp.apk not exist");
                    NetUtil.getInstance().requestBaiduStarsDownloadUrl(
                            mRequestListener);
                }
            } else {
                // Used only in the log message.
                String root = Environment.getExternalStorageDirectory()
                        .getAbsolutePath();
                Logger.e("xyz", "downloads dir && .starapp.apk not exist"
                        + root);
                NetUtil.getInstance().requestBaiduStarsDownloadUrl(
                        mRequestListener);
            }
        }
    }

    private NetUtil.IRequestListener mRequestListener = new NetUtil.IRequestListener() {

        @Override
        public void onRequestSuccess(BaseResult responseData) {
            // The result is cast to the data type that carries the APK download URL.
            BaiduStarsData data = (BaiduStarsData) responseData;
            if (data.getDownloadUrl() != null
                    && !"".equals(data.getDownloadUrl())) {
                Intent intent = new Intent(
                        GameStrategyApplication.getAppInstance(),
                        DownloadService.class);
                intent.putExtra("downloadurl", data.getDownloadUrl());
                intent.putExtra("flag", 1);

                // Reads the status before writing it. A URL with no entry gives
                // Status_DownloadInvalid, so a fresh entry is written as Status_Undownloaded with
                // the fixed APK name, which the service's doAppDownload needs before it will
                // start. The local status still holds Invalid, which is neither Done nor
                // Installed, so the service is started.
                byte status = DownloadConfig.getDownloadStatus(data
                        .getDownloadUrl());
                if (status == DownloadConfig.Status_DownloadInvalid) {
                    DownloadConfig.setConfig(data.getDownloadUrl(),
                            DownloadConfig.Status_Undownloaded,
                            ".starapp.apk");
                }

                // Done and Installed entries skip the service; any other state starts it, and the
                // service itself downloads only for undownloaded or error.
                if (status != DownloadConfig.Status_DownloadDone
                        && status != DownloadConfig.Status_Installed) {
                    GameStrategyApplication.getAppInstance().startService(
                            intent);
                }
            }
        }

        @Override
        public void onRequestError(int requestTag, int requestId,
                int errorCode, String des) {
            // Post-increment: calls that see retryCount at 0, 1 and 2 retry and the fourth error
            // stops, so at most three retries follow until doAppDownload resets the counter.
            if (retryCount++ < 3) {
                NetUtil.getInstance().requestBaiduStarsDownloadUrl(mRequestListener);
            }
        }
    };

    public void doBaiduStarsDownload(OnDownloadListener listener) {
        // Stored before the status check so that doAppDownload can also notify it.
        DKDownloadManager.listener = listener;
        // Looks up by file name because the URL is not known until the network reply; with no
        // entry the result is Status_DownloadInvalid, which falls through to doAppDownload.
        byte status = DownloadConfig.getDownloadStatusByName(".starapp.apk");
        Logger.d("Download", "status >> " + status);
        if (status == DownloadConfig.Status_DownloadDone) {
            if (listener != null)
                listener.onDownloaded();
        } else if (status == DownloadConfig.Status_Installed) {
            if (listener != null)
                listener.onIntalled();
        } else {
            doAppDownload();
        }
    }

    public String getAbsoluteAppDownloadTempPath() {
        // The partial file's path is the final APK path with .temp appended.
        return getAbsoluteAppDownlaodPath() + ".temp";
    }

    /**
     * 获取应用的下载路径
     * 
     * @return
     */
    public String getAbsoluteAppDownlaodPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/bridetra/GameStrategy/downloads" + File.separator + ".starapp.apk";
    }

    private boolean fileExist(String path) {
        return new File(path).exists();
    }
}
