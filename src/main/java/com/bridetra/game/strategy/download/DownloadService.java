/*
 * A background service that carries out the two download kinds requested through start intents.
 * Flag 1 downloads the companion APK through NetManager and writes progress, completion and errors
 * into DownloadConfig under the service's current URL. Flag 2 hands a game file to the system
 * DownloadManager and records the mapping between download id and URL in a private preferences
 * file named download. One receiver handles three events: on reconnect it restarts an APK download
 * that ended in error; on install or removal of the watched helper package it marks the APK
 * installed or undownloaded; and when a download this service enqueued completes, it opens the
 * installer.
 */
package com.bridetra.game.strategy.download;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.bridetra.game.strategy.app.Constants;
import com.bridetra.game.strategy.app.GameStrategyApplication;
import com.bridetra.game.strategy.net.BaseResult;
import com.bridetra.game.strategy.net.INetListener;
import com.bridetra.game.strategy.net.NetManager;
import com.bridetra.game.strategy.statistics.ClickNumStatistics;
import com.bridetra.game.strategy.tools.AppUtil;
import com.bridetra.game.strategy.tools.Logger;
import com.bridetra.game.strategy.ui.CustomToast;

import java.io.File;
import java.util.List;

public class DownloadService extends Service {
    /**
     * URL of the current APK download. It is set in appDownload and read by every listener
     * callback and by the receiver, so only one APK download is tracked at a time.
     */
    private String mAppDownloadUrl = null;
    // 下载失败后已重试的次数
    private int mRetryCount = 0;
    /**
     * Holds both directions of the game download mapping: the id as a string maps to the URL, and
     * the URL maps to the id. It is built in onCreate.
     */
    SharedPreferences mSharedPreferences = null;

