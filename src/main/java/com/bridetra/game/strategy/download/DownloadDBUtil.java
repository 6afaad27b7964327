/*
 * Declares an empty public class with no fields or methods.
 */
package com.bridetra.game.strategy.download;

public class DownloadDBUtil {

}
