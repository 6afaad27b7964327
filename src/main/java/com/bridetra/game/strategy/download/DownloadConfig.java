/*
 * Saves download state as a JSON array of objects with url, status and apkname keys, in a
 * download.config file in the downloads directory. Every lookup and every write first reloads the
 * file into the shared static items array, so changes made in memory last only until the next
 * reload unless setConfig writes them out. Lookups scan the array in order and take the first
 * match, returning Status_DownloadInvalid for blank input, no match, a status outside the accepted
 * range or a parse error. setConfig updates or appends the entry for a URL and writes the whole
 * array back; clear deletes the APK and the config file on a background thread and runs the
 * manager's initialization again.
 */
package com.bridetra.game.strategy.download;

import android.os.Environment;

import com.bridetra.game.strategy.json.JsonHelper;
import com.bridetra.game.strategy.tools.FileHelper;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载配置文件(json格式)
 * 
 */
public class DownloadConfig {

    /**
     * Replaced as a whole by each checkJSON call; volatile makes the new array visible to other
     * threads.
     */
    private static volatile JSONArray items = null;

    /**
     * Status codes are stored as ints in the JSON. The readers accept any stored value from
     * Status_Undownloaded through Status_DownloadInvalid, inclusive, and cast it to byte.
     */
    public static byte Status_Undownloaded = 1;
    public static byte Status_Downloading = 2;
    public static byte Status_DownloadError = 3;
    public static byte Status_DownloadDone = 4;
    public static byte Status_DownloadWaiting = 5;
    public static byte Status_Installed = 6;
    public static byte Status_DownloadInvalid = 79;

    // 定义一下json数据格式
    private static String key_url = "url";
    private static String key_status = "status";
    private static String key_name = "apkname";
    /**
     * Set by setConfig only when an existing entry matches the URL, so it holds the last URL
     * updated in place, not one just appended.
     */
    public static String downloadURL;

