package com.bridetra.game.strategy;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.bridetra.game.strategy.download.DownloadService;
import com.bridetra.game.strategy.g41562.R;
import com.bridetra.game.strategy.mode.GiftInfo;
import com.bridetra.game.strategy.mode.StrategyDetails;
import com.bridetra.game.strategy.ui.StrategyActivity;
import com.bridetra.game.strategy.ui.StrategyDetailActivity;
import com.bridetra.game.strategy.widget.GiftBagProgress;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page, what the strategy server answers, and the strategy detail. */
public class StrategyPageTest extends AppTestSupport {

    @Test
    public void pageShowsSplashTitleAndGameAndRequestsEverySection() throws Exception {
        // launch() is used, not loaded(), so the title, game name and welcome view are checked
        // before any answer has been handled.
        StrategyActivity page = launch();
        assertEquals("星海争霸攻略", text(page.findViewById(R.id.window_title)));
        assertEquals("星海争霸", text(page.findViewById(R.id.game_name)));
        assertTrue(shown(page.findViewById(R.id.welcome)));
        host.settle();
        // Only the tag of the 403 request is checked; the other four tags must each carry the
        // game's id, name and package.
        assertEquals("403", new JSONObject(requests("403").get(0)).getString("tag"));
        for (String tag : new String[] {"401", "402", "404", "405"}) {
            JSONObject body = new JSONObject(requests(tag).get(0));
            assertEquals("41562", body.getString("gameid"));
            assertEquals("星海争霸", body.getString("gamename"));
            assertEquals(GAME_PACKAGE, body.getString("packagename"));
        }
        // The welcome view is still up after settling and goes only once later(3) has run.
        later(3);
        assertFalse(shown(page.findViewById(R.id.welcome)));
    }

    @Test
    public void headerShowsItsImagesAndKeepsTheGameDownloadUrl() throws Exception {
        StrategyActivity page = loaded();
        await(imageIn(page.findViewById(R.id.game_strategy_img)));
        await(imageIn(page.findViewById(R.id.game_img)));
        // The download is started here with the network reported as Wi-Fi.
        network(ConnectivityManager.TYPE_WIFI);
        page.findViewById(R.id.option).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        assertEquals("http://strategy.example/apk/g41562.apk", start.getStringExtra("downloadurl"));
        // getIntExtra gives 0 when the extra is missing, so this also proves the flag was put on
        // the intent.
        assertEquals(2, start.getIntExtra("flag", 0));
    }

    /**
     * With the stock 402 answer the page uses the six fixed cells, filled in list order, and hides
     * both the short list and the failure view.
     */
    @Test
    public void sixOrMoreStrategiesFillTheCells() throws Exception {
        StrategyActivity page = loaded();
        assertTrue(shown(page.findViewById(R.id.more_strategy)));
        assertFalse(shown(page.findViewById(R.id.less6_strategy_layout)));
        assertFalse(shown(page.findViewById(R.id.load_faild_layout)));
        int[] cells = {R.id.cell1, R.id.cell2, R.id.cell3, R.id.cell4, R.id.cell5, R.id.cell6};
        String[] titles = {"新手入门指南", "舰队搭配心得", "资源高效获取", "联盟战攻略", "科技树加点", "副本通关技巧"};
        for (int i = 0; i < cells.length; i++) {
            assertEquals(titles[i], text(page.findViewById(cells[i])));
        }
        assertTrue(shown(page.findViewById(R.id.strategies)));
        await(imageIn(page.findViewById(R.id.cell3_img)));
    }

