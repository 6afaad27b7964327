/*
 * Holds mutable static values naming the download database file, its table, schema version and
 * columns.
 */
package com.bridetra.game.strategy.download;

import android.os.Environment;

import java.io.File;

public class Values {

	/**
	 * The path is built once, at class load, from the external storage root.
	 */
	public static String DB_NAME = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/bridetra/GameStrategy/downloads"
			+ File.separator + ".download.db";
	public static int TABLE_VER = 1;
	public static String TABLE_NAME = "download";
	public static String COLUMN_ID = "_id";
	public static String COLUMN_TITLE = "title";
	public static String COLUMN_URL = "url";
	public static String COLUMN_STATUS = "status";
}
