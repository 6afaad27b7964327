/*
 * Shows one strategy as HTML in a WebView, titled from the "gamename" extra, with the page body
 * taken from the "details" extra.
 */
package com.bridetra.game.strategy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.bridetra.game.strategy.g41562.R;

public class StrategyDetailActivity extends BaseParentActivity {
	private String html;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.strategy_detail);
		Intent intent = getIntent();
		String title = intent.getStringExtra("gamename");
		html = intent.getStringExtra("details");
		// Runs after setContentView so the title views exist; setWindowTitle then replaces the
		// default title it copies.
		initCustomTitleBar();
		setWindowTitle(title);
		webView = (WebView)findViewById(R.id.strategy_web);
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}
}
