/*
 * Shows contact information with three call buttons and, when Google Play Services is installed
 * and usable, a map of AppConstants.defaultLocation. Each call button asks for confirmation and
 * then opens the dialer with its number. The map container is made visible, sized to a 16:10 ratio
 * of the screen width, and set so that touches on it are not taken by the enclosing scroll view or
 * sliding content. onMapReady, requested through getMapAsync, adds the marker, enables the
 * location layer only if a location permission is already granted, and animates the camera.
 */
package ch.norberen.gvapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import ch.norberen.ui.AkMapContainer;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zapek.android.gvamobile.R;

import app.listeners.InterceptTouchListener;
import app.util.AppConstants;
import ch.norberen.aklibrary.utilities.AkUtilities;

/**
 * Gestion de l'écran des informations de contact.
 * 
 */

public class ExtraContactsActivity extends Gvapp2Activity implements OnMapReadyCallback {

	// Does the user have a Google Play Services-compatible device?
	boolean playServicesAvailable = false;
	
	private void setupMap() {
		PackageManager packageManager = getPackageManager();

		// The package lookup throws NameNotFoundException when the services package is absent,
		// which leaves the flag false.
		playServicesAvailable = false;
		try {
			packageManager.getApplicationInfo("com.google.android.gms", 0);
			// Both conditions are required: the package exists and the availability check returns
			// SUCCESS.
			playServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
		} catch (PackageManager.NameNotFoundException e) {
			playServicesAvailable = false;
		}

		// Without services, the container is not made visible and getMapAsync is never called, so
		// onMapReady does not run.
		if (playServicesAvailable) {
			final AkMapContainer map = findViewById(R.id.extrasMapContainer);
			map.setVisibility(View.VISIBLE);
			
			final ScrollView scrollView = findViewById(R.id.extrasContactScrollView);
			
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.extrasContactMap);

			mapFragment.getMapAsync(this);

			//On génère la taille du layout "Carte" pour respecter les propositions Material Design => 16:10
			DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
			int width = displaymetrics.widthPixels;
			
			// Height is width / 1.6; for example, a width of 1080 px gives a height of 675 px.
			map.getLayoutParams().height = Math.round((float)width / (float)1.6);

	        // While a touch is on the map, both parents are told not to intercept, so pans and
	        // zooms stay with the map instead of scrolling the page.
	        map.setOnAkInterceptTouchEvent(new InterceptTouchListener() {

				@Override
				public void OnAkInterceptTouchEvent(MotionEvent ev) {
					if(slidingContent != null) {
						slidingContent.requestDisallowInterceptTouchEvent(true);
					}

					scrollView.requestDisallowInterceptTouchEvent(true);
				}
			});

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setContentView(R.layout.activity_extra_contact);

		setBackToolbar();
		
		// setupCallButtons wires the call buttons, and setupMap sets up the map.
		setupCallButtons();
		setupMap();
	}

	@Override
	public void onMapReady(GoogleMap googlemap) {
		// Either location permission is enough; none is requested here, so the location layer only
		// appears if it was granted before.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			googlemap.setMyLocationEnabled(true);
		}

		googlemap.addMarker(new MarkerOptions()
		.position(AppConstants.defaultLocation)
		.title("Rue de l'Exemple 1")
		.snippet("CH - 0000 Exemple")
		);

		// The camera is centred on the same point as the marker, at zoom 15 with a 30 degree tilt.
		CameraPosition cameraPosition = new CameraPosition.Builder()
		.target(AppConstants.defaultLocation)      
		.zoom(15)                   
		.tilt(30)                   
		.build();   

		googlemap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
				
		sendCurrentScreenToFirebaseAnalytics(this, "ExtraContactView");
	}

	
	private void setupCallButtons() {
		Button b = findViewById(R.id.callButtonCentral);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The button's own label becomes the confirmation title, lowercased in callNumber.
				callNumber(getResources().getString(R.string.number_centrale), ((Button) v).getText().toString());
			}
		});
		
		b = findViewById(R.id.callButtonBureauMigr);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//service info ICO
				callNumber("0041000000001", ((Button) v).getText().toString());
			}
		});
		
		b = findViewById(R.id.callButtonPostePolice);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//urgence poste police
				callNumber("0041000000002", ((Button) v).getText().toString());
			}
		});
	}
	
	/**
	 * ACTION_DIAL only fills in the dialer, and nothing is started unless the user confirms the
	 * dialog.
	 */
	private void callNumber(final String number, String title) {
		AkUtilities.confirmAction(
				ExtraContactsActivity.this,
				String.format(getString(R.string.confirm_call_action_title), title.toLowerCase()),
				getString(R.string.confirm_call_action_yes),
				getString(R.string.confirm_call_action_no),
				new AkUtilities.OnActionConfirmed() {
					@Override
					public void OnActionConfirmed() {
						Intent callIntent = new Intent(Intent.ACTION_DIAL);
						callIntent.setData(Uri.fromParts("tel", number, null));
						startActivity(callIntent);
					}
				});
	}
}
