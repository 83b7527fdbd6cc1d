package com.dalvivex.hidephotovideo.document;

import android.content.Intent;
import android.os.Bundle;

public class HTMLViewer extends WebViewBaseActivity {
	@Override
	public void onBackPressed() {
		// Finishing first means the super call only repeats the close and skips WebView history.
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String file = intent.getStringExtra("file");
		String url = "file://" + file;
		webView.loadUrl(url);
	}
}
