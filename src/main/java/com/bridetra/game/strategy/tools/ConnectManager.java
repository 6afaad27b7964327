/*
 * Reads the active network from ConnectivityManager to tell whether one is connected, whether it
 * is Wi-Fi, and a short type name.
 */
package com.bridetra.game.strategy.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态
 */
public class ConnectManager {

    /**
     * Captured at construction; the instance methods use it and ignore their Context parameter.
     */
    private ConnectivityManager manager;

    public ConnectManager(Context context) {
        manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Fetches the service from the given context on each call, so it works without an instance.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A network that is still connecting, or any non-Wi-Fi type, gives false.
     */
    public boolean isWifi(Context context) {
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 连接类型：wifi、mobile，无网络时为none
     */
    public String getConnectionString(Context context) {
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, such as ethernet, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
