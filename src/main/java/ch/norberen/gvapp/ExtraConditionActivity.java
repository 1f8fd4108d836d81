/*
 * Shows the terms of use in a WebView loaded from a string resource, under the back toolbar. When
 * the launching intent carries "from_first_launch" set to true, the screen changes mode: the
 * toolbar home/up arrow is hidden, the inherited slidingContent is disabled in onStart, and an
 * accept menu item is shown. Choosing that item records acceptance through ConditionsViewModel,
 * opens MainActivity and finishes this screen.
 */
package ch.norberen.gvapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.ViewModelProviders;

import com.zapek.android.gvamobile.R;

import app.viewmodel.ConditionsViewModel;

/**
 * Gestion de l'écran des conditions d'utilisation.
 * 
 */
public class ExtraConditionActivity extends Gvapp2Activity {
	private boolean fromFirstLaunch = false;
	private ConditionsViewModel conditionViewModel;

	private void openMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		// With CLEAR_TOP, an existing MainActivity in the task is reused and the activities above
		// it are removed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setContentView(R.layout.activity_extra_conditions);

		conditionViewModel = ViewModelProviders
				.of(this)
				.get(ConditionsViewModel.class);
		
		if(getIntent().hasExtra("from_first_launch")) {
			// hasExtra was checked just above, so getExtras() is non-null here; a non-boolean
			// value falls back to false.
			fromFirstLaunch = getIntent().getExtras().getBoolean("from_first_launch", false);
		}
		
		setBackToolbar();
		
		WebView webView = findViewById(R.id.extra_conditions_webview);
		webView.setWebViewClient(new WebViewClient());

		webView.loadUrl(getResources().getString(R.string.extra_conditions_page_mobile));
		// Runs after setBackToolbar, which must already have set up the action bar that these
		// calls change.
		if (fromFirstLaunch) {
			getSupportActionBar().setHomeButtonEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		// The accept item is inflated only in first-launch mode, so action_accept can only be
		// selected then.
		if (fromFirstLaunch) {
			inflater.inflate(R.menu.condition_menu, menu);
		}

	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
			case R.id.action_accept:

				// Acceptance is stored before MainActivity opens; finish() then removes this
				// screen so back does not return to it.
				conditionViewModel.setConditionAccepted();

				openMainActivity();
				finish();
				return true;
				
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
				
		sendCurrentScreenToFirebaseAnalytics(this, "ExtraConditionView");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// onStart runs after onCreate, so fromFirstLaunch already holds the intent value here.
		if(fromFirstLaunch) {
			slidingContent.disable();
		}
	}
}
