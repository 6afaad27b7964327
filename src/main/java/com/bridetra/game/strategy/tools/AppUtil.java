/*
 * Static shortcuts: the network check goes through ConnectManager with the application instance,
 * so GameStrategyApplication must already be created; the launch intent comes from the given
 * package manager.
 */
package com.bridetra.game.strategy.tools;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.bridetra.game.strategy.app.GameStrategyApplication;

public class AppUtil {

    /**
     * 网络是否可用
     */
    public static boolean isNetworkConnected() {
        return ConnectManager.isNetworkConnected(GameStrategyApplication.getAppInstance());
    }

    /**
     * 获取应用的启动intent，未安装时为null
     */
    public static Intent getIntent(String packageName, PackageManager pm) {
        return pm.getLaunchIntentForPackage(packageName);
    }
}
