package com.mirolia.moai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

/**
 * Activity hosting one WebView. The static methods act on the most recently created instance
 * through sWeb.
 */
public class MoaiWebView extends Activity {

	
	private class CustomWebViewClient extends WebViewClient {

		@Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			MoaiLog.i("Error with webview. Error code: " + Integer.toString(errorCode) + " Desc: " + description);
        }
		
        public void onPageStarted(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        	// Forwards every finished page to the current instance's onLoaded.
        	MoaiWebView.onURLLoaded(url);
        }
		
	}
	
	/**
	 * Set in onCreate and cleared in onDestroy. hide and loadRequest act on it only when it is
	 * non-null.
	 */
	private static MoaiWebView sWeb = null;
	// If no web view is shown, just keep track of last requested URL
	private static String sLastRequestedURL = "about:blank";

	// Activity
	private static Activity sActivity = null;

	
	public static void onCreate ( Activity activity ) {

		MoaiLog.i ( "MoaiWebView onCreate" );

		sActivity = activity;
	}	
	
	/**
	 * Show Web view
	 */
	public static void show () {

		assert sActivity != null;

		MoaiLog.i("Showing webview!");
        // Starts a new activity on each call. It opens the URL last passed to loadRequest, or
        // "about:blank" if none was passed.
        Intent dI=new Intent(sActivity.getApplication(),MoaiWebView.class);
        sActivity.startActivity(dI);            
        
	}

	/**
	 * Hide web view
	 */
	public static void hide () {

		MoaiLog.i("Hiding webview!");

		if (sWeb != null) {
			sWeb.finish();
		}
	}

	/**
	 * Load a web request
	 */
	public static void loadRequest ( String urlName ) {

		MoaiLog.i("Loading request: " + urlName);

		// Stored even when no view exists, so the next show opens this URL.
		sLastRequestedURL = urlName;
		
		if (sWeb != null) {
			MoaiLog.i("Actually loading url...");
			sWeb.loadUrl(urlName);
		}

	}
	
	public static void onURLLoaded(String url) {
		if ( sWeb != null ) {
			sWeb.onLoaded(url);
		}
	}

	private WebView webView=null;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		MoaiLog.i("MoaiWebView onCreate: activity CREATED");
		
		
		super.onCreate(savedInstanceState);

		// Activate action bar
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		// getActionBar returns a bar only because FEATURE_ACTION_BAR was requested before
		// setContentView.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		
		// Registered before loading, so onURLLoaded for the first page reaches this instance.
		sWeb = this;
		
		this.webView = new WebView(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Wide viewport together with overview mode scales the page to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.setBackgroundColor(Color.parseColor("#919191"));
        
        // Set before loadUrl, so the first page's load errors and finish are reported.
        webView.setWebViewClient(new CustomWebViewClient());

		// Load the last requested URL
		webView.loadUrl(sLastRequestedURL);

		// Show the view
        RelativeLayout layout = new RelativeLayout(this);
        layout.setGravity(Gravity.TOP);

        RelativeLayout.LayoutParams webViewParams=new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.FILL_PARENT,
        		RelativeLayout.LayoutParams.FILL_PARENT);
        
         layout.addView(webView, webViewParams);
        
        setContentView(layout);
	}

	@Override
	protected void onDestroy() {
		if (sWeb == this) {
			sWeb = null;
		}
		super.onDestroy();
	}

	// Called when a page has finished loading
	public void onLoaded(String url) {

	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}
}
