/*
 * Launches an installed game by package: startGame asks AppUtil for the package's launch intent,
 * logs it with the game id, adds the requested task flags and starts it from the context given at
 * construction.
 */
package com.bridetra.game.strategy.tools;

import android.content.Context;
import android.content.Intent;

/**
 * 启动已安装的游戏
 */
public class StartGame {

    private Context context;

    private String packageName;

    private String gameId;

    public StartGame(Context context, String packageName, String className, String gameId,
            boolean fromStrategy) {
        this.context = context;
        this.packageName = packageName;
        this.gameId = gameId;
    }

    public void startGame(boolean newTask, boolean clearTop) {
        Intent intent = AppUtil.getIntent(packageName, context.getPackageManager());
        Logger.d("StartGame", "start game " + gameId + " >> " + intent);
        // When AppUtil finds no launch intent, nothing is started and the log line ends in null.
        if (intent != null) {
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (clearTop) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            context.startActivity(intent);
        }
    }
}
