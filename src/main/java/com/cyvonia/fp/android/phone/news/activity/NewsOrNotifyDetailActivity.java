/*
 * Shows one web page: a title bar carrying the "title" extra, whose back message finishes the
 * activity, and a WebView that loads the "url" extra.
 */
package com.cyvonia.fp.android.phone.news.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.home.view.NavigationViewCommon;

/**
 * The page of a news item or notice: extras "url" and "title".
 */
public class NewsOrNotifyDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		((LinearLayout) findViewById(R.id.title_layout)).addView(new NavigationViewCommon(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == NavigationViewCommon.BACK) {
					finish();
				}
			}
		}, null, getIntent().getStringExtra("title")));
		WebView webView = (WebView) findViewById(R.id.news_webview);
		// With a WebViewClient set, links that are tapped open inside this WebView instead of
		// being handed to a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
