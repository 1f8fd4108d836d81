/*
 * Shows a Facebook page in a JavaScript-enabled WebView, but only if the network is available at
 * creation time; otherwise the WebView and the progress bar are hidden. The progress bar
 * disappears when the first page finishes loading. If the Facebook app is installed, a button is
 * shown that opens the page in that app. While online, the back key first steps back through the
 * WebView history.
 */
package ch.norberen.gvapp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import ch.norberen.aklibrary.utilities.AkNetworkUtilities;

import com.zapek.android.gvamobile.R;

/**
 * Gestion de l'écran de la page Facebook.
 * 
 */
public class ExtraFacebookActivity extends Gvapp2Activity {

	/**
	 * Becomes false once after the first completed page load and is never set back to true.
	 */
	private Boolean pageLoading = true;
	private WebView facebookWebView;

	private void setupWebView() {
		facebookWebView = findViewById(R.id.extraFacebookWebview);

		facebookWebView.setWebViewClient(new WebViewClient());

		facebookWebView.getSettings().setJavaScriptEnabled(true);

		RelativeLayout facebookButtonsContainer = findViewById(R.id.extraFacebookButtonContainer);
		Button facebookButton = findViewById(R.id.extraFacebookButton);
		final ProgressBar progressBar = findViewById(R.id.extraFacebookProgressBar);

		// This client takes the place of the plain one set above and hides the progress bar.
		facebookWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Only the first finished load hides the bar, so later in-page navigations do not
				// affect it.
				if (pageLoading) {
					pageLoading = false;
					progressBar.setVisibility(ProgressBar.GONE);
				}
			}
		});

		facebookWebView.loadUrl("https://m.facebook.com/examplepage/");
		
		// The button container is only ever made visible here; without the app it keeps its layout
		// visibility.
		if(isFacebookAppInstalled()) {
			facebookButtonsContainer.setVisibility(View.VISIBLE);

			facebookButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent facebookIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("fb://facewebmodal/f?href=" + "https://www.facebook.com/ExamplePage"));
					startActivity(facebookIntent);
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		if (AkNetworkUtilities.isNetworkAvailable(this)) {
			// facebookWebView stays null when the screen was created offline, because setupWebView
			// is skipped then.
			if (facebookWebView != null && facebookWebView.canGoBack()) {
				facebookWebView.goBack();
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.activity_extra_facebook);

		setBackToolbar();

		// Connectivity is checked only once, here; a screen opened offline does not load the page
		// later.
		if (AkNetworkUtilities.isNetworkAvailable(this)) {
			findViewById(R.id.layout_error_connection).setVisibility(View.GONE);
			setupWebView();
		} else {
			findViewById(R.id.extraFacebookWebview).setVisibility(View.GONE);
			findViewById(R.id.extraFacebookProgressBar).setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
				
		sendCurrentScreenToFirebaseAnalytics(this, "ExtraFacebookView");
	}
	
	
	/**
	 * Indique si l'application Facebook est installée
	 */
	private boolean isFacebookAppInstalled() {
		boolean is_installed = false;
		
		PackageManager packageManager = getPackageManager();

	     try {
	    	 // getApplicationInfo throws NameNotFoundException when the package is not installed,
	    	 // and that becomes false.
	    	 packageManager.getApplicationInfo("com.facebook.katana", 0);
	    	 is_installed = true;
	     } catch (PackageManager.NameNotFoundException e) {
	    	 is_installed = false;
	     }    

	     return is_installed;
	}
}
