/*
 * Feeds a grid of games: each cell shows a GameInfo's name and icon, and tapping a cell downloads
 * that game's URL through DKDownloadManager, with this adapter as the download listener. On Wi-Fi
 * the download and its progress widget start at once. On any other connection
 * DeviceUtil.showWarning asks the user first and runs the same progress step only after
 * confirmation. The constructor gives the owning activity a callback that removes listeners from
 * the download manager. A local status of -1 from the manager shows the current_game_downing
 * toast.
 */
package com.bridetra.game.strategy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.game.strategy.download.DKDownloadManager;
import com.bridetra.game.strategy.download.IGameDownloadListener;
import com.bridetra.game.strategy.g41562.R;
import com.bridetra.game.strategy.mode.GameInfo;
import com.bridetra.game.strategy.tools.ConnectManager;
import com.bridetra.game.strategy.tools.DeviceUtil;
import com.bridetra.game.strategy.ui.CustomToast;
import com.bridetra.game.strategy.ui.StrategyActivity;
import com.bridetra.game.strategy.widget.DownLoadProgress;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 猜你喜欢的游戏列表，点击游戏开始下载
 */
public class GridViewAdapter extends BaseAdapter implements IGameDownloadListener {

    private Context context;

    private ConnectManager connect;

    /**
     * Starts empty, so getCount returns 0 before setDatas is called; setDatas keeps the caller's
     * list itself, and a null list would make getCount throw.
     */
    private List<GameInfo> datas = new ArrayList<GameInfo>();

    public GridViewAdapter(Context context, StrategyActivity activity) {
        this.context = context;
        connect = new ConnectManager(context);
        // The activity stores this callback and later passes it a listener, such as this adapter,
        // to remove from DKDownloadManager; download() is where the adapter becomes a listener.
        activity.setListener(new StrategyActivity.IUnRegister() {
            @Override
            public void unregister(IGameDownloadListener listener) {
                DKDownloadManager.Instance().unregistDownloadListener(listener);
            }
        });
    }

    public void setDatas(List<GameInfo> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reused cells are rebound in full below (name, image, success callback, click handler),
        // so a recycled view never keeps the previous game's click target.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_view_sub, parent, false);
        }
        final GameInfo game = datas.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.guess_like_img);
        ((TextView) convertView.findViewById(R.id.guess_like_game)).setText(game.getGameName());
        ImageLoader.getInstance().displayImage(game.getImgURL(), icon);
        final DownLoadProgress progress = (DownLoadProgress) convertView
                .findViewById(R.id.download_progress);
        // The progress widget runs on its own Thread (see download), so the hide is posted to the
        // view's UI thread instead of being done where the callback fires.
        progress.setIDownload(new DownLoadProgress.OnDownloadSuccess() {
            @Override
            public void downloadSuccess() {
                progress.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                    }
                });
            }
        });
        // The handler captures this position's game and this cell's progress widget, so each tap
        // downloads the URL bound to that cell.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(game.getDownloadURL(), progress, position);
            }
        });
        return convertView;
    }

    private void download(String url, final DownLoadProgress progress, int position) {
        // Shared by both paths, so the widget is shown and its Runnable started on a new thread
        // only once a download has been requested.
        Runnable showProgress = new Runnable() {
            @Override
            public void run() {
                progress.setVisibility(View.VISIBLE);
                new Thread(progress).start();
            }
        };
        // Example: on Wi-Fi the download is requested and progress shown at once; on mobile data
        // or with no connection a dialog appears, and position (0 or more here) leaves
        // DeviceUtil.isDownloadStrategyGame untouched.
        if (connect.isWifi(context)) {
            DKDownloadManager.Instance().doGameDownload(url, this);
            showProgress.run();
        } else {
            DeviceUtil.showWarning(context, url, showProgress, position, this);
        }
    }

    @Override
    public void onGameDownloadLocalStatus(int code) {
        // Only code -1 is handled; every other local status is ignored.
        if (code == -1) {
            CustomToast.showToast(context, R.string.current_game_downing);
        }
    }
}
