/*
 * Base for the Robolectric tests. One StrategyServer is shared by every subclass and answers the
 * app from a fresh copy of stubs/sample made for each test, so a test may rewrite or delete
 * answers freely. The request log is cleared before each test and the app's statics are reset
 * after it. The helpers drive the page, the main looper's clock, the network, the running task and
 * the package manager, and read back requests and the helper's download status.
 */
package com.bridetra.game.strategy;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.game.strategy.download.DKDownloadManager;
import com.bridetra.game.strategy.download.DownloadConfig;
import com.bridetra.game.strategy.tools.DeviceUtil;
import com.bridetra.game.strategy.ui.CustomToast;
import com.bridetra.game.strategy.ui.StrategyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.Host;
import stubs.StrategyServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as Android starts it, with the strategy server's stand-in answering from a copy
 * of the sample folder.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected static final String GAME_PACKAGE = "com.bridetra.game.g41562";

    protected static StrategyServer server;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    protected File data;

    protected Host host;

    protected Application app;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = new StrategyServer(new File("stubs/sample"));
            server.useAsProxy();
        }
    }

    @Before
    public void setUpApp() throws IOException {
        // The TemporaryFolder rule deletes this copy after the test, so changes from answer,
        // noAnswer or restore never reach the next test or stubs/sample.
        data = temp.newFolder("data");
        copy(new File("stubs/sample"), data);
        server.setFolder(data);
        server.useAsProxy();
        // Cleared so that requests and awaitRequests count only what this test caused.
        server.requests.clear();
        host = new Host();
        app = RuntimeEnvironment.getApplication();
    }

    /** Android starts a new process without the statics the last test left. */
    @After
    public void newProcess() throws Exception {
        // Each name must match a declared field, or getDeclaredField throws NoSuchFieldException
        // and the teardown fails.
        setStatic(DKDownloadManager.class, "listener", null);
        setStatic(DKDownloadManager.class, "gamelisteners", null);
        setStatic(StrategyActivity.class, "isClickDownload", false);
        setStatic(CustomToast.class, "toast", null);
        DeviceUtil.isDownloadStrategyGame = false;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Mirrors the tree recursively; Files.copy refuses an existing target, so the destination must
     * start empty, and a from that is not a directory makes listFiles return null and the loop
     * throw.
     */
    private static void copy(File from, File to) throws IOException {
        for (File file : from.listFiles()) {
            File target = new File(to, file.getName());
            if (file.isDirectory()) {
                target.mkdirs();
                copy(file, target);
            } else {
                Files.copy(file.toPath(), target.toPath());
            }
        }
    }

    /**
     * Starts the page as a launcher tap would, with MAIN and LAUNCHER, and setup takes it through
     * create, start and resume.
     */
    protected StrategyActivity launch() {
        return Robolectric.buildActivity(StrategyActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    protected StrategyActivity loaded() throws Exception {
        StrategyActivity page = launch();
        host.settle();
        return page;
    }

    /**
     * Writes the body as <tag>.json in the data copy; answer(501, json) writes data/501.json, the
     * same naming that noAnswer("401.json") removes.
     */
    protected void answer(int tag, String json) throws IOException {
        Files.write(new File(data, tag + ".json").toPath(), json.getBytes("UTF-8"));
    }

    /**
     * Paths are relative to the data copy, such as "apk/helper.apk"; the assert fails if the file
     * was already gone.
     */
    protected void noAnswer(String path) {
        assertTrue(new File(data, path).delete());
    }

    /** Puts the sample's file back into the data folder. */
    protected void restore(String path) throws IOException {
        // Files.copy fails when the target exists, so this works only after noAnswer removed that
        // path.
        Files.copy(new File("stubs/sample", path).toPath(), new File(data, path).toPath());
    }

    /** Steps until the condition holds and fails the test when it does not. */
    protected void await(Callable<Boolean> condition) throws Exception {
        assertTrue("condition not reached", host.waitFor(condition));
    }

    /** Steps until the server has had count requests of the tag or path. */
    protected void awaitRequests(final String tag, final int count) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return requests(tag).size() >= count;
            }
        });
    }

    /**
     * Moves the main looper's clock forward, running the tasks that fall due within that many
     * seconds.
     */
    protected void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * A negative type leaves no active network, so network(-1) means offline; any other value sets
     * a connected network of that ConnectivityManager type.
     */
    protected void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Makes this app the one in front, which CustomToast asks for. */
    protected void inFront(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /**
     * Registers a launcher activity for GAME_PACKAGE, so a launch intent for the game now
     * resolves.
     */
    protected void installGame() {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName main = new ComponentName(GAME_PACKAGE, GAME_PACKAGE + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    /**
     * Log entries read "<tag or path> <body>"; the added space keeps "40" from matching "401", and
     * for the entry "501 {...}" with tag "501" the body "{...}" is returned.
     */
    protected List<String> requests(String tag) {
        List<String> bodies = new ArrayList<String>();
        synchronized (server.requests) {
            for (String request : server.requests) {
                if (request.startsWith(tag + " ")) {
                    bodies.add(request.substring(tag.length() + 1));
                }
            }
        }
        return bodies;
    }

    /**
     * The helper's status is kept under the name ".starapp.apk", the same apkname that its config
     * entry records.
     */
    protected byte helperStatus() {
        return DownloadConfig.getDownloadStatusByName(".starapp.apk");
    }

    protected static String text(View view) {
        return String.valueOf(((TextView) view).getText());
    }

    /**
     * True only for VISIBLE; unlike isShown it ignores the parents' visibility.
     */
    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    protected static Callable<Boolean> imageIn(final View view) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) view).getDrawable() != null;
            }
        };
    }
}
