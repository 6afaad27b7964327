/*
 * Intent action strings under the app's package prefix; senders and receivers must use these exact
 * values to match.
 */
package com.bridetra.game.strategy.app;

public class Constants {

    public static final String ACTION_START_BAIDUSTARS = "com.bridetra.game.strategy.action.START_BAIDUSTARS";

    public static final String ACTION_START_INSTALLBAIDUSTARS = "com.bridetra.game.strategy.action.START_INSTALLBAIDUSTARS";
}
