/*
 * Shows a game's guide screen: strategy titles, header and ad images, a gift bag card, recommended
 * games and two counters. Each of these is filled from a network request whose result reaches
 * RequestDataHandler and is applied to the views on the main thread. On creation the screen binds
 * IDKUserService from the helper package. Once connected, if this is not the first run and the
 * helper's version is at least VERSION_CONDE, it hands off to the helper's screen and finishes.
 * Clicks go through one ViewOnClickListener keyed by view tags, and either call the bound service
 * or start, or ask about, downloading the helper. Three broadcast receivers handle exit requests,
 * package installs and removals, and connectivity changes; onDestroy unregisters all three.
 */
package com.bridetra.game.strategy.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridetra.game.helper.ex.uservice.IDKUserService;
import com.bridetra.game.strategy.adapter.GridViewAdapter;
import com.bridetra.game.strategy.app.GameStrategyApplication;
import com.bridetra.game.strategy.download.DKDownloadManager;
import com.bridetra.game.strategy.download.DownloadConfig;
import com.bridetra.game.strategy.download.IGameDownloadListener;
import com.bridetra.game.strategy.g41562.R;
import com.bridetra.game.strategy.json.JSONManager;
import com.bridetra.game.strategy.json.JSONParser;
import com.bridetra.game.strategy.json.result.GameResult;
import com.bridetra.game.strategy.json.result.GiftResult;
import com.bridetra.game.strategy.json.result.StrategyResult;
import com.bridetra.game.strategy.mode.GameInfo;
import com.bridetra.game.strategy.mode.GiftInfo;
import com.bridetra.game.strategy.mode.StrategyDetails;
import com.bridetra.game.strategy.net.BaseResult;
import com.bridetra.game.strategy.statistics.ClickNumStatistics;
import com.bridetra.game.strategy.tools.AppUtil;
import com.bridetra.game.strategy.tools.AsyncLoadBitmap;
import com.bridetra.game.strategy.tools.ConnectManager;
import com.bridetra.game.strategy.tools.DeviceUtil;
import com.bridetra.game.strategy.tools.Logger;
import com.bridetra.game.strategy.tools.NetUtil;
import com.bridetra.game.strategy.tools.StartGame;
import com.bridetra.game.strategy.widget.CustomLinear;
import com.bridetra.game.strategy.widget.GiftBagProgress;
import com.bridetra.game.strategy.widget.OverScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The strategy list activity.
 */

