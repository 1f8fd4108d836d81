/*
 * Runs a full-screen barcode scan through the ZXing CaptureManager, which reads its options from
 * the launching intent and starts decoding at once. Each lifecycle callback and saved-state call
 * is forwarded to the manager. Key presses go to the scanner view first, and the up button behaves
 * like back. The followed-flights bar refresh is overridden to do nothing.
 */
package ch.norberen.gvapp;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import ch.norberen.data.ApiLoader;
import ch.norberen.data.pojo.PojoFlight;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.zapek.android.gvamobile.R;

import java.util.List;

/**
 * Activity permettant de scanner un code barre.
 * Basé sur la librairie ZXing
 */
public class BarcodeCaptureActivity extends Gvapp2Activity {

    private CaptureManager captureManager;
    private DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_appcompat);
        super.setBackToolbar();
        barcodeView = findViewById(R.id.zxing_barcode_scanner);
        ((TextView)findViewById(R.id.zxing_status_view)).setVisibility(View.INVISIBLE);

        captureManager = new CaptureManager(this, barcodeView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        // initializeFromIntent must run before decode so the scan uses the intent's options and
        // any saved state.
        captureManager.decode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys the scanner view handles are consumed there; any other key falls back to the
        // default activity handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The manager is paused after the activity's own pause, mirroring the resume below.
        captureManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();
        sendCurrentScreenToFirebaseAnalytics(this,"ScanBarcodeView");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

    // Rien à rafraîchir sur cet écran
    @Override
    protected synchronized void refreshFollowedFlightsBar(List<PojoFlight> followedFlights, ApiLoader.AlertLoader alertLoader, boolean networkAvailable) {
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
