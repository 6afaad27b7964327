/*
 * Forwards debug and error messages with their tag straight to Android's Log.
 */
package com.bridetra.game.strategy.tools;

import android.util.Log;

public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
