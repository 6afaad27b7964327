/*
 * Stand-in for the helper app com.bridetra.game.helper, another program that can't be had
 * here. install() puts the package (with its versionCode and a launcher activity) into
 * Robolectric's package manager and answers the app's bind intent with this
 * IDKUserService, which records and prints each openActivity call.
 */
package stubs;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.bridetra.game.helper.ex.uservice.IDKUserService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class HelperApp extends IDKUserService.Stub {

    public static final String PACKAGE = "com.bridetra.game.helper";

    /** Each call as "code json". */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public void openActivity(int code, String json) {
        calls.add(code + " " + json);
        System.out.println("IDKUserService.openActivity(" + code + ", " + json + ")");
    }

    public static HelperApp install(int versionCode) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(PACKAGE, PACKAGE + ".MainActivity");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        HelperApp service = new HelperApp();
        Intent bind = new Intent(IDKUserService.class.getName()).setPackage(PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(PACKAGE, PACKAGE + ".UserService"), service);
        return service;
    }

    public static void uninstall() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(PACKAGE);
    }
}
