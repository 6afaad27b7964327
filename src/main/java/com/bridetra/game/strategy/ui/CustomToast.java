/*
 * Shows short toast messages from any thread by posting them to a handler on the main looper,
 * which displays them only while this app's package owns the top running task. One static Toast is
 * reused and its text replaced on each show, until dismiss cancels it and clears it so the next
 * message builds a new one. The resource-id variant first resolves the string, and skips null
 * contexts and finishing activities.
 */
package com.bridetra.game.strategy.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.bridetra.game.strategy.app.GameStrategyApplication;

import java.util.List;

public class CustomToast {
	private static Toast toast;
	private static final int SHOW_TOAST = 1;
	/**
	 * Bound to the main looper so the Toast is created and shown on the UI thread, whichever
	 * thread called showToast.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SHOW_TOAST:
				// 仅当本应用处于前台时显示
				ActivityManager activityManager = (ActivityManager) GameStrategyApplication.getAppInstance().getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
				if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
					ActivityManager.RunningTaskInfo top = runningTaskInfos.get(0);
					if ((top != null)&&GameStrategyApplication.getAppInstance().getPackageName().equals(top.topActivity.getPackageName())) {
						String message = (String) msg.obj;
						if (toast == null) {
							toast = Toast.makeText(GameStrategyApplication.getAppInstance(), message, Toast.LENGTH_SHORT);
						}
						toast.setText(message);
						toast.show();
					}
				}
				break;
			}
		};
	};

	public static void showToast(Context context, String msg) {
		
		// Message.obtain takes a message from the shared pool; the text travels in obj and is cast
		// back to String by the handler.
		Message message = Message.obtain();
		message.what = SHOW_TOAST;
		message.obj = msg;
		handler.sendMessage(message);
	}

	public static void showToast(Context context, int resId) {
		if (context != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
			String msg = context.getResources().getString(resId);
			showToast(context, msg);
		}
	}
	public static void dismiss() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
}
