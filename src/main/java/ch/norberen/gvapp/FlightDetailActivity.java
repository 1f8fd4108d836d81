/*
 * Hosts a FlightDetailFragment for the flight id passed as the "flight_id" intent extra, sliding
 * the screen in from the bottom and back out on finish. It disables the followed-cards container
 * on start and overrides the followed-flights refresh with an empty body, so that bar is not
 * updated on this screen.
 */
package ch.norberen.gvapp;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import app.viewmodel.FlightRefreshViewModel;

import ch.norberen.data.ApiLoader;
import ch.norberen.data.pojo.PojoFlight;
import ch.norberen.fragment.FlightDetailFragment;

import com.zapek.android.gvamobile.R;

import java.util.List;

public class FlightDetailActivity extends Gvapp2Activity  {

    private FlightDetailFragment flightFragment;

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after finish so that it replaces the default closing
        // transition.
        overridePendingTransition(R.anim.activity_hold, R.anim.activity_out_bottom_top_reverse);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_flight_detail);
        overridePendingTransition(R.anim.activity_in_bottom_top, R.anim.activity_hold);

        FlightRefreshViewModel viewModel = ViewModelProviders.of(this).get(FlightRefreshViewModel.class);

        final Bundle bundle = getIntent().getExtras();
        // Stays -1 when the intent has no extras or no "flight_id" key, and that value is still
        // passed to the fragment.
        long idFlight = -1L;
        if( bundle!=null ){
           idFlight = bundle.getLong("flight_id", -1L);
        }
        FragmentManager fm = getSupportFragmentManager();
        flightFragment = FlightDetailFragment.newInstance(idFlight);

        FragmentTransaction trans = fm.beginTransaction();
        // replace removes any fragment already in the container rather than stacking another on
        // top of it.
        trans.replace(R.id.fragment_flight_detail, flightFragment);
        trans.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendCurrentScreenToFirebaseAnalytics(this,"FlightDetailView");
    }

    @Override
    protected void onStart() {
        super.onStart();
        followCardsContainer.disable();
    }

    @Override
    protected synchronized void refreshFollowedFlightsBar(List<PojoFlight> followedFlights, ApiLoader.AlertLoader loader, boolean networkAvailable) {

    }
}
