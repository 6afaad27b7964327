/*
 * Covers the option button and the game grid. With the game installed the button shows the
 * launcher background and a click launches it; otherwise a click needs a network and a download
 * URL, asks first on mobile data and then starts the download service. A grid cell enqueues one
 * DownloadManager request, which opens the package installer once it completes.
 */
package com.bridetra.game.strategy;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;

import com.bridetra.game.strategy.g41562.R;
import com.bridetra.game.strategy.ui.StrategyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game button and the game download. */
public class GameDownloadTest extends AppTestSupport {

    @Test
    public void installedGameIsLaunched() throws Exception {
        installGame();
        StrategyActivity page = loaded();
        assertEquals(R.drawable.launcher_selector,
                shadowOf(page.findViewById(R.id.option).getBackground()).getCreatedFromResId());
        page.findViewById(R.id.option).performClick();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(GAME_PACKAGE, launch.getComponent().getPackageName());
    }

    @Test
    public void withoutNetworkOrDownloadUrlTheButtonSaysTheNetworkIsUnavailable() throws Exception {
        inFront(app.getPackageName());
        StrategyActivity page = loaded();
        // Offline only after the page has loaded, so the first half fails on the network alone,
        // with 401's answer still in place.
        network(-1);
        page.findViewById(R.id.option).performClick();
        host.step();
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // With 401.json gone the reloaded page has no download URL, so even on Wi-Fi the same
        // toast is shown.
        noAnswer("401.json");
        page = loaded();
        network(ConnectivityManager.TYPE_WIFI);
        page.findViewById(R.id.option).performClick();
        host.step();
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        // Neither case starts the download service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void mobileDataAsksBeforeDownloadingTheGame() throws Exception {
        inFront(app.getPackageName());
        StrategyActivity page = loaded();
        network(ConnectivityManager.TYPE_MOBILE);
        page.findViewById(R.id.option).performClick();
        // On mobile data the click only opens the confirm dialog; the service waits for the
        // confirm button.
        assertNull(shadowOf(app).getNextStartedService());
        // The dialog's root view is reached through its confirm button.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.down_load).getRootView();
        assertEquals("当前为非WiFi网络，下载将消耗流量，是否继续下载？", text(dialog.findViewById(R.id.toast)));
        dialog.findViewById(R.id.down_load).performClick();
        assertEquals("http://strategy.example/apk/g41562.apk",
                shadowOf(app).getNextStartedService().getStringExtra("downloadurl"));
        // A second click after confirming gets the downloading toast.
        page.findViewById(R.id.option).performClick();
        host.step();
        assertEquals("当前游戏正在下载中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gameDownloadIsEnqueuedOnceAndOpensTheInstallerWhenComplete() throws Exception {
        inFront(app.getPackageName());
        StrategyActivity page = loaded();
        network(ConnectivityManager.TYPE_WIFI);
        GridView grid = (GridView) page.findViewById(R.id.grid_view);
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.performClick();
        host.step();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(dm);
        assertEquals(1, downloads.getRequestCount());
        // The request id is kept in the "download" preferences under the APK's URL; -1 means none
        // was stored.
        long id = app.getSharedPreferences("download", 0).getLong("http://strategy.example/apk/g1.apk", -1);
        DownloadManager.Request request = downloads.getRequest(id);
        assertEquals("http://strategy.example/apk/g1.apk", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/bridetra/GameStrategy/downloads/g1.apk"));
        // While the request reports running, a second tap keeps the request count at 1 and shows
        // the downloading toast instead.
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        cell.performClick();
        host.step();
        assertEquals(1, downloads.getRequestCount());
        assertEquals("当前游戏正在下载中", ShadowToast.getTextOfLatestToast());
        // Marking it successful and broadcasting completion with the same id makes the app open
        // the package installer for the file.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        host.step();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
