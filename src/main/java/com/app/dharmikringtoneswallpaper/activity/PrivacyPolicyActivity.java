/*
 * Displays the page at R.string.privacy_url in a WebView under a toolbar whose up arrow acts as
 * back. PageLoadClient keeps link navigation inside the WebView and drives the progress bar,
 * sharing pageLoading between its start and finish callbacks.
 */
package com.app.dharmikringtoneswallpaper.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.app.dharmikringtoneswallpaper.Analytics;
import com.app.dharmikringtoneswallpaper.R;

public class PrivacyPolicyActivity extends AppCompatActivity {

	/**
	 * True between onPageStarted and onPageFinished, so the bar is made visible only when no load
	 * is already in progress.
	 */
	boolean pageLoading = false;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Analytics.trackScreen(this, "PrivacyPolicyActivity", false);

		// Setup toolbar.
		android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.privacy_policy));
		//Initializing views
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.setWebViewClient(new PageLoadClient());

		webView.loadUrl(getString(R.string.privacy_url));
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// android.R.id.home is the toolbar's up arrow, enabled above.
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	private class PageLoadClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every clicked link inside this WebView
			// instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap facIcon) {
			if(!pageLoading)
				progressBar.setVisibility(View.VISIBLE);
			pageLoading = true;
		}
		@Override
        public void onPageFinished(WebView view, String url) {
			// The bar is left alone once the activity is finishing.
			if(!isFinishing())
				progressBar.setVisibility(View.GONE);
			pageLoading = false;
        }
	}

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Analytics.applyLocale(newBase));
    }
}
