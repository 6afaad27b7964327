/*
 * Tests for the helper app. With HelperApp installed, the page's buttons call it with a code and a
 * JSON body or null, and a second launch hands over to it; without it, the buttons offer or report
 * its download. The helper APK is fetched at start through a 501 request and a download, both
 * retried a bounded number of times, and its status follows package broadcasts. Taps are counted
 * in StatService.EVENTS.
 */
package com.bridetra.game.strategy;

import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.bridetra.game.strategy.app.Constants;
import com.bridetra.game.strategy.app.GameStrategyApplication;
import com.bridetra.game.strategy.download.DKDownloadManager;
import com.bridetra.game.strategy.download.DownloadConfig;
import com.bridetra.game.strategy.download.DownloadService;
import com.bridetra.game.strategy.g41562.R;
import com.bridetra.game.strategy.tools.FileHelper;
import com.bridetra.game.strategy.ui.StrategyActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.HelperApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The helper app, its download, and the click statistics. */
public class HelperAppTest extends AppTestSupport {

    /**
     * Where the helper APK is saved; deleting it together with the config file makes the app treat
     * the helper as not downloaded.
     */
    private final File helperApk = new File(DKDownloadManager.Instance().getAbsoluteAppDownlaodPath());

    private Callable<Boolean> helperStatusIs(final byte status) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return helperStatus() == status;
            }
        };
    }

    @Test
    public void installedHelperOpensItsPagesWithTheirCodes() throws Exception {
        HelperApp helper = HelperApp.install(10038);
        StrategyActivity page = loaded();
        // Five taps, recorded in order: strategies, goTieBa, gift_bag_layout without the game,
        // goGift, then gift_bag_layout again once the game is installed.
        page.findViewById(R.id.strategies).performClick();
        page.findViewById(R.id.goTieBa).performClick();
        page.findViewById(R.id.gift_bag_layout).performClick();
        page.findViewById(R.id.goGift).performClick();
        installGame();
        page.findViewById(R.id.gift_bag_layout).performClick();
        assertEquals(5, helper.calls.size());
        // Each call reads "<code> <body>"; the first carries the game id and package, the second
        // the bar name.
        JSONObject more = new JSONObject(helper.calls.get(0).substring("65536 ".length()));
        assertEquals("41562", more.getString("gameid"));
        assertEquals(GAME_PACKAGE, more.getString("packagename"));
        assertEquals("星海争霸", new JSONObject(helper.calls.get(1).substring("256 ".length())).getString("barname"));
        // The gift tap without the game and goGift both send no body, logged as null; with the
        // game installed the gift tap sends the game name, call 4.
        assertEquals("4096 null", helper.calls.get(2));
        assertEquals("4096 null", helper.calls.get(3));
        assertEquals("星海争霸", new JSONObject(helper.calls.get(4).substring("8 ".length())).getString("gamename"));
    }

    @Test
    public void missingHelperIsOfferedForDownloadThenSaidToBeDownloading() throws Exception {
        inFront(app.getPackageName());
        answer(501, "{\"errorcode\":0,\"errormsg\":\"\",\"tag\":\"501\",\"downloadurl\":\"\"}");
        StrategyActivity page = loaded();
        // Removed after the page loaded, so the helper counts as not downloaded when the buttons
        // are tapped.
        helperApk.delete();
        new File(DownloadConfig.getConfigPath()).delete();
        int helperRequests = requests("501").size();
        page.findViewById(R.id.goTieBa).performClick();
        host.settle();
        // Tapping goTieBa sends no 501 request by itself; it only opens the download dialog.
        assertEquals(helperRequests, requests("501").size());
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.down_load).getRootView();
        assertEquals("进入游戏论坛需要安装游戏助手，是否下载？", text(dialog.findViewById(R.id.toast)));
        dialog.findViewById(R.id.down_load).performClick();
        host.settle();
        // Confirming the dialog is what requests the helper's URL again.
        assertTrue(requests("501").size() > helperRequests);
        // With that download under way, strategies reports it as downloading, while without a
        // network goGift reports the network instead.
        page.findViewById(R.id.strategies).performClick();
        host.step();
        assertEquals("游戏助手正在下载中，请稍候", ShadowToast.getTextOfLatestToast());
        network(-1);
        page.findViewById(R.id.goGift).performClick();
        host.step();
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helperApkIsDownloadedAtStartAndATapOpensItsInstaller() throws Exception {
        // No page is launched yet: the app's own start fetches the helper, leaving the APK and no
        // .temp file beside it.
        await(helperStatusIs(DownloadConfig.Status_DownloadDone));
        assertTrue(helperApk.isFile());
        assertFalse(new File(helperApk + ".temp").exists());
        JSONObject config = new JSONArray(FileHelper.getJsonStringFromJsonFile(DownloadConfig.getConfigPath()))
                .getJSONObject(0);
        assertEquals("http://strategy.example/apk/helper.apk", config.getString("url"));
        assertEquals(".starapp.apk", config.getString("apkname"));
        assertEquals(4, config.getInt("status"));
        StrategyActivity page = loaded();
        // Offline on purpose: the downloaded APK opens the installer without any network, and the
        // tap is counted as bd_star_install.
        network(-1);
        page.findViewById(R.id.strategies).performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(helperApk), install.getData());
        assertTrue(StatService.EVENTS.contains("bd_star_install|安装游戏助手"));
    }

    @Test
    public void failedHelperDownloadStopsRetryingUntilTheNetworkComesBack() throws Exception {
        // With the APK missing from the data copy each download fails; after four attempts the
        // status stays at error even once the file is back, until a connectivity broadcast starts
        // it again.
        noAnswer("apk/helper.apk");
        awaitRequests("/apk/helper.apk", 4);
        host.settle();
        restore("apk/helper.apk");
        host.settle();
        assertEquals(DownloadConfig.Status_DownloadError, helperStatus());
        assertFalse(helperApk.exists());
        host.broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(helperStatusIs(DownloadConfig.Status_DownloadDone));
        assertTrue(helperApk.isFile());
    }

    @Test
    public void failedHelperUrlRequestIsRetriedThreeTimes() throws Exception {
        await(helperStatusIs(DownloadConfig.Status_DownloadDone));
        helperApk.delete();
        new File(DownloadConfig.getConfigPath()).delete();
        noAnswer("501.json");
        int before = requests("501").size();
        DKDownloadManager.Instance().doBaiduStarsDownload(null);
        // before + 4 is one request and three retries; settling and counting again shows no fifth.
        awaitRequests("501", before + 4);
        host.settle();
        assertEquals(before + 4, requests("501").size());
    }

    @Test
    public void downloadedHelperIsToldToTheLatestListener() throws Exception {
        // Both listeners are told, in call order, by the time the second call returns, with no
        // stepping in between.
        await(helperStatusIs(DownloadConfig.Status_DownloadDone));
        new File(DownloadConfig.getConfigPath()).delete();
        List<String> heard = new ArrayList<String>();
        DKDownloadManager.Instance().doBaiduStarsDownload(listener("first", heard));
        DKDownloadManager.Instance().doBaiduStarsDownload(listener("second", heard));
        assertEquals("[first, second]", heard.toString());
    }

    private static DKDownloadManager.OnDownloadListener listener(final String name, final List<String> heard) {
        return new DKDownloadManager.OnDownloadListener() {
            @Override
            public void onDownloaded() {
                heard.add(name);
            }

            @Override
            public void onIntalled() {
            }
        };
    }

    @Test
    public void laterLaunchHandsOverToAHelperOfVersion10038OrMore() throws Exception {
        HelperApp helper = HelperApp.install(10038);
        // The first load with the helper leaves isFirstRun false, as
        // removingTheHelperMakesTheNextLaunchAFirstRun shows, and only the second load hands over.
        StrategyActivity first = loaded();
        assertFalse(first.isFinishing());
        assertTrue(helper.calls.isEmpty());
        StrategyActivity second = loaded();
        assertFalse(second.findViewById(R.id.over_scroller).isShown());
        assertTrue(second.isFinishing());
        assertEquals(1, helper.calls.size());
        assertTrue(helper.calls.get(0).startsWith("65536 {"));
        assertEquals("com.bridetra.game.helper.KILL_STRATEGY_BROAD_CAST",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void olderHelperDoesNotTakeOver() throws Exception {
        // 10037 is one below the version needed to take over, so the second load keeps the page.
        HelperApp helper = HelperApp.install(10037);
        loaded();
        StrategyActivity second = loaded();
        assertTrue(second.findViewById(R.id.over_scroller).isShown());
        assertFalse(second.isFinishing());
        assertTrue(helper.calls.isEmpty());
    }

    @Test
    public void removingTheHelperMakesTheNextLaunchAFirstRun() throws Exception {
        GameStrategyApplication application = GameStrategyApplication.getAppInstance();
        HelperApp.install(10038);
        loaded();
        assertFalse(application.isFirstRun());
        HelperApp.uninstall();
        // The removal broadcast sets first run again.
        host.broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + HelperApp.PACKAGE)));
        assertTrue(application.isFirstRun());
        application.setFirstRun(false);
        // Losing every bound service connection sets it back to first run as well.
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceDisconnected(null);
        }
        assertTrue(application.isFirstRun());
    }

    @Test
    public void downloadServiceLaunchesOrInstallsTheHelperAndFollowsItsPackage() throws Exception {
        await(helperStatusIs(DownloadConfig.Status_DownloadDone));
        HelperApp.install(10038);
        // Between them the two actions open the installer on the APK and launch the helper's
        // package; both are checked after one step.
        app.startService(new Intent(app, DownloadService.class).setAction(Constants.ACTION_START_BAIDUSTARS));
        app.startService(new Intent(app, DownloadService.class).setAction(Constants.ACTION_START_INSTALLBAIDUSTARS));
        host.step();
        assertEquals(Uri.fromFile(helperApk), shadowOf(app).getNextStartedActivity().getData());
        assertEquals(HelperApp.PACKAGE, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // Added gives Installed and removed gives Undownloaded.
        host.broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + HelperApp.PACKAGE)));
        assertEquals(DownloadConfig.Status_Installed, helperStatus());
        host.broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + HelperApp.PACKAGE)));
        assertEquals(DownloadConfig.Status_Undownloaded, helperStatus());
    }

    @Test
    public void tapsAreCountedWithTheirLabels() throws Exception {
        // EVENTS is static and keeps events from earlier tests, so it is cleared first.
        StatService.EVENTS.clear();
        HelperApp.install(10038);
        StrategyActivity page = loaded();
        page.findViewById(R.id.strategies).performClick();
        page.findViewById(R.id.goTieBa).performClick();
        page.findViewById(R.id.goGift).performClick();
        network(ConnectivityManager.TYPE_WIFI);
        DKDownloadManager.Instance().doGameDownload("http://strategy.example/apk/g1.apk", page);
        host.step();
        // Each event reads "<id>|<label>"; three taps and one game download give exactly four, in
        // order.
        assertEquals("[cl_btn_more|点击更多攻略, cl_btn_tieba|点击游戏论坛, cl_btn_giftbag|点击游戏礼包, "
                + "gm_dl_total|游戏下载总数]", StatService.EVENTS.toString());
    }
}
