/*
 * Plays Android's part for the app inside Robolectric: runs each service start the app asks
 * for on the one DownloadService instance (as Android keeps one instance a service), and
 * lets the main looper run until the app has its answers.
 */
package stubs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.bridetra.game.strategy.download.DownloadService;
import com.bridetra.game.strategy.net.HttpImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

public class Host {

    private ServiceController<DownloadService> downloadService;

    private int startId;

    /**
     * Sends a broadcast as Android does. Robolectric registers the manifest's receivers by
     * their actions only, so those whose full filter (with its data scheme) matches get it here.
     */
    public void broadcast(Intent intent) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(intent);
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            if (intent.getData() != null && app.getPackageName().equals(info.activityInfo.packageName)) {
                ((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app, intent);
            }
        }
        step();
    }

    /** Runs the main looper's work and the services started meanwhile. */
    public void step() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() == null
                    || !DownloadService.class.getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            if (downloadService == null) {
                downloadService = Robolectric.buildService(DownloadService.class, intent).create();
            }
            downloadService.withIntent(intent).startCommand(0, ++startId);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Steps until no request of the app is under way and its answers have been handled. */
    public void settle() throws InterruptedException {
        int quiet = 0;
        for (int i = 0; i < 500 && quiet < 3; i++) {
            step();
            boolean idle = !requestsRunning() && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
            Thread.sleep(20);
        }
    }

    private static boolean requestsRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(HttpImpl.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Steps until the condition holds, for ten seconds at the most. */
    public boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            step();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