public class StrategyActivity extends Activity implements DKDownloadManager.OnDownloadListener,
        IGameDownloadListener {

    /**
     * Callback that onDestroy uses to detach the grid adapter from game download notifications; it
     * is supplied through setListener.
     */
    public static interface IUnRegister {
        void unregister(IGameDownloadListener listener);
    }

    /**
     * Message code that fades out the welcome overlay; sent with a DELAY_TIME delay at the end of
     * initializ. Its value 0x1000 is far from RequestDataHandler's own codes 0 to 6, so all of
     * them can share one switch.
     */
    private static final int HIDE = 0x1000;

    /**
     * Delay in milliseconds between setting up the views and starting the welcome overlay's hide
     * animation.
     */
    private static final int DELAY_TIME = 3000;

    /**
     * Offset added to both server counters before formatting, so each shows at least seven digits;
     * for example "1234" becomes 1001234 and is shown as "1,001,234".
     */
    private static final int DECIMAL = 1000000;

    /**
     * Static, so it keeps its value for the whole process across activity instances. It becomes
     * true once the user confirms the download dialog; after that, helper-dependent clicks show a
     * "downloading" toast instead of the dialog. The package-removed receiver sets it back to
     * false when the helper is absent and its APK is neither marked done nor present on disk.
     */
    private static boolean isClickDownload = false;

    /**
     * Six strategy title views; index i shows sDetails entry i and is also the click tag, except
     * that the third title's click tag sits on its parent FrameLayout.
     */
    private TextView[] cell = new TextView[6];

    private TextView moreStrategies;

    private RelativeLayout moreStrategy;

    private RelativeLayout less6Strategy;

    private TextView tbDiscut;

    private TextView giftGrab;

    private ImageView cell3Img;

    private RelativeLayout welcome;

    private ImageView reLoading;

    private Receiver receiver;

    private GridView gridView;

    private List<GameInfo> gameDatas;

    private CustomLinear customLinear;

    private Animation anim;

    private ViewOnClickListener listener;

    /**
     * Latest strategy list. onRequestSuccess replaces it as a whole, and the title click handler
     * indexes it by the clicked view's tag.
     */
    private List<StrategyDetails> sDetails = new ArrayList<StrategyDetails>();

    private OverScrollView overScroller;

    private ImageView option;

    private ImageView adImageView;

    /**
     * Created during field initialization on the main thread, so its messages and posted runnables
     * run on the UI thread; it doubles as the listener for every NetUtil request.
     */
    private RequestDataHandler handler = new RequestDataHandler();

    private NetUtil netUtil = NetUtil.getInstance();

    private RelativeLayout guessLike;

    private RelativeLayout loadFaild;

    private GameStrategyApplication application;

    private RelativeLayout goTieBa;

    private RelativeLayout goGift;

    private RelativeLayout giftBagLayout;

    private ImageView grabAnim;

    private Resources res;

    private TextView giftBagTitle;

    private TextView giftBagResidue;

    private TextView giftBagTotal;

    private TextView giftBagInfo;

    private GiftBagProgress giftBagProgress;

    private TextView reLoadingToast;

    private ImageView headerGameImg;

    private GridViewAdapter adapter;

    private ConnectManager connect;

    /**
     * Remote proxy to the helper's service; null until onServiceConnected. Every call site checks
     * it for null before calling openActivity.
     */
    private IDKUserService service;

    private ServiceConnect conn = new ServiceConnect();

    /**
     * gameId, gameName and packageName start empty and are filled from the manifest meta-data by
     * obtainMetaData, which must run before any request or install check uses them.
     */
    private String gameId = "";

    private String gameName = "";

    private String packageName = "";

    /**
     * Cached "game is installed" state, which picks the option button's icon. initializ and
     * CHANGE_BUTTON_STATUS set it, and the option click also rechecks the install before deciding.
     */
    private boolean isExist;

    /**
     * Game APK URL taken from the tag 401 response; it stays null until that response arrives, and
     * the option click refuses to download while it is null or empty.
     */
    private String downloadURL;

    /**
     * Minimum helper version at which tie-in features are delegated to the bound service instead
     * of offering to download the helper.
     */
    private static final int VERSION_CONDE = 10038;

    /**
     * Finishes this activity when an exit broadcast names this app's own package. Any exception is
     * swallowed, so a malformed broadcast cannot crash the receiver.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            Logger.d("lsh", ">> Strategy >> action: " + action);

            // The null check comes first because equals is called on the action itself.
            if (action != null && action.equals("com.bridetra.common.action.ACTEXIT")) {
                try {
                    String pkgname = intent.getStringExtra("packagename");
                    String pkgown = GameStrategyApplication.getAppInstance()
                            .getPackageName();
                    Logger.d("lsh", ">> Strategy >> packagematching >> "
                            + pkgname + " | " + pkgown);

                    if (pkgname != null && pkgname.equals(pkgown)) {
                        finish();
                    }
                } catch (Exception e) {
                    // Do nothing
                }
            }
        }
    };

    /**
     * Reloads all sections whenever connectivity changes and an active network is available. The
     * reload is posted to handler, so it runs on the main thread after onReceive returns. Repeated
     * reloads do not duplicate the guess-like grid, because LOAD_STRATEGY_GUESS_LIKE fills it only
     * while it is empty.
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            requestInterface();
                        }
                    });
                }
            }
        }
    };

    /**
     * Called once the helper service is connected. On the first run, or when the helper is older
     * than VERSION_CONDE, it only clears the first-run flag, so a later connection to an
     * up-to-date helper takes the other branch. Otherwise it hands off only if a launch intent for
     * the helper package can be found: it broadcasts the kill action and asks the service to open
     * its strategy screen. When no intent is found, this screen stays as it is.
     */
    private void isStartBaiduStarsAPK() {
        if (GameStrategyApplication.getAppInstance().isFirstRun()
                || GameStrategyApplication.getAppInstance().getStarVersion() < VERSION_CONDE) {
            GameStrategyApplication.getAppInstance().setFirstRun(false);
        } else {
            Intent intent = AppUtil.getIntent("com.bridetra.game.helper",
                    getApplicationContext().getPackageManager());

            if (intent != null) {
                intent.putExtra("from.package", getApplication()
                        .getPackageName());
                sendBroadcastKillSelf();
                openStarsStragegyActivity();
            }
        }
    }

    /**
     * Reloads the manifest ids, builds the "check more strategy" JSON and asks the service to open
     * the matching screen. The activity finishes only when the service is present and the call
     * does not throw. On RemoteException it stays open, and the view left hidden by onCreate stays
     * hidden.
     */
    private void openStarsStragegyActivity() {
        obtainMetaData();

        String json = JSONManager.getJsonBuilder().buildCheckMoreStrategy(
                gameName, packageName, gameId);
        try {
            Logger.e("lsh", "第二次 启动 bindservice >>> " + service);
            if (service != null) {
                service.openActivity(65536, json);
                finish();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads gameid, gamename and packagename from this app's manifest meta-data. gameid is stored
     * as an int and turned into a string, so an absent key yields "0"; absent string keys yield
     * null. When the package lookup fails, the previous values are kept.
     */
    private void obtainMetaData() {
        // obtain data from manifest
        try {
            ApplicationInfo applicationInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            gameId = String.valueOf(bundle.getInt("gameid"));
            gameName = bundle.getString("gamename");
            packageName = bundle.getString("packagename");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts the kill action with this app's package name as "from.package", so a receiver can
     * tell which app sent it.
     */
    private void sendBroadcastKillSelf() {
        Intent killIntent = new Intent();
        killIntent.setAction("com.bridetra.game.helper.KILL_STRATEGY_BROAD_CAST");
        killIntent.putExtra("from.package", getApplication().getPackageName());
        sendBroadcast(killIntent);
    }

    /**
     * Registers receivers and binds the service before building the views. The helper's reply
     * arrives asynchronously in ServiceConnect, after onCreate and initializ have finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come before setContentView; the window feature cannot be requested after content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        registerReceiver(mReceiver, new IntentFilter("com.bridetra.common.action.ACTEXIT"));

        Intent serviceIntent = new Intent();
        serviceIntent.setAction("com.bridetra.game.helper.ex.uservice.IDKUserService");
        serviceIntent.setPackage("com.bridetra.game.helper");
        // BIND_AUTO_CREATE starts the helper's service if it is not running. If the helper is not
        // installed, no connection arrives and service stays null until the package-added receiver
        // binds again.
        bindService(serviceIntent, conn, BIND_AUTO_CREATE);

        // This is the same condition isStartBaiduStarsAPK uses. When a hand-off is expected, the
        // layout is inflated but hidden and the window background removed, so nothing shows before
        // the service connects and the activity finishes.
        if (GameStrategyApplication.getAppInstance().isFirstRun()
                || GameStrategyApplication.getAppInstance().getStarVersion() < VERSION_CONDE) {
            setContentView(R.layout.strategy);
        } else {
            getWindow().setBackgroundDrawable(null);
            View view = getLayoutInflater().inflate(R.layout.strategy, null);
            setContentView(view);
            view.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.window_title))
                .setText(R.string.app_name);
        listener = new ViewOnClickListener();
        res = getResources();

        // broadCast receiver
        receiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a "package:" data URI, so the filter must declare that scheme
        // or it matches none of them.
        filter.addDataScheme("package");
        registerReceiver(receiver, filter);

        // broadCastReceiver for network
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registering for CONNECTIVITY_ACTION usually delivers the current state at once, which
        // can trigger one extra reload on top of the one posted in initializ.
        registerReceiver(netReceiver, mFilter);

        initializ();

    }

    /**
     * Initialize the strategy view
     */
    private void initializ() {

        // Finds every view, sets the text of the reused panel headers, attaches the one shared
        // click listener and starts the first reload. It finally schedules the welcome overlay to
        // hide.
        welcome = (RelativeLayout) findViewById(R.id.welcome);
        RelativeLayout customTitle = (RelativeLayout) findViewById(R.id.custom_title);
        // Forces the custom title bar to the dimension-defined height at full width, since the
        // system title bar was removed in onCreate.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, res
                .getDimensionPixelSize(R.dimen.window_title_height));
        customTitle.findViewById(R.id.window_title_back)
                .setVisibility(View.GONE);
        customTitle.setLayoutParams(params);

        overScroller = (OverScrollView) findViewById(R.id.over_scroller);

        // Loads the ids now, because gameName is shown just below and packageName is needed for
        // the isExistGame check further down.
        obtainMetaData();

        adImageView = (ImageView) findViewById(R.id.game_strategy_img);

        headerGameImg = (ImageView) findViewById(R.id.game_img);

        TextView curGameName = (TextView) findViewById(R.id.game_name);
        curGameName.setText(gameName);
        //this feature is used for clear download cache.
        curGameName.setLongClickable(true);
        curGameName.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Logger.d("DKDEBUG", "start to clear download config info");
                DownloadConfig.clear();
                return false;
            }
        });

        moreStrategy = (RelativeLayout) findViewById(R.id.more_strategy);

        // load all strategy title
        cell[0] = (TextView) findViewById(R.id.cell1);
        cell[1] = (TextView) findViewById(R.id.cell2);
        FrameLayout cellLayout = (FrameLayout) findViewById(R.id.cell3_layout);
        cell3Img = (ImageView) findViewById(R.id.cell3_img);
        cell[2] = (TextView) findViewById(R.id.cell3);
        cell[3] = (TextView) findViewById(R.id.cell4);
        cell[4] = (TextView) findViewById(R.id.cell5);
        cell[5] = (TextView) findViewById(R.id.cell6);
        moreStrategies = (TextView) findViewById(R.id.strategies);
        // Titles are tagged with their index 0 to 5, while other clickable views get their own
        // resource id as tag. Generated resource ids are large, so the shared switch in
        // ViewOnClickListener never confuses them with the indices. The third title is not tagged
        // itself; its FrameLayout parent carries tag 2, so both its image and its text act as one
        // target.
        cell[0].setTag(0);
        cell[1].setTag(1);
        cellLayout.setTag(2);
        cell[3].setTag(3);
        cell[4].setTag(4);
        cell[5].setTag(5);
        moreStrategies.setTag(R.id.strategies);

        cell[0].setOnClickListener(listener);
        cell[1].setOnClickListener(listener);
        cellLayout.setOnClickListener(listener);
        cell[3].setOnClickListener(listener);
        cell[4].setOnClickListener(listener);
        cell[5].setOnClickListener(listener);
        moreStrategies.setOnClickListener(listener);

        // The same header layout is included several times. Each copy's "infomation" and "info"
        // text views are looked up within their own container so the right titles are set.
        less6Strategy = (RelativeLayout) findViewById(R.id.less6_strategy_layout);
        TextView infomation = (TextView) less6Strategy
                .findViewById(R.id.infomation);
        TextView info = (TextView) less6Strategy.findViewById(R.id.info);
        infomation.setText(R.string.strategy_infomation);
        info.setText(R.string.strategy_info);

        TextView infomation1 = (TextView) moreStrategy
                .findViewById(R.id.infomation);
        TextView info1 = (TextView) moreStrategy.findViewById(R.id.info);
        infomation1.setText(R.string.strategy_infomation);
        info1.setText(R.string.strategy_info);

        giftBagLayout = (RelativeLayout) findViewById(R.id.gift_bag_layout);
        TextView infomation2 = (TextView) giftBagLayout
                .findViewById(R.id.infomation);
        TextView info2 = (TextView) giftBagLayout.findViewById(R.id.info);
        infomation2.setText(R.string.gift_bag_infomation);
        info2.setText(R.string.gift_bag_info);

        giftBagTitle = (TextView) findViewById(R.id.gift_bag_title);
        giftBagResidue = (TextView) findViewById(R.id.gift_bag_residue);
        giftBagTotal = (TextView) findViewById(R.id.gift_bag_count);
        giftBagProgress = (GiftBagProgress) findViewById(R.id.gift_bag_progress);
        giftBagInfo = (TextView) findViewById(R.id.gift_bag_infomation);
        grabAnim = (ImageView) findViewById(R.id.grab_gift_anim);
        // Swings from 10 to -10 degrees around the view's left edge at mid-height, reversing
        // forever with 300 ms per swing, which makes the grab icon wobble.
        RotateAnimation rotate = new RotateAnimation(10, -10,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setRepeatMode(Animation.REVERSE);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(300);
        grabAnim.startAnimation(rotate);
        goTieBa = (RelativeLayout) findViewById(R.id.goTieBa);
        tbDiscut = (TextView) findViewById(R.id.tieba_discuting);
        goTieBa.setTag(R.id.goTieBa);
        goTieBa.setOnClickListener(listener);
        giftBagLayout.setTag(R.id.gift_bag_layout);
        giftBagLayout.setOnClickListener(listener);
        goGift = (RelativeLayout) findViewById(R.id.goGift);
        giftGrab = (TextView) findViewById(R.id.gift_grabing);
        goGift.setTag(R.id.goGift);
        goGift.setOnClickListener(listener);
        guessLike = (RelativeLayout) findViewById(R.id.guess_like_layout);
        LinearLayout linear = (LinearLayout) guessLike
                .findViewById(R.id.infomation_layout);
        // Replaces the guess-like header's layout params with wrap-content sizes and
        // dimension-defined top and left margins; the other headers keep their layout defaults.
        RelativeLayout.LayoutParams wmParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        wmParams.topMargin = getResources()
                .getDimensionPixelSize(R.dimen.margin);
        wmParams.leftMargin = getResources().getDimensionPixelSize(
                R.dimen.left_margin);
        linear.setLayoutParams(wmParams);
        TextView infomation3 = (TextView) guessLike
                .findViewById(R.id.infomation);
        TextView info3 = (TextView) guessLike.findViewById(R.id.info);
        infomation3.setText(R.string.guess_like_infomation);
        info3.setText(R.string.guess_like_info);

        gridView = (GridView) findViewById(R.id.grid_view);
        // The adapter holds this same list instance, so adding to gameDatas and calling
        // notifyDataSetChanged refreshes the grid.
        gameDatas = new ArrayList<GameInfo>();
        adapter = new GridViewAdapter(this, this);
        adapter.setDatas(gameDatas);
        gridView.setAdapter(adapter);

        application = GameStrategyApplication.getAppInstance();

        option = (ImageView) findViewById(R.id.option);
        // The assignment records the install state and picks the launcher icon in one step. When
        // the game is not installed, the layout's default background stays.
        if (isExist = application.isExistGame(packageName)) {
            option.setBackgroundResource(R.drawable.launcher_selector);
        }
        option.setTag(R.id.option);
        option.setOnClickListener(listener);

        // loading failed view
        loadFaild = (RelativeLayout) findViewById(R.id.load_faild_layout);
        // Starts clickable, so a tap begins a retry; the handler disables clicks while a retry
        // runs and re-enables them on failure.
        loadFaild.setTag(R.id.load_faild_layout);
        loadFaild.setOnClickListener(listener);
        TextView infomation4 = (TextView) loadFaild
                .findViewById(R.id.infomation);
        TextView info4 = (TextView) loadFaild.findViewById(R.id.info);
        infomation4.setText(R.string.strategy_infomation);
        info4.setText(R.string.strategy_info);
        reLoadingToast = (TextView) loadFaild
                .findViewById(R.id.load_fail_toast);
        reLoading = (ImageView) loadFaild.findViewById(R.id.reloading);

        // request all interface

        handler.post(new Runnable() {

            @Override
            public void run() {
                requestInterface();
            }
        });

        connect = new ConnectManager(StrategyActivity.this);
        // Consumes every touch while the welcome overlay is visible, so the views underneath
        // cannot be tapped until HIDE sets it to GONE.
        welcome.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        handler.sendEmptyMessageDelayed(HIDE, DELAY_TIME);
    }

    /**
     * request web interface.
     */
    private void requestInterface() {

        netUtil.requestHeaderContent(gameId, gameName, packageName, handler);
        netUtil.requestStrategyList(gameId, gameName, packageName, handler);
        netUtil.requestGuessLike(handler);
        netUtil.requestGift(gameId, gameName, packageName, handler);
        netUtil.requestRandomCount(gameId, gameName, packageName, handler);
    }

    /**
     * Respective handler for return value ;
     */
    class RequestDataHandler extends Handler implements
            NetUtil.IRequestListener {

        private static final int LOAD_STRATEGY_FAILD = 0;

        private static final int LOAD_STRATEGY_HEADER = 1;

        private static final int LOAD_STRATEGY_DETAILS = 2;

        private static final int LOAD_STRATEGY_GUESS_LIKE = 3;

        private static final int LOAD_STRATEGY_GIFT_BAG = 4;

        private static final int LOAD_STRATEGY_DISCUTING = 5;

        /**
         * tieBa, gift, gameURL and adURL are written in onRequestSuccess just before the matching
         * message is sent, and are read when that message is handled.
         */
        private String tieBa;

        private String gift;

        private String gameURL;

        private String adURL;

        private AsyncLoadBitmap loadBitmap = new AsyncLoadBitmap();

        /**
         * Public so the package Receiver can send it; arg1 0 means the game is installed (launch
         * icon), any other value means not installed (download icon).
         */
        public static final int CHANGE_BUTTON_STATUS = 6;

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {

                // Stops the retry spinner, shows the failure text and makes the panel clickable
                // again for another retry.
                case LOAD_STRATEGY_FAILD:
                    loadFaild.setClickable(true);
                    reLoading.setVisibility(View.GONE);
                    reLoadingToast.setVisibility(View.VISIBLE);
                    reLoading.clearAnimation();
                    break;

                case LOAD_STRATEGY_HEADER:
                    loadBitmap(gameURL, adURL, headerGameImg, adImageView);

                    break;

                // A successful list always hides the failure panel. With six or more entries, the
                // fixed six-cell layout shows the first six titles plus the third entry's image.
                // With fewer, CustomLinear builds the list. For example, 4 entries use
                // CustomLinear, and 9 entries fill cells 0 to 5.
                case LOAD_STRATEGY_DETAILS:

                    loadFaild.setVisibility(View.GONE);
                    if (sDetails != null && sDetails.size() >= 6) {
                        moreStrategy.setVisibility(View.VISIBLE);
                        less6Strategy.setVisibility(View.GONE);

                        for (int i = 0; i < sDetails.size() && i < cell.length; i++) {
                            StrategyDetails details = sDetails.get(i);

                            cell[i].setText(details.getStrategyTitle());
                        }
                        // Size is at least 6 in this branch, so index 2 exists. The image is set
                        // only when the bitmap is non-null; on failure or cancel the cell keeps
                        // its current image.
                        ImageLoader.getInstance().displayImage(
                                sDetails.get(2).getStrategyImg(), cell3Img,
                                new ImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(String url,
                                                                 View v) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String url,
                                                                View v, FailReason reason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String url,
                                                                  View v, Bitmap bitmap) {
                                        if (bitmap != null) {
                                            ((ImageView) v)
                                                    .setImageBitmap(bitmap);
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String url,
                                                                   View v) {

                                    }
                                });
                    } else {
                        // The CustomLinear view is looked up again each time this branch runs and
                        // is given the whole list and the game name.
                        customLinear = (CustomLinear) findViewById(R.id.custom_linear);
                        customLinear.setStrategyCount(sDetails);
                        customLinear.setGameName(gameName);
                        less6Strategy.setVisibility(View.VISIBLE);
                        moreStrategy.setVisibility(View.GONE);

                    }

                    break;

                // Runs only while the grid is still empty. A later success therefore never appends
                // a duplicate batch. A message with no list, such as the one onRequestError sends
                // for tag 403, hides the panel unless games are already shown.
                case LOAD_STRATEGY_GUESS_LIKE:
                    List<GameInfo> games = (List<GameInfo>) msg.obj;

                    if (gameDatas != null && gameDatas.isEmpty()) {
                        if (games != null && games.size() > 0) {
                            guessLike.setVisibility(View.VISIBLE);
                            gameDatas.addAll(games);
                            adapter.notifyDataSetChanged();
                        } else {
                            guessLike.setVisibility(View.GONE);
                        }
                    }

                    break;
                // Only the first gift entry is used. The card shows only when its remaining count
                // is above zero; for example, 0 of 100 left hides it, while 37 of 100 sets the
                // progress to 37 of 100 and shows it.
                case LOAD_STRATEGY_GIFT_BAG:
                    List<GiftInfo> giftInfos = (List<GiftInfo>) msg.obj;
                    if (giftInfos == null || giftInfos.size() <= 0) {
                        giftBagLayout.setVisibility(View.GONE);
                    } else {
                        GiftInfo giftInfo = giftInfos.get(0);
                        giftBagTitle.setText(giftInfo.getBagName());
                        giftBagResidue.setText(String.valueOf(giftInfo
                                .getBagSurplus()));
                        giftBagTotal.setText(String.valueOf(giftInfo
                                .getBagTotal()));
                        giftBagInfo.setText(giftInfo.getBagContent());
                        Logger
                                .e("ldx", "剩余》》》"
                                        + giftInfo.getBagSurplus()
                                        + giftInfo.getBagTotal());
                        int remainLevel = giftInfo.getBagSurplus();
                        if (remainLevel > 0) {
                            giftBagProgress.setLevel(giftInfo.getBagSurplus(),
                                    giftInfo.getBagTotal());
                            giftBagLayout.setVisibility(View.VISIBLE);
                        } else {
                            giftBagLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                // Both strings are parsed as ints, offset by DECIMAL and formatted with at least
                // six digits grouped by three; for example "0" is shown as "1,000,000".
                case LOAD_STRATEGY_DISCUTING:
                    int tb = Integer.parseInt(tieBa);
                    int giftN = Integer.parseInt(gift);
                    tb += DECIMAL;
                    giftN += DECIMAL;
                    DecimalFormat format = new DecimalFormat("000,000");
                    tbDiscut.setText(format.format(tb));
                    giftGrab.setText(format.format(giftN));
                    break;
                case CHANGE_BUTTON_STATUS:
                    // Updates the cached state before swapping the icon, so the next option click
                    // launches or downloads to match what is shown.
                    isExist = msg.arg1 == 0;
                    if (msg.arg1 == 0) {
                        option.setBackgroundResource(R.drawable.launcher_selector);
                    } else {
                        option.setBackgroundResource(R.drawable.down_load_selector);
                    }
                    break;
                // Plays the scale and fade animation on the welcome overlay. When it starts, the
                // content is scrolled back to the top; when it ends, the overlay becomes GONE,
                // which also ends its touch blocking.
                case HIDE:
                    Animation anim = AnimationUtils.loadAnimation(StrategyActivity.this, R.anim.scale_alpha);
                    welcome.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            overScroller.smoothScrollToTop();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            welcome.setVisibility(View.GONE);
                        }
                    });
                    break;
            }
        }

        /**
         * imageView[0] receives the game image through ImageLoader, and imageView[1] the ad
         * through AsyncLoadBitmap. The caller always passes the header view and the ad view in
         * that order. The ad load is skipped when adURL is null or empty, and the ad view then
         * keeps its layout image.
         */
        private void loadBitmap(String gameURL, String adURL,
                                ImageView... imageView) {

            ImageLoader.getInstance().displayImage(gameURL, imageView[0],
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage != null) {
                                headerGameImg.setImageBitmap(loadedImage);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });

            if (adURL != null && !"".equals(adURL)) {
                loadBitmap.loadBitmap(imageView[1], adURL,
                        new AsyncLoadBitmap.ImageCallBack() {
                            @Override
                            public void imageLoad(ImageView imageView,
                                                  Bitmap bitmap) {
                                if (bitmap != null) {
                                    imageView.setImageBitmap(bitmap);
                                }
                            }
                        });
            }

        }

        /**
         * respective by the request
         */
        @Override
        public void onRequestSuccess(BaseResult responseData) {
            // A CommonResult is told apart by its numeric tag. Tag 401 carries the ad URL, game
            // image URL and download URL in arg0 to arg2; tag 405 carries the two counter strings.
            // Other tags are ignored.
            if (responseData instanceof JSONParser.CommonResult) {
                JSONParser.CommonResult commonResult = (JSONParser.CommonResult) responseData;
                if (Integer.parseInt(commonResult.tag) == 401) {
                    adURL = commonResult.arg0;
                    gameURL = commonResult.arg1;
                    downloadURL = commonResult.arg2;
                    this.sendEmptyMessage(LOAD_STRATEGY_HEADER);
                } else if (Integer.parseInt(commonResult.tag) == 405) {

                    tieBa = commonResult.arg0;
                    gift = commonResult.arg1;
                    this.sendEmptyMessage(LOAD_STRATEGY_DISCUTING);
                }
            } else if (responseData instanceof StrategyResult) {
                StrategyResult result = (StrategyResult) responseData;
                // The list is stored before the message is sent, so the handler and later title
                // clicks both see the new list.
                sDetails = result.getLists();
                this.sendEmptyMessage(LOAD_STRATEGY_DETAILS);
            } else if (responseData instanceof GameResult) {
                GameResult gResult = (GameResult) responseData;

                // handler is this same object, so the games list travels as msg.obj to
                // LOAD_STRATEGY_GUESS_LIKE.
                sendMessage(handler.obtainMessage(LOAD_STRATEGY_GUESS_LIKE,
                        gResult.getGames()));

            } else if (responseData instanceof GiftResult) {
                GiftResult grResult = (GiftResult) responseData;
                List<GiftInfo> giftInfos = grResult.getGifts();

                sendMessage(Message.obtain(this, LOAD_STRATEGY_GIFT_BAG,
                        giftInfos));
            }
        }

        /**
         * Only two request tags get a visible reaction. Tag 402 shows the failure panel. Tag 403
         * sends an empty guess-like message, which hides that panel when nothing has loaded yet.
         * Other failures are ignored and leave the sections as they are.
         */
        @Override
        public void onRequestError(int requestTag, int requestId, int errorCode,
                                   String msg) {

            if (requestTag == 402) {
                this.sendEmptyMessage(LOAD_STRATEGY_FAILD);
            } else if (requestTag == 403) {
                this.sendEmptyMessage(LOAD_STRATEGY_GUESS_LIKE);
            }
        }

    }

    /**
     * click event listener
     *
     */
    private final class ViewOnClickListener implements View.OnClickListener {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {

            int position = (Integer) v.getTag();
            switch (position) {

                // Retry: shows the spinner, hides the failure text and disables further taps, then
                // requests only the strategy list after 3 seconds. The LOAD_STRATEGY_DETAILS or
                // LOAD_STRATEGY_FAILD message then either hides the panel or re-enables it.
                case R.id.load_faild_layout:
                    reLoading.setVisibility(View.VISIBLE);
                    reLoadingToast.setVisibility(View.GONE);
                    anim = AnimationUtils.loadAnimation(StrategyActivity.this,
                            R.anim.refresh);
                    LinearInterpolator linear = new LinearInterpolator();
                    anim.setInterpolator(linear);
                    reLoading.startAnimation(anim);
                    loadFaild.setClickable(false);
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            netUtil.requestStrategyList(gameId, gameName,
                                    packageName, handler);

                        }
                    }, 3000);

                    break;

                case 0:

                case 1:

                case 2:

                case 3:

                case 4:

                case 5:
                    // Opens the detail screen for the tapped title. The extras are added only when
                    // the index lies within sDetails; for example, a tap on index 4 with a 3-entry
                    // list opens the screen with no extras.
                    Intent intent = new Intent(StrategyActivity.this,
                            StrategyDetailActivity.class);
                    if (sDetails != null) {
                        if (position < sDetails.size()) {
                            intent.putExtra("gamename", res
                                    .getString(R.string.strategy_detail));
                            intent.putExtra("details", sDetails
                                    .get(position).getStrategyMessage());
                        }
                    }

                    startActivity(intent);
                    break;

                // When the helper is installed and at least VERSION_CONDE, the request goes to the
                // bound service. Otherwise the download path runs. With no network,
                // haveNotNetStatue decides. If the helper APK is neither marked done nor present
                // on disk, the first tap shows the confirm dialog and stops, and later taps show a
                // toast before calling the download manager. If the APK is marked done or the file
                // exists, the download manager is called directly.
                case R.id.goTieBa:
                    ClickNumStatistics.count_click(StrategyActivity.this,
                            "cl_btn_tieba");
                    if (application.isInstallStar(StrategyActivity.this)
                            && application.getStarVersion() >= VERSION_CONDE) {
                        String json = JSONManager.getJsonBuilder().buildGotoTieba(gameName);
                        try {
                            if (service != null) {
                                service.openActivity(256, json);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // 判断是否有网络
                        if (!ConnectManager
                                .isNetworkConnected(StrategyActivity.this)) {
                            haveNotNetStatue();
                            break;
                        }
                        Logger.e("ldx", "install strategy >>>　"
                                + DownloadConfig
                                .getDownloadStatusByName(".starapp.apk"));
                        // The dialog path needs both conditions: status not done and no file at
                        // the download path. Either one alone skips straight to
                        // doBaiduStarsDownload.
                        if (DownloadConfig
                                .getDownloadStatusByName(".starapp.apk") != DownloadConfig.Status_DownloadDone
                                && !new File(DKDownloadManager.Instance()
                                .getAbsoluteAppDownlaodPath())
                                .exists()) {
                            if (!isClickDownload) {

                                showWarning(StrategyActivity.this,
                                        R.string.down_load_more_tieba);
                                break;

                            } else {
                                CustomToast.showToast(StrategyActivity.this,
                                        R.string.baidustar_downing);

                            }
                        }
                        DKDownloadManager.Instance().doBaiduStarsDownload(
                                StrategyActivity.this);
                    }

                    break;
                // Follows the same pattern as the tieba entry. When delegating, it sends the gift
                // bag JSON if the game is installed; otherwise it calls openActivity with code
                // 4096 and no JSON.
                case R.id.gift_bag_layout:
                    ClickNumStatistics.count_click(StrategyActivity.this,
                            "cl_btn_giftbag");

                    if (application.isInstallStar(StrategyActivity.this)
                            && application.getStarVersion() >= VERSION_CONDE) {

                        String json = JSONManager.getJsonBuilder()
                                .buildGiftbag(gameName, packageName, gameId);
                        try {
                            if (service != null) {
                                if (application
                                        .isExistGame(StrategyActivity.this.packageName)) {
                                    service.openActivity(8, json);
                                } else {
                                    service.openActivity(4096, null);
                                }
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {

                        // 判断是否有网络
                        if (!ConnectManager
                                .isNetworkConnected(StrategyActivity.this)) {
                            haveNotNetStatue();
                            break;
                        }
                        if (DownloadConfig
                                .getDownloadStatusByName(".starapp.apk") != DownloadConfig.Status_DownloadDone
                                && !new File(DKDownloadManager.Instance()
                                .getAbsoluteAppDownlaodPath())
                                .exists()) {
                            if (!isClickDownload) {

                                showWarning(StrategyActivity.this,
                                        R.string.down_load_more_game_gift);
                                break;

                            } else {
                                CustomToast.showToast(StrategyActivity.this,
                                        R.string.baidustar_downing);

                            }
                        }
                        DKDownloadManager.Instance().doBaiduStarsDownload(
                                StrategyActivity.this);
                    }
                    break;
                // Follows the same pattern, but the delegated call is always code 4096 with no
                // JSON, whatever the game's install state.
                case R.id.goGift:
                    ClickNumStatistics.count_click(StrategyActivity.this,
                            "cl_btn_giftbag");
                    if (application.isInstallStar(StrategyActivity.this)
                            && application.getStarVersion() >= VERSION_CONDE) {
                        try {
                            if (service != null) {
                                service.openActivity(4096, null);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // 判断是否有网络
                        if (!ConnectManager
                                .isNetworkConnected(StrategyActivity.this)) {
                            haveNotNetStatue();
                            break;
                        }
                        if (DownloadConfig
                                .getDownloadStatusByName(".starapp.apk") != DownloadConfig.Status_DownloadDone
                                && !new File(DKDownloadManager.Instance()
                                .getAbsoluteAppDownlaodPath())
                                .exists()) {
                            if (!isClickDownload) {

                                showWarning(StrategyActivity.this,
                                        R.string.down_load_more_gift);
                                break;

                            } else {
                                CustomToast.showToast(StrategyActivity.this,
                                        R.string.baidustar_downing);

                            }
                        }
                        DKDownloadManager.Instance().doBaiduStarsDownload(
                                StrategyActivity.this);
                    }
                    break;
                // Launches the game if the cached or a fresh check finds it installed. Otherwise a
                // download needs a network and a non-empty downloadURL, else a toast shows. Off
                // Wi-Fi, DeviceUtil's confirm dialog is shown unless a game download is already
                // flagged as running; on Wi-Fi the download starts directly.
                case R.id.option:
                    if (isExist || application
                            .isExistGame(StrategyActivity.this.packageName)) {
                        StartGame startGame = new StartGame(StrategyActivity.this,
                                packageName, null, gameId, false);
                        startGame.startGame(false, false);
                    } else {
                        Logger.e("ldx", "downloadurl .>>> " + downloadURL);
                        if (!ConnectManager
                                .isNetworkConnected(StrategyActivity.this)
                                || downloadURL == null || "".equals(downloadURL)) {
                            CustomToast.showToast(StrategyActivity.this,
                                    R.string.alert_network_inavailble);
                            break;
                        }

                        Logger.e("ldx", "当前游戏下载地址>>>　" + downloadURL);
                        if (!connect.isWifi(StrategyActivity.this)) {
                            if (!DeviceUtil.isDownloadStrategyGame) {
                                DeviceUtil.showWarning(StrategyActivity.this,
                                        downloadURL, null, -1,
                                        StrategyActivity.this);
                            } else {
                                CustomToast.showToast(StrategyActivity.this,
                                        R.string.current_game_downing);
                            }
                        } else {
                            DKDownloadManager.Instance().doGameDownload(
                                    downloadURL, StrategyActivity.this);
                        }
                    }

                    break;
                // Follows the same pattern as the tieba entry, delegating with the same "check
                // more strategy" JSON and code 65536 that the hand-off in
                // openStarsStragegyActivity uses.
                case R.id.strategies:
                    Logger.e("ldx", "application.isInstallStar(StrategyActivity.this) "
                            + application.isInstallStar(StrategyActivity.this)
                            + " && VERSION_CONDE "
                            + application.getStarVersion());
                    ClickNumStatistics.count_click(StrategyActivity.this,
                            "cl_btn_more");
                    if (application.isInstallStar(StrategyActivity.this)
                            && application.getStarVersion() >= VERSION_CONDE) {

                        String json = JSONManager.getJsonBuilder()
                                .buildCheckMoreStrategy(gameName, packageName,
                                        gameId);
                        try {
                            Logger.e("lsh", "第二次 启动 service >>> "
                                    + String.valueOf(service));
                            if (service != null) {
                                service.openActivity(65536, json);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // 判断是否有网络
                        if (!ConnectManager
                                .isNetworkConnected(StrategyActivity.this)) {
                            haveNotNetStatue();
                            break;
                        }
                        Logger.e("ldx", "install strategy >>>　"
                                + DownloadConfig
                                .getDownloadStatusByName(".starapp.apk"));
                        if (DownloadConfig
                                .getDownloadStatusByName(".starapp.apk") != DownloadConfig.Status_DownloadDone
                                && !new File(DKDownloadManager.Instance()
                                .getAbsoluteAppDownlaodPath())
                                .exists()) {
                            if (!isClickDownload) {

                                showWarning(StrategyActivity.this,
                                        R.string.down_load_more_strategy);
                                break;

                            } else {
                                CustomToast.showToast(StrategyActivity.this,
                                        R.string.baidustar_downing);

                            }
                        }
                        DKDownloadManager.Instance().doBaiduStarsDownload(
                                StrategyActivity.this);

                    }
                    break;


            }

        }
    }

    /**
     * Used when a helper-dependent tap finds no network. It calls the download manager only when
     * the helper APK is both marked done and present on disk, so no network should be needed;
     * otherwise it shows the network toast.
     */
    private void haveNotNetStatue() {
        if (DownloadConfig.getDownloadStatusByName(".starapp.apk") == DownloadConfig.Status_DownloadDone
                && new File(DKDownloadManager.Instance()
                .getAbsoluteAppDownlaodPath()).exists()) {
            DKDownloadManager.Instance().doBaiduStarsDownload(
                    StrategyActivity.this);

        } else {
            CustomToast.showToast(StrategyActivity.this,
                    R.string.alert_network_inavailble);
        }
    }

    /**
     * Shows the confirm dialog with HTML-formatted text from reminderValue. Cancel only dismisses,
     * leaving isClickDownload unchanged, so the next tap shows the dialog again. Download sets the
     * static flag and starts the helper download through the download manager.
     */
    public void showWarning(final Context context, int reminderValue) {

        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        View view = LayoutInflater.from(context).inflate(
                R.layout.download_toast, null);
        TextView toast = (TextView) view.findViewById(R.id.toast);
        toast.setText(Html.fromHtml(getString(reminderValue)));
        dialog.setContentView(view);
        // DeviceUtil.setParams is given this activity and the dialog after the content is set and
        // before the dialog is shown.
        DeviceUtil.setParams(this, dialog);
        view.findViewById(R.id.cancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        view.findViewById(R.id.down_load).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        isClickDownload = true;
                        DKDownloadManager.Instance().doBaiduStarsDownload(
                                StrategyActivity.this);
                    }
                });

        dialog.show();
    }

    /**
     * Undoes what onCreate set up: the service binding and all three receivers. It then detaches
     * the adapter and this activity from download callbacks. It expects setListener to have
     * supplied unRegister before destruction.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        unbindService(conn);
        unregisterReceiver(mReceiver);
        unregisterReceiver(receiver);
        unregisterReceiver(netReceiver);
        unRegister.unregister(adapter);
        DKDownloadManager.Instance().unregistDownloadListener(this);
        finish();

    }

    /**
     * Download manager callback; only status -1 gives feedback, a toast reusing the "current game
     * downloading" text.
     */
    @Override
    public void onGameDownloadLocalStatus(int status) {
        if (status == -1) {
            CustomToast.showToast(StrategyActivity.this,
                    R.string.current_game_downing);
        }

    }

    private IUnRegister unRegister;

    @Override
    public void onIntalled() {

    }

    /**
     * Stores the callback onDestroy uses to detach the grid adapter from download events.
     */
    public void setListener(IUnRegister unRegister) {
        this.unRegister = unRegister;

    }

    // service connection
    private class ServiceConnect implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName comName, IBinder binder) {
            // asInterface wraps the binder in a proxy, so each openActivity call becomes a remote
            // call that can throw RemoteException.
            service = IDKUserService.Stub.asInterface(binder);
            Logger.d("lsh", "IDKUserservice connected !!!!");
            isStartBaiduStarsAPK();

        }

        @Override
        public void onServiceDisconnected(ComponentName comName) {
            Logger.d("lsh", "IDKUserservice disconnected !!!!");
            if (!GameStrategyApplication.getAppInstance().isExistGame("com.bridetra.game.helper")) {
                Logger.e("lsh",
                        "onServiceDisconnected  setFirstRun :"
                                + GameStrategyApplication.getAppInstance()
                                .isExistGame("com.bridetra.game.helper"));
                GameStrategyApplication.getAppInstance().setFirstRun(true);
            }

        }

    }

    /**
     * Opens the downloaded APK at the download manager's path with ACTION_VIEW and the APK MIME
     * type, which hands it to the system installer. It also records an install statistic first.
     */
    @Override
    public void onDownloaded() {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(new File(DKDownloadManager.Instance()
                        .getAbsoluteAppDownlaodPath())),
                "application/vnd.android.package-archive");
        ClickNumStatistics.count_click(StrategyActivity.this,
                "bd_star_install");
        startActivity(install);
    }

    // 添加广播接收者
    private final class Receiver extends BroadcastReceiver {
        @SuppressWarnings("deprecation")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.e("ldx", "action >>>> " + action);
            // On an install, the helper's presence is checked first: if it is installed, the
            // service is bound again, which can lead to a hand-off. Only when it is not does the
            // game's own install switch the option button to launch. While the helper is
            // installed, the option click's own recheck covers the game's state.
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {

                if (GameStrategyApplication.getAppInstance().isExistGame("com.bridetra.game.helper")) {
                    Logger.e("ldx", "receiver pageage added :"
                            + GameStrategyApplication.getAppInstance().isExistGame("com.bridetra.game.helper"));
                    Intent serviceIntent = new Intent();
                    serviceIntent
                            .setAction("com.bridetra.game.helper.ex.uservice.IDKUserService");
                    serviceIntent.setPackage("com.bridetra.game.helper");
                    bindService(serviceIntent, conn, BIND_AUTO_CREATE);
                } else if (GameStrategyApplication.getAppInstance().isExistGame(packageName)) {
                    handler.sendMessage(handler.obtainMessage(
                            RequestDataHandler.CHANGE_BUTTON_STATUS, 0, 0));
                }

            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {

                // On a removal, the option button switches to download if the game is gone.
                // isClickDownload is reset only when the helper is gone and its APK is neither
                // marked done nor on disk, so the confirm dialog appears again on the next tap.
                Logger.e("ldx", "receiver pageage removed setFirstRun :"
                        + GameStrategyApplication.getAppInstance().isExistGame("com.bridetra.game.helper"));
                if (!GameStrategyApplication.getAppInstance().isExistGame(packageName)) {
                    handler.sendMessage(handler.obtainMessage(
                            RequestDataHandler.CHANGE_BUTTON_STATUS, 1, 0));

                }
                if (!GameStrategyApplication.getAppInstance().isExistGame("com.bridetra.game.helper")
                        && DownloadConfig.getDownloadStatusByName(".starapp.apk") != DownloadConfig.Status_DownloadDone
                        && !new File(DKDownloadManager.Instance()
                        .getAbsoluteAppDownlaodPath())
                        .exists()) {
                    isClickDownload = false;
                }
            }
        }
    }
}
