/*
 * Process-wide application object. onCreate stores the instance in a static field, opens the
 * private "strategy" preferences, initialises the shared ImageLoader with default settings and
 * starts DKDownloadManager, so other components can use these only after the application has been
 * created. It also answers package questions through the package manager: whether a package or the
 * STAR_PACKAGE helper is installed, and what version code that helper has.
 */
package com.bridetra.game.strategy.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bridetra.game.strategy.download.DKDownloadManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: keeps the first-run flag and tells which games and which
 * helper version are installed.
 */
public class GameStrategyApplication extends Application {

    private static final String STAR_PACKAGE = "com.bridetra.game.helper";

    private static final String KEY_FIRST_RUN = "first_run";

    /**
     * Assigned in onCreate and null before then; AppUtil and PhoneHelper read it through
     * getAppInstance.
     */
    private static GameStrategyApplication instance;

    private SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = getSharedPreferences("strategy", Context.MODE_PRIVATE);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        DKDownloadManager.Initialize();
    }

    public static GameStrategyApplication getAppInstance() {
        return instance;
    }

    public boolean isFirstRun() {
        // Defaults to true when the key was never written, so a fresh install counts as a first
        // run.
        return preferences.getBoolean(KEY_FIRST_RUN, true);
    }

    public void setFirstRun(boolean firstRun) {
        // commit writes synchronously, so the flag is stored by the time this returns.
        preferences.edit().putBoolean(KEY_FIRST_RUN, firstRun).commit();
    }

    public boolean isExistGame(String packageName) {
        return getPackage(getPackageManager(), packageName) != null;
    }

    public boolean isInstallStar(Context context) {
        // Uses the passed context's package manager rather than the application's own.
        return getPackage(context.getPackageManager(), STAR_PACKAGE) != null;
    }

    public int getStarVersion() {
        PackageInfo info = getPackage(getPackageManager(), STAR_PACKAGE);
        // Returns 0 when the helper is missing, so callers can compare against a minimum version
        // without a null check.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Converts NameNotFoundException into null, which all three package queries read as "not
     * installed".
     */
    private static PackageInfo getPackage(PackageManager pm, String packageName) {
        try {
            return pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
