/*
 * Shows the confirmation dialog used before a download over a non-Wi-Fi connection, and sizes
 * dialogs to four fifths of the screen width. Cancel only dismisses the dialog. Confirm dismisses
 * it, starts the download through DKDownloadManager with the given listener, sets the static
 * isDownloadStrategyGame flag when position is negative, and then runs onDownload.
 */
package com.bridetra.game.strategy.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bridetra.game.strategy.download.DKDownloadManager;
import com.bridetra.game.strategy.download.IGameDownloadListener;
import com.bridetra.game.strategy.g41562.R;

public class DeviceUtil {

    /** 攻略页的游戏是否已开始下载 */
    public static boolean isDownloadStrategyGame = false;

    /**
     * 非WiFi网络下载前的提醒
     *
     * @param onDownload 确认下载后执行，可为null
     * @param position 猜你喜欢中的位置，攻略页的游戏为-1
     */
    public static void showWarning(final Context context, final String url,
            final Runnable onDownload, final int position, final IGameDownloadListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        View view = LayoutInflater.from(context).inflate(R.layout.download_toast, null);
        ((TextView) view.findViewById(R.id.toast)).setText(R.string.down_load_toast);
        dialog.setContentView(view);
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        setParams((Activity) context, dialog);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.down_load).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DKDownloadManager.Instance().doGameDownload(url, listener);
                // Only negative positions (-1 for the strategy page game) set the flag, and
                // nothing in this class clears it.
                if (position < 0) {
                    isDownloadStrategyGame = true;
                }
                if (onDownload != null) {
                    onDownload.run();
                }
            }
        });
        dialog.show();
    }

    public static void setParams(Activity activity, Dialog dialog) {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Example: a 1080-pixel-wide screen gives 1080 * 4 / 5 = 864 pixels; multiplying first
        // keeps integer division from truncating before scaling.
        params.width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        dialog.getWindow().setAttributes(params);
    }
}
