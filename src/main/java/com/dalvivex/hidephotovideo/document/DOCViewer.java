package com.dalvivex.hidephotovideo.document;

import android.content.Intent;
import android.os.Bundle;

/**
 * Shows a doc/docx, xls/xlsx or pdf file (pdf comes with "isPDF" = true), given as an absolute
 * path in the "file" extra, in the base WebView.
 */
public class DOCViewer extends WebViewBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String file = intent.getStringExtra("file");
		String url = "file://" + file;
		webView.loadUrl(url);
	}
}