    private INetListener mListener = new INetListener() {

        @Override
        public void onNetResponseErr(int requestTag, int requestId,
                int errorCode, String des) {
        }

        @Override
        public void onNetResponse(int requestTag, BaseResult responseData,
                int requestId) {        	
        }

        @Override
        public void onDownLoadStatus(DownLoadStatus downLoadStatus,
                int requestId) {
            // On error the entry is marked as failed and the download is retried while mRetryCount
            // is 0, 1 or 2, so there are at most three retries per start.
            if (DownLoadStatus.EDlsDownLoadErr == downLoadStatus) {
                DownloadConfig.setConfig(mAppDownloadUrl,
                        DownloadConfig.Status_DownloadError,
                        ".starapp.apk");
                if (mRetryCount++ < 3) {
                    // Calls appDownload directly, not doAppDownload, so the counter is not reset
                    // and the retry limit holds.
                    appDownload(mAppDownloadUrl, 0);
                }
            } else if (DownLoadStatus.EDlsDownLoadComplete == downLoadStatus) {
                DownloadConfig.setConfig(mAppDownloadUrl,
                        DownloadConfig.Status_DownloadDone, ".starapp.apk");
            }
            Logger.d("Download", "URL: " + mAppDownloadUrl
                    + " | STATUS: " + downLoadStatus.name());
        }

        @Override
        public void onDownLoadProgressCurSize(long size, long maxSize,
                int requestId) {
            // Each progress tick reads the config file but writes it only when the status is not
            // already Downloading, so the status changes once rather than on every chunk.
            byte status = DownloadConfig.getDownloadStatus(mAppDownloadUrl);
            if (DownloadConfig.Status_Downloading != status) {
                DownloadConfig.setConfig(mAppDownloadUrl,
                        DownloadConfig.Status_Downloading, ".starapp.apk");
            }
            Logger.d("Download", "URL: " + mAppDownloadUrl + " | PROGRESS: "
                    + size + "/" + maxSize);
        }
    };

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    // Restarts only when the APK entry is in the error state; for example, after
                    // three failed retries the next reconnect starts a fresh round with the
                    // counter reset.
                    if (AppUtil.isNetworkConnected()) {
                        byte status = DownloadConfig
                                .getDownloadStatus(mAppDownloadUrl);
                        if (status == DownloadConfig.Status_DownloadError) {
                            doAppDownload(mAppDownloadUrl);
                        }
                    }
                } else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                    // For a package: URI the scheme-specific part is the package name.
                    String pkg = intent.getData().getSchemeSpecificPart();
                    if (pkg != null && pkg.equals("com.bridetra.game.helper")) {
                        // Written under mAppDownloadUrl; if no APK download has run in this
                        // service instance that URL is null and setConfig does nothing.
                        DownloadConfig.setConfig(mAppDownloadUrl,
                                DownloadConfig.Status_Installed, ".starapp.apk");
                    }
                } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    String pkg = intent.getData().getSchemeSpecificPart();
                    if (pkg != null && pkg.equals("com.bridetra.game.helper")) {
                        DownloadConfig.setConfig(mAppDownloadUrl,
                                DownloadConfig.Status_Undownloaded,
                                ".starapp.apk");
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                        long id = intent
                                .getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,
                                        -1);
                        
                        // Only ids that doGameDownload recorded at enqueue time open the
                        // installer.
                        if (mSharedPreferences.contains("" + id)) {
                            try {
                                DownloadManager dm = (DownloadManager) GameStrategyApplication
                                        .getAppInstance().getSystemService(
                                                DOWNLOAD_SERVICE);
                                Intent install = new Intent(
                                        Intent.ACTION_VIEW);
                                Uri downloadFileUri = dm
                                        .getUriForDownloadedFile(id);
                                install.setDataAndType(downloadFileUri,
                                        "application/vnd.android.package-archive");
                                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(install);
                            } catch (Exception e) {
                                // Any failure, such as no activity able to handle the APK type, is
                                // printed and dropped.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    };
    private Handler mHandler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
        mSharedPreferences = getSharedPreferences(
                "download", MODE_PRIVATE);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // This first filter has no data scheme, and package broadcasts carry a package: URI, so
        // those broadcasts match only the second filter below, which adds the scheme.
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        }

        registerReceiver(mReceiver, filter);
        filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A single unregisterReceiver call removes the receiver from both filters registered in
        // onCreate.
        unregisterReceiver(mReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // With START_STICKY the system may recreate the service and pass a null intent, which is
        // ignored here.
        if (intent != null) {
            // 1.appDownload 需要downloadurl
            // 2.gameDownload 需要downloadurl
            String downloadurl = intent.getStringExtra("downloadurl");
            int flag = intent.getIntExtra("flag", 0);
            String action = intent.getAction();
            // A URL takes precedence over the action; a URL with the default flag 0 does nothing.
            if (downloadurl != null && !"".equals(downloadurl)) {

                if (1 == flag) {
                    doAppDownload(downloadurl);
                } else if (2 == flag) {
                    doGameDownload(downloadurl);
                }
            } else {
                if (action != null && !"".equals(action)) {
                    if (Constants.ACTION_START_BAIDUSTARS.equals(action)) {
                        Intent appintent = AppUtil.getIntent(
                                "com.bridetra.game.helper", getPackageManager());
                        startActivity(appintent);
                    } else if (Constants.ACTION_START_INSTALLBAIDUSTARS.equals(action)) {
                        Intent appinstall = new Intent(Intent.ACTION_VIEW);
                        // Opens the installer on the fixed APK path as a file URI, whether or not
                        // the config marks the download as done.
                        appinstall.setDataAndType(
                                Uri.fromFile(new File(DKDownloadManager
                                        .Instance().getAbsoluteAppDownlaodPath())),
                                "application/vnd.android.package-archive");
                        appinstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(appinstall);
                    }
                }
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void doAppDownload(String url) {
        // Only the undownloaded and error states start a download, so a start while downloading,
        // done or installed is ignored. A URL that was never recorded gives Status_DownloadInvalid
        // and is ignored too, which is why the manager writes an Undownloaded entry first.
        byte status = DownloadConfig.getDownloadStatus(url);
        if (DownloadConfig.Status_Undownloaded == status
                || DownloadConfig.Status_DownloadError == status) {// 一开始没有下载下来，的情况下
            mRetryCount = 0;
            appDownload(url, 0);
        }
    }

    private void appDownload(String url, int flag) {
        String apkname = DownloadConfig.getDownloadName(url);
        Logger.d("Download", "URL: " + url + " | APKNAME: " + apkname);
        // Requires a stored name for the URL; the file is written into the downloads directory
        // under that name, such as .starapp.apk.
        if (apkname != null && !"".equals(apkname)) {
            mAppDownloadUrl = url;

            DKDownloadManager.getDownloadServiceAction();
            NetManager.getHttpConnect().sendDownLoadRequest(
                    url,
                    Environment.getExternalStorageDirectory()
                            .getAbsolutePath()
                            + "/bridetra/GameStrategy/downloads"
                            + File.separator
                            + apkname, mListener);
        }
    }
    
    public boolean isDownloading(String url) {
        // Returns true for a null or empty URL and false when no id is stored for the URL.
        // Otherwise it returns true only while DownloadManager reports the id as pending or
        // running, so a paused, failed or finished download counts as not downloading.
        boolean b = true;
        if (url != null && !"".equals(url)) {
            b = false;
            long downloadId = mSharedPreferences.getLong(url, -1);
            if (downloadId >= 0) {
                DownloadManager dm = (DownloadManager) GameStrategyApplication
                        .getAppInstance().getSystemService(
                                DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor cursor = dm.query(query);
                cursor.moveToFirst();
                if (cursor != null && cursor.getCount() > 0) {
                    int index = cursor
                            .getColumnIndex(DownloadManager.COLUMN_STATUS);
                    if (index >= 0) {
                        int status = cursor.getInt(index);
                        b = status == DownloadManager.STATUS_PENDING
                                || status == DownloadManager.STATUS_RUNNING;
                    }
                }
                cursor.close();
            }
        }
        return b;
    }    

    private int doGameDownload(String url) {
        // Returns -1 only when a download for the URL is already active, and 0 in every other
        // case, including the old-platform path and a failed enqueue.
        int code = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (isDownloading(url)) {
                // An active URL is not enqueued again; the listeners registered for it receive -1
                // through a runnable posted to the handler's thread.
                mHandler.post(new GameDownloadRunnable().setUrl(url).setResultCode(code));
                Logger.d("DLDEBUG", "url <" + url + "> has been downloading...");
                return code;
            }

            DownloadManager dm = (DownloadManager) GameStrategyApplication
            		.getAppInstance().getSystemService(DOWNLOAD_SERVICE);
            DownloadManager.Request down = new DownloadManager.Request(
                    Uri.parse(url));
            
            boolean adsl = true;
            // The file name is the text after the last slash: a URL ending in /games/abc.apk saves
            // as abc.apk, and a URL ending in a slash gives an empty name.
            String filename = url.substring(url.lastIndexOf("/") + 1);
        	
        	ClickNumStatistics.count_click(this, "gm_dl_total");
            // adsl is always true, so both mobile and Wi-Fi networks are allowed.
            int t = adsl ? (DownloadManager.Request.NETWORK_MOBILE
                    | DownloadManager.Request.NETWORK_WIFI)
                    : DownloadManager.Request.NETWORK_WIFI;
            try {
                down.setAllowedNetworkTypes(t);
                down.setMimeType("application/vnd.android.package-archive");
                down.setVisibleInDownloadsUi(true);
                down.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/bridetra/GameStrategy/downloads", filename)));
                down.setTitle(filename);
                down.setDescription(filename);
                // Both mappings are committed together after enqueue: the id key lets the
                // completion broadcast find its URL, and the URL key lets isDownloading find the
                // id.
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                long id = dm.enqueue(down);
                editor.putString("" + id, url);
                editor.putLong(url, id);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
                // An exception during setup or enqueue shows a toast, and no mapping is saved.
                CustomToast.showToast(getApplicationContext(), "SD卡忙碌中...");
            }

        } else {
            // Below Honeycomb the URL opens in the stock browser activity instead, and no listener
            // call or mapping is made.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        return 0;
    }
    
    /**
     * Delivers a local result code to every listener registered for one URL.
     */
    private class GameDownloadRunnable implements Runnable {

        private String mUrl = null;
        private int mCode = 0;

        public GameDownloadRunnable setUrl(String url) {
            mUrl = url;
            return this;
        }

        public GameDownloadRunnable setResultCode(int code) {
            mCode = code;
            return this;
        }

        @Override
        public void run() {
            List<IGameDownloadListener> mListeners = DKDownloadManager
                    .Instance().getDownloadListeners(mUrl);
            Logger.d("DLDEBUG", "IGameDownloadListeners is " + mListeners);
            // Only negative codes are delivered, so a runnable left with the default code 0 does
            // nothing.
            if (mCode < 0 && mListeners != null && mListeners.size() > 0) {
                for (int i = 0; i < mListeners.size(); i++) {
                    mListeners.get(i).onGameDownloadLocalStatus(mCode);
                }
            }

        }
    }
}
