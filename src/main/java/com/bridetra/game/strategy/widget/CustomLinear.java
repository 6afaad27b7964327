/*
 * Renders a list of StrategyDetails as stacked rows, one inflated item per entry, each with a
 * title, a summary and a remotely loaded image. setStrategyCount stores the list and its size,
 * then posts a message so the main-thread handler rebuilds the rows through addChildView. Tapping
 * a row opens StrategyDetailActivity with that entry's message as HTML.
 */
package com.bridetra.game.strategy.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridetra.game.strategy.bitmap.ImageLoaderHelper;
import com.bridetra.game.strategy.g41562.R;
import com.bridetra.game.strategy.mode.StrategyDetails;
import com.bridetra.game.strategy.tools.AsyncLoadBitmap;
import com.bridetra.game.strategy.tools.Logger;
import com.bridetra.game.strategy.ui.StrategyDetailActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class CustomLinear extends LinearLayout {
	/**
	 * Message code that makes the handler rebuild the rows.
	 */
	private static final int REQUEST_LAYOUT = 1;
	private List<StrategyDetails> sDetails;
	/**
	 * Size of sDetails at the moment it was set; addChildView inflates exactly this many rows.
	 */
	private int strategyCount;
	private Context mContext;
	private String gameName;
	private ViewClickListener clickListener;
	private AsyncLoadBitmap loadBitmap;
	/**
	 * Bound to the main looper so rows are always rebuilt on the UI thread, whichever thread calls
	 * setStrategyCount.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_LAYOUT:
				addChildView();
				break;

			default:
				break;
			}
		};
	};

	public CustomLinear(Context context) {
		this(context, null);
	}

	public CustomLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		clickListener = new ViewClickListener();
		loadBitmap = new AsyncLoadBitmap();
	}

	private void addChildView() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Clears earlier rows so a second setStrategyCount replaces the list instead of appending
		// to it.
		if (getChildCount() > 0) {
			removeAllViews();
		}
		for (int i = 0; i < strategyCount; i++) {
			View strategyItem = LayoutInflater.from(mContext).inflate(R.layout.strategy_item_less6, null);
			LinearLayout viewParent = (LinearLayout) strategyItem.findViewById(R.id.view_parent);
			// With three items, row 0 shows the top interval and row 2 gets the bottom background;
			// a single item gets both.
			if (i == 0) {
				strategyItem.findViewById(R.id.interval).setVisibility(View.VISIBLE);
			}

			if (i == strategyCount - 1) {
				viewParent.setBackgroundResource(R.drawable.click_item__bottom_background);
			}
			// The row index is read back by ViewClickListener to pick the item to open.
			viewParent.setTag(i);
			viewParent.setOnClickListener(clickListener);
			TextView title = (TextView) strategyItem.findViewById(R.id.strategy_title);
			EllipsizingTextView summary = (EllipsizingTextView) strategyItem.findViewById(R.id.strategy_item);
			ImageView strategyImg = (ImageView) strategyItem.findViewById(R.id.strategy_img);
			addView(strategyItem, i, params);
			StrategyDetails strategy = sDetails.get(i);
			title.setText(strategy.getStrategyTitle());
			summary.setText((strategy.getStrategySummary()));
			ImageLoaderHelper.displayImage(strategy.getStrategyImg(), strategyImg, null, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Leaves the view unchanged when no bitmap arrives; the other callbacks ignore
					// loading events.
					if(loadedImage!=null)((ImageView)view).setImageBitmap(loadedImage);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
			

		}

	}

	/**
	 * datas must not be null; an empty list just clears the rows on the next handler pass.
	 */
	public void setStrategyCount(List<StrategyDetails> datas) {
		sDetails = datas;
		strategyCount = datas.size();
		Logger.e("ldx", "CustomLinear setStrategyCount .>>>>>>>>>>>>>>>" + strategyCount);
		handler.sendEmptyMessage(REQUEST_LAYOUT);
	}

	public void setGameName(String gamename) {
		gameName = gamename;
	}

	final class ViewClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			Intent intent = new Intent(mContext, StrategyDetailActivity.class);
			// If the index is out of range, the activity still starts, but with no extras.
			if (sDetails != null && position < sDetails.size()) {
				intent.putExtra("details", sDetails.get(position).getStrategyMessage());
				// The title passed is the strategy_detail string, not gameName.
				intent.putExtra("gamename", getResources().getString(R.string.strategy_detail));
			}
			mContext.startActivity(intent);
		}

	}

}