    public static void clear() {
        // Runs on a new thread so file deletion and the rebuild do not block the caller. Nothing
        // happens unless the APK file exists; then the config file is removed, the cache is
        // cleared and reloaded as an empty array, and Initialize recreates the directory and
        // starts a fresh URL request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File d = new File(DKDownloadManager.Instance()
                        .getAbsoluteAppDownlaodPath());
                if (d.exists()) {
                    d.delete();
                    File f = new File(getConfigPath());
                    if (f.exists()) {
                        f.delete();
                    }
                    items = null;

                    checkJSON();
                    DKDownloadManager.Initialize();
                }
            }
        }).start();
    }

    /**
     * This is the same directory that DKDownloadManager.Initialize creates.
     */
    public static String getConfigPath() {
        String filepath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        filepath += "/bridetra/GameStrategy/downloads";
        filepath += File.separator + "download.config";
        return filepath;
    }

    private static void checkJSON() {
        String jsonPath = getConfigPath();
        String content = FileHelper.getJsonStringFromJsonFile(jsonPath);
        // A null or empty read result, or a parse error, leaves an empty array rather than null,
        // so callers can index items without a null check.
        if (content != null && !"".equals(content)) {
            try {
                items = new JSONArray(content);
            } catch (JSONException e) {
                items = new JSONArray();
            }
        } else {
            items = new JSONArray();
        }
    }

    /**
     * 通过给出的APKName来得到下载状态，必须唯一的APKNAME
     * 
     * @param APKName
     * @return
     */
    public static byte getDownloadStatusByName(String APKName) {
        if (APKName != null && !"".equals(APKName)) {
            checkJSON();

            JSONObject target = null;
            try {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    if (item != null) {
                        String name = JsonHelper.getStringByKey(item, key_name);
                        // The scan stops at the first entry with this apkname, so a later entry
                        // with the same name is never seen; this is why the name must be unique.
                        if (name != null && name.equals(APKName)) {
                            target = item;
                            break;
                        }
                    }
                }
                if (target != null) {
                    // Example: a stored status of 4 returns Status_DownloadDone; 0 or 80 falls
                    // outside the range and returns Status_DownloadInvalid.
                    int status = JsonHelper.getIntByKey(target, key_status);
                    if (status >= Status_Undownloaded
                            && status <= Status_DownloadInvalid) {
                        return (byte) status;
                    }
                }
                // No matching entry is reported the same way as an invalid status; the manager
                // treats it as not yet recorded and writes a new Undownloaded entry.
                return Status_DownloadInvalid;
            } catch (JSONException e) {
                return Status_DownloadInvalid;
            }
        }
        return Status_DownloadInvalid;
    }

    /**
     * 获取指定URL的下载状态
     * 
     * @param downloadURL
     * @return
     */
    public static byte getDownloadStatus(String downloadURL) {
        if (downloadURL != null && !"".equals(downloadURL)) {
            checkJSON();

            JSONObject target = null;
            try {
                // Same scan as the name lookup, but it matches on the url key.
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    if (item != null) {
                        String url = JsonHelper.getStringByKey(item, key_url);
                        if (url != null && url.equals(downloadURL)) {
                            target = item;
                            break;
                        }
                    }
                }
                if (target != null) {
                    int status = JsonHelper.getIntByKey(target, key_status);
                    if (status >= Status_Undownloaded
                            && status <= Status_DownloadInvalid) {
                        return (byte) status;
                    }
                }
                return Status_DownloadInvalid;
            } catch (JSONException e) {
                return Status_DownloadInvalid;
            }
        }
        return Status_DownloadInvalid;
    }

    /**
     * 获取指定URL的下载的文件名
     * 
     * @param downloadURL
     * @return
     */
    public static String getDownloadName(String downloadURL) {
        // Returns null for blank input, no match or a parse error. The service's appDownload skips
        // the download when the name is null or empty, so a URL must be recorded by setConfig
        // first.
        String name = null;
        if (downloadURL != null && !"".equals(downloadURL)) {
            checkJSON();

            JSONObject target = null;
            try {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    if (item != null) {
                        String url = JsonHelper.getStringByKey(item, key_url);
                        if (url != null && url.equals(downloadURL)) {
                            target = item;
                            break;
                        }
                    }
                }
                if (target != null) {
                    name = JsonHelper.getStringByKey(target, key_name);
                }
                return name;
            } catch (JSONException e) {
                return null;
            }
        }
        return name;
    }

    /**
     * 设置文件下载状态
     * 
     * @param downloadURL
     * @param status
     */
    public static void setConfig(String downloadURL, byte status) {
        // Passes no name, so a newly created entry gets a name built from the current time.
        setConfig(downloadURL, status, null);
    }

    /**
     * 设置文件下载状态
     * 
     * @param downloadURL
     */
    public static void setConfig(String downloadURL, byte status,
            String APKName) {
        // Unlike the readers, only null is rejected; an empty URL still gets its own entry.
        if (downloadURL != null) {
            checkJSON();

            JSONObject target = null;
            // Any JSONException jumps past the save below, so the config file keeps its previous
            // contents.
            try {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    if (item != null) {
                        String url = JsonHelper.getStringByKey(item, key_url);
                        // The match is edited in place; items holds this same JSONObject, so the
                        // edits reach the array that is written out below.
                        if (url != null && url.equals(downloadURL)) {
                            DownloadConfig.downloadURL = downloadURL;
                            target = item;
                            break;
                        }
                    }
                }

                // An appended entry gets its url here, then its status and name below.
                if (target == null) {
                    target = new JSONObject();
                    target.put(key_url, downloadURL);
                    items.put(target);
                }
                target.put(key_status, status);
                // The name is set only when it is missing or empty, so an existing name is never
                // overwritten. An entry first saved with a time-based name keeps that name even if
                // later calls pass .starapp.apk; a null or empty APKName becomes the current
                // milliseconds plus .apk.
                if (!target.has(key_name)
                        || "".equals(target.getString(key_name))) {
                    if (APKName == null || "".equals(APKName)) {
                        APKName = System.currentTimeMillis() + ".apk";
                    }
                    target.put(key_name, APKName);
                }

                // 将json串写入config文件中
                FileHelper.saveToFile(
                        items.toString(),
                        Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + "/bridetra/GameStrategy/downloads",
                        "download.config");

            } catch (JSONException e) {

            }
        }
    }

}
