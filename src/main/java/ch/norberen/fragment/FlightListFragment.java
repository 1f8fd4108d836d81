/*
 * Shows one list of flights in a RecyclerView with a FlightListAdapter: arrivals when the
 * flight_type argument is 1, departures otherwise. onCreate reads the type, onCreateView finds the
 * list, and onActivityCreated picks the matching activity-scoped view model, shows any list it
 * already holds, then observes it and the shared search text. Each flight list is turned into
 * FlightItem objects with click and long-click handlers by toFlightItems and passed to
 * displayFlights, which creates the adapter on first use or replaces its data while keeping the
 * scroll position. flightType must be read in onCreate before onActivityCreated chooses the view
 * model.
 */
package ch.norberen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.flight.FlightListAdapter;
import app.ui.items.FlightItem;
import app.viewmodel.ArrivalsViewModel;
import app.viewmodel.BaseViewModel;
import app.viewmodel.DeparturesViewModel;
import app.viewmodel.FlightSearchViewModel;

import ch.norberen.data.listener.OnFlightFollowedListener;
import ch.norberen.data.pojo.PojoFlight;
import ch.norberen.gvapp.FlightDetailActivity;
import ch.norberen.gvapp.Gvapp2Activity;

import com.zapek.android.gvamobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragments to display a list of flights
 *
 */

public class FlightListFragment extends Fragment {
    /**
     * flight type stored in bundle to differentiate flight lists
     */
    private int flightType = -1;

    /**
     *  recyclerview to display flights
     */
    private RecyclerView recyclerView;

    /**
     * view model holding the flight search filter
     */
    private FlightSearchViewModel flightSearchViewModel;

    /**
     * view model that contains flights data
     */
    private BaseViewModel flightListViewModel;

    /**
     * saved layout manager state
     */
    private Parcelable savedLayoutState;

