/*
 * Builds one JSONBuilder when the class loads and returns that same instance to every caller.
 */
package com.bridetra.game.strategy.json;

public class JSONManager {

    private static JSONBuilder builder = new JSONBuilder();

    public static JSONBuilder getJsonBuilder() {
        return builder;
    }
}
