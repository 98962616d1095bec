/*
 * Opens a page of the web inside the app. The start helper packs the url and title into the intent
 * as extras, and onCreate reads them back to fill the title bar and load the page. The back button
 * finishes the activity.
 */
package com.briratec.hyrz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.briratec.hyrz.R;

/**
 * A page of the web under a title bar with a back button.
 */
public class WebViewActivity extends Activity {

	public static final String EXTRA_URL = "url";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_FROM_SETTING = "from_setting";

	/**
	 * Callers use this helper rather than building the intent, so the extra keys always match the
	 * ones onCreate reads.
	 */
	public static void start(Context context, String url, String title) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_TITLE, title);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
		findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.wv_content);
		// A plain WebViewClient keeps links that the page follows inside this WebView instead of
		// passing them to a browser app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}
}
