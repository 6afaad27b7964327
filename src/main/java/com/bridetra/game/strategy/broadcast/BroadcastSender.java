/*
 * Logs each received broadcast and, through the application singleton, sets the first-run flag
 * back to true when the helper package is absent.
 */
package com.bridetra.game.strategy.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridetra.game.strategy.app.GameStrategyApplication;
import com.bridetra.game.strategy.tools.Logger;

public class BroadcastSender extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action and extras are never read.
        Logger.e("xyz", "receiver removed>>>>>>>>>>>>>>>>>>>>");
        // 助手应用未安装时重新标记为首次运行
        if(!GameStrategyApplication.getAppInstance().isExistGame("com.bridetra.game.helper")){
            GameStrategyApplication.getAppInstance().setFirstRun(true);
        }
    }

}
