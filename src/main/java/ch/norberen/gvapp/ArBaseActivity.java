package ch.norberen.gvapp;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.ar.core.ArCoreApk;

/**
 * Base of the AR screens: shows the layout given by getViewId(), then calls startAr() once AR is
 * supported and the camera may be used. Without AR support, or when the camera is refused, the
 * screen closes.
 */
public abstract class ArBaseActivity extends AppCompatActivity {

    private static final int CAMERA_PERMISSION_REQUEST = 1;

    protected abstract int getViewId();

    protected abstract void startAr();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getViewId());

        if (!ArCoreApk.getInstance().checkAvailability(this).isSupported()) {
            finish();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startAr();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startAr();
            } else {
                finish();
            }
        }
    }
}
