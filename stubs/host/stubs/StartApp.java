/*
 * The app's start here: Robolectric plays Android. The manifest's application starts,
 * StrategyActivity is launched as the launcher would, the strategy server's stand-in
 * answers from the sample folder (or -Dstrategy.data=FOLDER), and what the page shows is
 * printed. -Dhelper.version=N installs the helper app's stand-in at that version;
 * -Dlaunches=N launches the page N times (a later launch is not the first run).
 */
package stubs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.game.strategy.g41562.R;
import com.bridetra.game.strategy.mode.GameInfo;
import com.bridetra.game.strategy.ui.StrategyActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static StrategyServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StrategyServer(new File(System.getProperty("strategy.data", "stubs/sample")));
        server.useAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Host host = new Host();
        if (System.getProperty("helper.version") != null) {
            HelperApp.install(Integer.parseInt(System.getProperty("helper.version")));
        }
        int launches = Integer.parseInt(System.getProperty("launches", "1"));
        for (int i = 1; i <= launches; i++) {
            System.out.println("== launch " + i);
            ActivityController<StrategyActivity> page = Robolectric.buildActivity(StrategyActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
            host.settle();
            // idleFor moves the main looper's clock forward four seconds at once instead of
            // waiting in real time, so work the page posts with a delay of up to that long, such
            // as hiding the welcome view, runs before the page is printed.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            host.settle();
            print(page.get());
            page.pause().stop().destroy();
        }
    }

    private static void print(Activity page) {
        System.out.println("page shown: " + page.findViewById(R.id.over_scroller).isShown()
                + ", finishing: " + page.isFinishing());
        System.out.println("title: " + text(page, R.id.window_title));
        System.out.println("game: " + text(page, R.id.game_name));
        System.out.println("welcome visible: " + visible(page, R.id.welcome));
        System.out.println("images: ad " + image(page, R.id.game_strategy_img) + ", game " + image(page, R.id.game_img));
        if (visible(page, R.id.more_strategy)) {
            System.out.println("strategies (6 or more): " + text(page, R.id.cell1) + " | " + text(page, R.id.cell2)
                    + " | " + text(page, R.id.cell3) + " | " + text(page, R.id.cell4) + " | "
                    + text(page, R.id.cell5) + " | " + text(page, R.id.cell6) + ", cell3 image "
                    + image(page, R.id.cell3_img));
        }
        if (visible(page, R.id.less6_strategy_layout)) {
            ViewGroup list = (ViewGroup) page.findViewById(R.id.custom_linear);
            for (int i = 0; i < list.getChildCount(); i++) {
                View item = list.getChildAt(i);
                System.out.println("strategy: " + text(item, R.id.strategy_title) + " - " + text(item, R.id.strategy_item)
                        + ", image " + image(item, R.id.strategy_img));
            }
        }
        if (visible(page, R.id.load_faild_layout)) {
            System.out.println("load failed view, notice: " + visible(page, R.id.load_fail_toast));
        }
        if (visible(page, R.id.gift_bag_layout)) {
            System.out.println("gift: " + text(page, R.id.gift_bag_title) + ", " + text(page, R.id.gift_bag_residue)
                    + "/" + text(page, R.id.gift_bag_count) + ", " + text(page, R.id.gift_bag_infomation));
        }
        System.out.println("forum: " + text(page, R.id.tieba_discuting) + ", gifts grabbed: " + text(page, R.id.gift_grabing));
        if (visible(page, R.id.guess_like_layout)) {
            android.widget.GridView grid = (android.widget.GridView) page.findViewById(R.id.grid_view);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                System.out.println("guess you like: " + ((GameInfo) grid.getAdapter().getItem(i)).getGameName());
            }
        }
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("activity intent: " + intent);
        }
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            System.out.println("broadcast: " + broadcast);
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
    }

    private static View find(Object parent, int id) {
        return parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
    }

    private static String text(Object parent, int id) {
        return String.valueOf(((TextView) find(parent, id)).getText());
    }

    private static boolean visible(Activity page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String image(Object parent, int id) {
        return ((ImageView) find(parent, id)).getDrawable() != null ? "loaded" : "none";
    }
}
