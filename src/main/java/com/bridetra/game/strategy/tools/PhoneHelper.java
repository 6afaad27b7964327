/*
 * Static lookups of the app's own version name and code, the device IMEI and ANDROID_ID, and a
 * channel string, all through GameStrategyApplication.getAppInstance. Each returns "" or 0 instead
 * of null or an exception, so values can be put straight into request fields.
 */
package com.bridetra.game.strategy.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bridetra.game.strategy.app.GameStrategyApplication;

/**
 * 请求的公共字段：应用版本、设备标识和渠道
 */
public class PhoneHelper {

    private static PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
        Context context = GameStrategyApplication.getAppInstance();
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getAppVersionName() {
        try {
            return getPackageInfo().versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getAppVersionCode() {
        try {
            return getPackageInfo().versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) GameStrategyApplication.getAppInstance()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Without phone-state permission getDeviceId throws SecurityException, which is caught
            // and turned into "".
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getUdid() {
        String udid = Settings.Secure.getString(GameStrategyApplication.getAppInstance()
                .getContentResolver(), Settings.Secure.ANDROID_ID);
        return udid == null ? "" : udid;
    }

    public static String getChannelData(String channel) {
        // Only replaces null with ""; any other channel value is returned unchanged.
        return channel == null ? "" : channel;
    }
}
