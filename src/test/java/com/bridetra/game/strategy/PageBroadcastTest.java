/*
 * Tests the page's reactions beyond its own taps. A long press on the game name deletes the helper
 * APK and config and asks for the helper's URL again. An exit broadcast closes the page only when
 * it names this package, package broadcasts switch the option button and reach the helper, a
 * connectivity broadcast resends the page's requests, and toasts show only while the app is in
 * front.
 */
package com.bridetra.game.strategy;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.Toast;

import com.bridetra.game.strategy.download.DKDownloadManager;
import com.bridetra.game.strategy.download.DownloadConfig;
import com.bridetra.game.strategy.g41562.R;
import com.bridetra.game.strategy.ui.CustomToast;
import com.bridetra.game.strategy.ui.StrategyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import stubs.HelperApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Clearing the download cache, the page's broadcasts, the toasts. */
public class PageBroadcastTest extends AppTestSupport {

    @Test
    public void longPressOnTheGameNameClearsTheHelperDownloadAndStartsAgain() throws Exception {
        final File helperApk = new File(DKDownloadManager.Instance().getAbsoluteAppDownlaodPath());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return helperStatus() == DownloadConfig.Status_DownloadDone;
            }
        });
        StrategyActivity page = loaded();
        int before = requests("501").size();
        page.findViewById(R.id.game_name).performLongClick();
        // Waits in real time, up to 250 polls of 20 ms, about five seconds, for a new 501 request,
        // then requires exactly one.
        for (int i = 0; i < 250 && requests("501").size() == before; i++) {
            Thread.sleep(20);
        }
        assertEquals(before + 1, requests("501").size());
        assertFalse(helperApk.exists());
        assertFalse(new File(DownloadConfig.getConfigPath()).exists());
    }

    @Test
    public void exitBroadcastClosesOnlyThisPage() throws Exception {
        ActivityController<StrategyActivity> controller = Robolectric.buildActivity(StrategyActivity.class).setup();
        StrategyActivity page = controller.get();
        // Another package's name leaves the page open; the same intent with this package's name,
        // which replaces the old extra, finishes it.
        Intent exit = new Intent("com.bridetra.common.action.ACTEXIT").putExtra("packagename", "com.other.app");
        host.broadcast(exit);
        assertFalse(page.isFinishing());
        host.broadcast(exit.putExtra("packagename", app.getPackageName()));
        assertTrue(page.isFinishing());
        // The page is then taken through pause, stop and destroy, and must end destroyed.
        controller.pause().stop().destroy();
        assertTrue(page.isDestroyed());
    }

    @Test
    public void packageChangesSwitchTheButtonAndBindTheHelper() throws Exception {
        StrategyActivity page = loaded();
        // Each change is made in the package manager first, then announced with the matching
        // broadcast.
        installGame();
        host.broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + GAME_PACKAGE)));
        assertEquals(R.drawable.launcher_selector,
                shadowOf(page.findViewById(R.id.option).getBackground()).getCreatedFromResId());
        shadowOf(app.getPackageManager()).deletePackage(GAME_PACKAGE);
        host.broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + GAME_PACKAGE)));
        assertEquals(R.drawable.down_load_selector,
                shadowOf(page.findViewById(R.id.option).getBackground()).getCreatedFromResId());
        // Once the helper is installed and announced, the strategies tap reaches it.
        HelperApp helper = HelperApp.install(10038);
        host.broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + HelperApp.PACKAGE)));
        page.findViewById(R.id.strategies).performClick();
        assertTrue(helper.calls.get(0).startsWith("65536 {"));
    }

    @Test
    public void networkComingBackSendsEveryRequestAgain() throws Exception {
        loaded();
        host.broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.settle();
        // Two requests per tag: one from the load and one after the connectivity broadcast.
        for (String tag : new String[] {"401", "402", "403", "404", "405"}) {
            assertEquals(2, requests(tag).size());
        }
    }

    @Test
    public void toastsShowOnlyWhileTheAppIsInFront() throws Exception {
        StrategyActivity page = launch();
        // With another app in front no toast is shown at all.
        inFront("com.other.app");
        CustomToast.showToast(page, R.string.current_game_downing);
        host.step();
        assertEquals(0, ShadowToast.shownToastCount());
        inFront(app.getPackageName());
        CustomToast.showToast(page, R.string.current_game_downing);
        host.step();
        assertEquals("当前游戏正在下载中", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        // The application context works as well as the activity.
        CustomToast.showToast(app, R.string.alert_network_inavailble);
        host.step();
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }
}
