/*
 * Declares a single callback that receives an integer status code.
 */
package com.bridetra.game.strategy.download;

public interface IGameDownloadListener {
    
    public void onGameDownloadLocalStatus(int code);
}