    @Test
    public void fewerStrategiesAreListedOneItemEach() throws Exception {
        // Two entries, fewer than six, switch the page to the list layout with one inflated child
        // per entry.
        answer(402, "{\"errorcode\":0,\"errormsg\":\"\",\"tag\":\"402\",\"strategylist\":["
                + "{\"strategytitle\":\"甲\",\"strategysummary\":\"甲的摘要\",\"strategyimg\":\"http://strategy.example/img/s1.png\",\"strategymessage\":\"<p>甲</p>\"},"
                + "{\"strategytitle\":\"乙\",\"strategysummary\":\"乙的摘要\",\"strategyimg\":\"http://strategy.example/img/s2.png\",\"strategymessage\":\"<p>乙</p>\"}]}");
        StrategyActivity page = loaded();
        assertTrue(shown(page.findViewById(R.id.less6_strategy_layout)));
        assertFalse(shown(page.findViewById(R.id.more_strategy)));
        ViewGroup list = (ViewGroup) page.findViewById(R.id.custom_linear);
        assertEquals(2, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals("乙", text(second.findViewById(R.id.strategy_title)));
        assertEquals("乙的摘要", text(second.findViewById(R.id.strategy_item)));
        await(imageIn(second.findViewById(R.id.strategy_img)));
        // Tapping an item starts the detail page with that entry's strategymessage as the
        // "details" extra.
        second.findViewById(R.id.view_parent).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(StrategyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("<p>乙</p>", detail.getStringExtra("details"));
    }

    @Test
    public void failedStrategyListShowsItsNoticeAndRetriesOnTap() throws Exception {
        // With the 402 file taken away the list request fails, so the failure view and its notice
        // show while the reloading spinner stays hidden.
        noAnswer("402.json");
        StrategyActivity page = loaded();
        View failed = page.findViewById(R.id.load_faild_layout);
        assertTrue(shown(failed));
        assertTrue(shown(page.findViewById(R.id.load_fail_toast)));
        assertFalse(shown(page.findViewById(R.id.reloading)));
        // The file is restored before the tap so that the retry can succeed.
        restore("402.json");
        failed.performClick();
        assertTrue(shown(page.findViewById(R.id.reloading)));
        assertNotNull(page.findViewById(R.id.reloading).getAnimation());
        // While reloading, the failure view takes no further taps, and the spinner runs an
        // animation.
        assertFalse(failed.isClickable());
        host.settle();
        // The retry is not sent at once: after settling there is still only the first request, and
        // the second goes out only after later(3).
        assertEquals(1, requests("402").size());
        later(3);
        host.settle();
        assertEquals(2, requests("402").size());
        assertFalse(shown(failed));
        assertTrue(shown(page.findViewById(R.id.more_strategy)));
    }

    /**
     * cell3 holds "资源高效获取", whose HTML the detail page must show.
     */
    @Test
    public void strategyDetailShowsTheHtmlUnderItsTitleBar() throws Exception {
        StrategyActivity page = loaded();
        page.findViewById(R.id.cell3_layout).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(StrategyDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Clearing the recorded requests makes the tag-100 count below belong to the detail page
        // alone.
        server.requests.clear();
        StrategyDetailActivity detail = Robolectric.buildActivity(StrategyDetailActivity.class, intent)
                .setup().get();
        assertEquals("攻略详情", text(detail.findViewById(R.id.window_title)));
        WebView web = (WebView) detail.findViewById(R.id.strategy_web);
        assertEquals("<h1>资源高效获取</h1><p>按时收取矿产。</p>",
                shadowOf(web).getLastLoadDataWithBaseURL().data);
        host.settle();
        assertEquals(1, requests("100").size());
        detail.findViewById(R.id.window_title_back).performClick();
        // The title bar's back button finishes the detail page.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void guessYouLikeShowsTheGamesAndATapDownloadsOne() throws Exception {
        StrategyActivity page = loaded();
        assertTrue(shown(page.findViewById(R.id.guess_like_layout)));
        GridView grid = (GridView) page.findViewById(R.id.grid_view);
        // The stock 403 answer holds three games, and getView(1, null, grid) builds the second
        // cell without a layout pass.
        assertEquals(3, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("机甲风暴", text(cell.findViewById(R.id.guess_like_game)));
        await(imageIn(cell.findViewById(R.id.guess_like_img)));
        network(ConnectivityManager.TYPE_WIFI);
        // Tapping a cell on Wi-Fi shows that cell's progress bar and starts the download of that
        // game's APK.
        cell.performClick();
        assertTrue(shown(cell.findViewById(R.id.download_progress)));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("http://strategy.example/apk/g2.apk", start.getStringExtra("downloadurl"));
    }

    @Test
    public void guessYouLikeIsHiddenWhenEmptyOrFailed() throws Exception {
        // Each loaded() builds a new page, so one test covers both an empty game list and a failed
        // 403 request.
        answer(403, "{\"errorcode\":0,\"errormsg\":\"\",\"tag\":\"403\",\"gamelist\":[]}");
        assertFalse(shown(loaded().findViewById(R.id.guess_like_layout)));
        noAnswer("403.json");
        assertFalse(shown(loaded().findViewById(R.id.guess_like_layout)));
    }

    @Test
    public void giftBagShowsTheFirstGiftAndCountersAddAMillion() throws Exception {
        StrategyActivity page = loaded();
        assertTrue(shown(page.findViewById(R.id.gift_bag_layout)));
        assertEquals("星海新手礼包", text(page.findViewById(R.id.gift_bag_title)));
        assertEquals("250", text(page.findViewById(R.id.gift_bag_residue)));
        assertEquals("1000", text(page.findViewById(R.id.gift_bag_count)));
        assertEquals("金币x5000，加速卡x3", text(page.findViewById(R.id.gift_bag_infomation)));
        // level is a private field of GiftBagProgress, read through reflection to check that the
        // bar got the 250 remaining gifts.
        Field level = GiftBagProgress.class.getDeclaredField("level");
        level.setAccessible(true);
        assertEquals(250, level.get(page.findViewById(R.id.gift_bag_progress)));
        // A separate bar runs as a Runnable on a daemon thread so that a run that never ends
        // cannot keep the JVM alive; join(5000) and the isAlive check require run() to finish
        // within five seconds.
        GiftBagProgress bar = new GiftBagProgress(page);
        bar.setLevel(250, 1000);
        Thread anim = new Thread(bar);
        anim.setDaemon(true);
        anim.start();
        anim.join(5000);
        assertFalse(anim.isAlive());
        // Per the test's name, each counter shows its count raised by one million and grouped by
        // thousands: a count of 3456 would show as 1,003,456.
        assertEquals("1,003,456", text(page.findViewById(R.id.tieba_discuting)));
        assertEquals("1,000,789", text(page.findViewById(R.id.gift_grabing)));
    }

    @Test
    public void giftAndStrategyComeBackFromABundle() {
        GiftInfo gift = new GiftInfo();
        gift.setBagName("星海新手礼包");
        StrategyDetails details = new StrategyDetails();
        details.setStrategyMessage("<p>甲</p>");
        Bundle bundle = new Bundle();
        bundle.putParcelable("gift", gift);
        bundle.putParcelable("details", details);
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // The read must start at position 0, where writeToParcel began; without this, readBundle
        // would read past the written data.
        parcel.setDataPosition(0);
        // The app's class loader is passed so the Bundle can find the GiftInfo and StrategyDetails
        // classes when it unparcels them.
        Bundle back = parcel.readBundle(GiftInfo.class.getClassLoader());
        assertEquals("星海新手礼包", ((GiftInfo) back.getParcelable("gift")).getBagName());
        assertEquals("<p>甲</p>", ((StrategyDetails) back.getParcelable("details")).getStrategyMessage());
    }

    @Test
    public void giftBagIsHiddenWithoutGiftsOrWhenNoneIsLeft() throws Exception {
        // An empty baglist hides the gift section, and so does a list whose first bag has
        // bagsurplus 0.
        answer(404, "{\"errorcode\":0,\"errormsg\":\"\",\"tag\":\"404\",\"baglist\":[]}");
        assertFalse(shown(loaded().findViewById(R.id.gift_bag_layout)));
        answer(404, "{\"errorcode\":0,\"errormsg\":\"\",\"tag\":\"404\",\"baglist\":[{\"bagname\":\"空\","
                + "\"bagcontent\":\"无\",\"numbertotal\":\"10\",\"bagsurplus\":\"0\"}]}");
        assertFalse(shown(loaded().findViewById(R.id.gift_bag_layout)));
    }
}
