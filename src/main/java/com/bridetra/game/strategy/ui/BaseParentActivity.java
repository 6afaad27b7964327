/*
 * Base activity that requests a custom title bar in onCreate and lets subclasses fill it once
 * their content is set. initCustomTitleBar installs the title layout, copies the activity title
 * and wires the back button to finish. Each creation also sends an app-activation request through
 * NetUtil.
 */
package com.bridetra.game.strategy.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bridetra.game.strategy.g41562.R;
import com.bridetra.game.strategy.tools.NetUtil;

public class BaseParentActivity extends Activity{
	private Resources resources;
	private ViewOnClickListener clickListener ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any setContentView, so subclasses call super.onCreate first and
		// initCustomTitleBar only afterwards.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		resources = getResources();
		clickListener = new ViewOnClickListener();
		//点击应用，通知后台服务器
		NetUtil.getInstance().requestAppActivate(null);
	}
	protected void initCustomTitleBar() {
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_custom_title);
		// 标题文本
		getWindowTitle().setText(getTitle() == null ? "" : getTitle());
		// 设置点击事件
		getBackButton().setOnClickListener(clickListener);
	}
	
	private TextView getWindowTitle() {
		return (TextView) findViewById(R.id.window_title);
	}
	protected void setWindowTitle(String title) {
		getWindowTitle().setText(title);
	}
	protected void setWindowTitle(int resid) {
		// Relies on resources cached in onCreate, so it only works after onCreate has run.
		getWindowTitle().setText(resources.getString(resid));
	}
	protected TextView getBackButton() {
		return (TextView) findViewById(R.id.window_title_back);
	}
	private final class ViewOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.window_title_back:
				// Only the back button closes the activity; any other id falls through with no
				// effect.
				finish();
				break;
						default:
				break;
			}
		}

	}
}