    /**
     * Required empty constructor
     */
    public FlightListFragment() {}

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param flightType Type of flights list to display
     * @return A new instance of fragment FlightListFragment.
     */
    public static FlightListFragment newInstance(int flightType) {
        FlightListFragment fragment = new FlightListFragment();
        Bundle args = new Bundle();
        // This key is the one onCreate reads, where a missing key gives -1.
        args.putInt("flight_type", flightType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to the activity, so every fragment of that activity using this class sees the
        // same search text and follow requests.
        flightSearchViewModel = ViewModelProviders.of(getActivity()).get(FlightSearchViewModel.class);

        // Only 1 selects arrivals; any other value, including the -1 default, gives departures.
        if (flightType == 1) {
            flightListViewModel = ViewModelProviders.of(getActivity()).get(ArrivalsViewModel.class);
        }
        else {
            flightListViewModel = ViewModelProviders.of(getActivity()).get(DeparturesViewModel.class);
        }

        List<FlightItem> items = null;
        // The view model can already hold a list from before this view was created, which is shown
        // at once instead of waiting for the observer.
        if (flightListViewModel.getFlightListObservable() != null
                && flightListViewModel.getFlightListObservable().getValue() != null){
            items =  toFlightItems(flightListViewModel.getFlightListObservable().getValue());
        }

        if (items != null) {
            //recovered stored list from viewmodel before models update
            displayFlights(items);
        }
        else {
            //No stored list display empty
            displayFlights(new ArrayList<>());
        }

        // Bound to the view's lifecycle, so updates stop when the view is destroyed and resume for
        // the next one.
        flightListViewModel.getFlightListObservable().observe(getViewLifecycleOwner(), new Observer<List<PojoFlight>>() {
            @Override
            public void onChanged(List<PojoFlight> pojoFlights) {

                // Null or empty lists are skipped, so the flights already shown stay on screen; a
                // detached fragment skips too, since getActivity() is needed below.
                if (getActivity() == null
                    || pojoFlights == null
                    || pojoFlights.size() <= 0) return;

                // Items are built here, and the display goes through runOnUiThread, which runs it
                // at once when already on the main thread.
                List<FlightItem> itemsOnChanged = toFlightItems(pojoFlights);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        displayFlights(itemsOnChanged);
                    }
                });
            }
        });

        flightSearchViewModel.getFlightSearch().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {

                // setFilter stores the new text and filterItems reapplies it to the adapter's
                // current items; with no adapter yet the change is left for displayFlights, which
                // reads the filter when it creates one.
                FlightListAdapter adapter = (FlightListAdapter)recyclerView.getAdapter();

                if(adapter != null) {

                    adapter.setFilter(s);
                    adapter.filterItems();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments flightType keeps -1, which later selects departures.
            flightType = getArguments().getInt("flight_type", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.view_flight_list, container, false);

        // Init views
        recyclerView = rootView.findViewById(R.id.flightsList);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Scroll so that the next flight is at the top of the list.
     */
    public void setNextFlightOnTop() {

        if (recyclerView != null
                && recyclerView.getLayoutManager() != null ) {

            // Relies on displayFlights having attached a FlightListAdapter; offset 0 puts the next
            // flight's row at the very top edge.
            FlightListAdapter flightListAdapter = (FlightListAdapter) recyclerView.getAdapter();
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(flightListAdapter.getNextFlightPosition(), 0);
        }
    }

    /**
     * List of {@link  PojoFlight} transformed into {@link FlightItem}
     * Each {@link FlightItem} is added an {@link app.ui.items.FlightItem.FlightActionListener}
     *
     * @param flights The list to transform.
     */
    private List<FlightItem> toFlightItems(List<PojoFlight> flights){

        // One listener instance is shared by every item built in this call.
        FlightItem.FlightActionListener flightActionListener = new FlightItem.FlightActionListener() {
            @Override
            public void onItemClicked(PojoFlight flight) {

                Bundle bundle = new Bundle();
                // The detail screen receives only the flight id under "flight_id".
                bundle.putLong("flight_id",flight.getFlight_id());

                // Start flight detail activity
                Intent flightView = new Intent(getActivity(), FlightDetailActivity.class);
                // If a FlightDetailActivity is already in the task, the activities above it are
                // cleared and it gets this intent instead of a new instance.
                flightView.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                flightView.putExtras(bundle);
                startActivity(flightView);

            }

            @Override
            public boolean onItemLongClicked(PojoFlight item) {

                // The reply arrives through a callback, so it checks the fragment is still
                // attached and posts the dialog via runOnUiThread; any response code other than
                // too-many-flights shows nothing.
                flightSearchViewModel.followFlight(item.getFlight_id(), new OnFlightFollowedListener() {
                    @Override
                    public void OnFlightFollowed(int responseCode) {

                        if(getActivity() == null) return;

                        if(responseCode == OnFlightFollowedListener.FOLLOW_FLIGHT_RESPONSE_TOO_MANY_FLIGHTS) {

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((Gvapp2Activity)getActivity()).setErrorFollowDialog(R.string.too_many_flisght_title,R.string.flight_notifications_too_many_flights);
                                }
                            });
                        }
                    }
                });
                // Returns true at once, before the follow request answers.
                return true;
            }
        };

        // One FlightItem per flight, in the same order; an empty input gives an empty list.
        List<FlightItem> flightItems = new ArrayList<>();
        for (PojoFlight f : flights) {
            FlightItem flightItem = new FlightItem(getActivity(), f);
            flightItem.setOnItemActionListener(flightActionListener);
            flightItems.add(flightItem);
        }

        return flightItems;
    }

    /**
     * update current FlightsListAdapter dataset (new objects or remove)
     *
     * @param newFlights new flights list to display
     */
    private void displayFlights(List<FlightItem> newFlights){

        // The layout manager and divider are set only on the first call, so repeated updates don't
        // stack decorations; later calls save the scroll state instead.
        if ( recyclerView.getLayoutManager() == null){

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            eu.davidea.flexibleadapter.common.FlexibleItemDecoration itemDecoration = new eu.davidea.flexibleadapter.common.FlexibleItemDecoration(getActivity());
            itemDecoration.withDivider(R.drawable.divider_flight_list);
            recyclerView.addItemDecoration(itemDecoration);
        }
        else {
            //Save list state (scroll position), restored after the update
            savedLayoutState = recyclerView.getLayoutManager().onSaveInstanceState();
        }

        FlightListAdapter flightsAdapter = (FlightListAdapter) recyclerView.getAdapter();

        // A list counts as fresh when there is no adapter or it shows no items; then the list is
        // scrolled to the next flight after the update.
        boolean freshList = false;
        if( flightsAdapter == null){
            freshList = true;
        }
        else {
            if ( flightsAdapter.getItemCount() == 0){
                freshList = true;
            }
        }

        // The first call creates the adapter, links the empty and filter views to it, and applies
        // any search text already typed.
        if (flightsAdapter == null) {

            flightsAdapter = new FlightListAdapter(newFlights);
            recyclerView.setAdapter(flightsAdapter);

            //*** Attach EmptyState view **//
            View emptyView = getView().findViewById(R.id.empty_view);
            View filterView = getView().findViewById(R.id.filter_view);

            eu.davidea.flexibleadapter.helpers.EmptyViewHelper.create(flightsAdapter, emptyView, filterView);

            //apply filter on fresh list creation if one is already existing
            if (flightSearchViewModel.getFlightSearch() != null
                    && flightSearchViewModel.getFlightSearch().getValue() != null){

                //store filter
                flightsAdapter.setFilter(flightSearchViewModel.getFlightSearch().getValue());
                //apply filter
                flightsAdapter.filterItems();
            }

        }
        else {
            if ( flightsAdapter.getItemCount() == 0){
                freshList = true;
            }
            //apply filter if exists
            if (flightSearchViewModel.getFlightSearch() != null
                    && flightSearchViewModel.getFlightSearch().getValue() != null){

                flightsAdapter.filterItems(newFlights, 0L);
            }
            else {
                flightsAdapter.updateDataSet(newFlights,false);
            }
        }

        // Example: onActivityCreated first shows an empty list, so nothing scrolls; when 30
        // flights then arrive the adapter still has 0 items, the list is fresh, and it jumps to
        // the next flight.
        if (freshList && newFlights != null && newFlights.size()>0){
            setNextFlightOnTop();
        }

        // Making sure sticky headers are displayed properly
        flightsAdapter.setDisplayHeadersAtStartUp(true);
        flightsAdapter.setStickyHeaders(true);

        // This runs last, so a saved scroll state takes precedence over the position set by
        // setNextFlightOnTop.
        if (recyclerView != null && savedLayoutState != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(savedLayoutState);
        }
    }
}
