/*
 * Hosts an alert fragment on the whole screen, passing it the extras of the launching intent. The
 * shared library singleton is set up on creation and told of each pause and resume. An analytics
 * event is logged every time the screen resumes.
 */
package ch.norberen.gvapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import ch.norberen.aklibrary.AkLibrary;
import ch.norberen.fragment.AlertFragment;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Affiche les alerts pour des Vol
 * La détails des alertes
 */
public class AlertActivity extends AppCompatActivity {

    private FirebaseAnalytics analytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AkLibrary.getInstance().setup(getApplicationContext(), false, "gvapp2");
        this.analytics = FirebaseAnalytics.getInstance(this);

        // Stays null when the intent carries no extras, so the fragment is then built with null
        // arguments.
        Bundle args = null;
        if (getIntent().getExtras() != null) {
            args = getIntent().getExtras();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // android.R.id.content is the window's root content container, so the fragment fills the
        // screen without a layout file.
        transaction.replace(android.R.id.content, AlertFragment.newInstance(args));
        transaction.commit();

    }


    @Override
    protected void onPause() {
        super.onPause();
        AkLibrary.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        AkLibrary.getInstance().onResume();
        super.onResume();

        analytics.logEvent("AlertView", null);
    }

}
