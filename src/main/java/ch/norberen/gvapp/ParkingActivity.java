package ch.norberen.gvapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.norberen.data.pojo.PojoParking;
import ch.norberen.ui.AkHorizontalScrollView;

import com.zapek.android.gvamobile.R;

import app.flight.assistant.TreeNode;
import app.listeners.InterceptTouchListener;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import app.ui.items.ParkingItem;
import app.ui.items.ParkingOverviewItem;
import app.util.LocaleUtils;
import app.viewmodel.ParkingMemoViewModel;

import eu.davidea.flexibleadapter.common.FlexibleItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ParkingActivity extends MainGvapp2Activity {

	private ParkingMemoViewModel parkingViewModel;
	private LinearLayout memoButtonsContainer;
	private LinearLayout memoDateContainer;
	private View memoClearButton;
	private View memoDeleteButton;
	private View memoCancelButton;
	private LinearLayout memoLayout;
	private View rememberButton;
	private View modal;
	private AkHorizontalScrollView chooser;
	/**
	 * True from openRememberMode until closeRememberMode, while the chooser and its modal overlay
	 * are shown; the data observer reads it so a refresh does not put the remember button back
	 * over an open chooser.
	 */
	private boolean rememberOpen = false;
	/**
	 * False while the delete/cancel confirmation buttons are shown; the observer then skips
	 * rebuilding and showing the memo, which would otherwise make the memo visible again under
	 * those buttons.
	 */
	private boolean memoEnabled = true;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parkings);
        setTitle(getString(R.string.title_activity_parkings).toUpperCase());
        // Getting the view model through the provider scopes it to this activity, so the memo
        // choice in it outlives configuration changes such as rotation.
        parkingViewModel = ViewModelProviders.of(this).get(ParkingMemoViewModel.class);
        // The memo views must be looked up before the observer below runs, because its callback
        // changes their visibility.
        setupMemoViews();
        parkingViewModel.getParkingData().observe(this, new Observer<List<PojoParking>>() {
            @Override
            public void onChanged(List<PojoParking> parkings) {
                showParkings(parkings);
                // The list is always refreshed; the memo area is refreshed only when no delete
                // confirmation is pending.
                if (memoEnabled) {
                    showMemoItems();
                    // A stored memo is shown in full; with no memo, the remember button is offered
                    // unless the chooser is already open.
                    if (parkingViewModel.isParkingMemoChoosen())
                        showMemo();
                    else if (!rememberOpen)
                        rememberButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getMenuInflater().inflate(R.menu.menu_parking, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_cost) {
			Intent intent = new Intent(ParkingActivity.this, ParkingsCostActivity.class);
			// With CLEAR_TOP, an existing cost screen in the task is brought forward and the
			// activities above it are closed, instead of another copy being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		sendCurrentScreenToFirebaseAnalytics(this,"ParkingsView");
	}
	
	/**
	 * Starts the memo flow at the top level: the chooser gets the root nodes from getParkings, and
	 * the modal overlay catches taps outside so they can close it.
	 */
	protected void openRememberMode() {
		// Fill chooser with the parkings
		showChooser(parkingViewModel.getParkings());
        rememberButton.setVisibility(View.GONE);
		memoLayout.setVisibility(View.VISIBLE);
		chooser.setVisibility(View.VISIBLE);
		modal.setVisibility(View.VISIBLE);
		rememberOpen = true;
	}
	
	protected void closeRememberMode() {
		// When a memo has been picked, the memo layout stays visible so closing the chooser after
		// a pick still shows the result.
		if (!parkingViewModel.isParkingMemoChoosen()) {
		    rememberButton.setVisibility(View.VISIBLE);
		    memoLayout.setVisibility(View.GONE);
		}

		chooser.setVisibility(View.GONE);
		modal.setVisibility(View.GONE);
		rememberOpen = false;
	}
	
	/**
	 * closeRememberMode runs first because it can show memo views; the explicit hides after the
	 * delete then override it. showMemoItems then empties the memo rows, since every current slot
	 * is expected to be cleared by the delete.
	 */
	protected void clearMemo(){
		closeRememberMode();
		parkingViewModel.deleteParkingMemo();
		parkingViewModel.setParkingMemoChoosen(false);
		memoLayout.setVisibility(View.GONE);
        memoClearButton.setVisibility(View.GONE);
        memoDateContainer.setVisibility(View.GONE);
		rememberButton.setVisibility(View.VISIBLE);
		showMemoItems();
	}
	/**
	 * Shows the saved memo and its date in place of the remember button; the rows themselves come
	 * from showMemoItems.
	 */
	protected void showMemo(){
		rememberButton.setVisibility(View.GONE);
		memoLayout.setVisibility(View.VISIBLE);
		memoClearButton.setVisibility(View.VISIBLE);
		
		memoDateContainer.setVisibility(View.VISIBLE);
	}
	
	private void setupMemoViews() {
		rememberButton = findViewById(R.id.parkingsRememberButton);
		modal = findViewById(R.id.parkingsModal);
		memoClearButton = findViewById(R.id.parkingsMemoClearButton);
		memoCancelButton = findViewById(R.id.parkingsMemoCancelButton);
		memoDeleteButton = findViewById(R.id.parkingsMemoDeleteButton);
		memoLayout = findViewById(R.id.parkingsMemo);
		memoButtonsContainer = findViewById(R.id.parkingsMemoButtonsContainer);
		memoDateContainer = findViewById(R.id.parkingsMemoDateContainer);
		chooser = findViewById(R.id.parkingsChooser);
		// A tap on the overlay outside the chooser leaves the memo flow without changing the
		// current choice.
		modal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeRememberMode();
			}
		});
		rememberButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openRememberMode();
				
			}
		});
		// The first step of clearing only swaps the memo for the confirm buttons; nothing is
		// deleted until memoDeleteButton is tapped, and cancel undoes this swap.
		memoClearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Open buttons
				memoLayout.setVisibility(View.GONE);
				memoButtonsContainer.setVisibility(View.VISIBLE);
				memoClearButton.setVisibility(View.GONE);
                memoDateContainer.setVisibility(View.GONE);
                memoEnabled = false;
			}
		});
		memoCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				memoLayout.setVisibility(View.VISIBLE);
				// Close buttons
				memoButtonsContainer.setVisibility(View.GONE);
                memoClearButton.setVisibility(View.VISIBLE);
                memoDateContainer.setVisibility(View.VISIBLE);
                memoEnabled = true;
			}
		});
		// memoEnabled is restored after clearMemo so later data updates redraw the now empty memo
		// again.
		memoDeleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				memoButtonsContainer.setVisibility(View.GONE);
				clearMemo();
				memoEnabled = true;
			}
		});
		// While the chooser is being touched, slidingContent and its parents are told not to
		// intercept, so horizontal swipes scroll the chooser instead of being taken by the sliding
		// container.
		chooser.setOnAkInterceptTouchEvent(new InterceptTouchListener(){
			@Override
			public void OnAkInterceptTouchEvent(MotionEvent ev) {
				if(slidingContent!=null) slidingContent.requestDisallowInterceptTouchEvent(true);
			}
		});
	}
	
	private void showMemoItems(){
		// The rows are rebuilt from scratch on every call, so repeated data updates do not stack
		// duplicate rows.
		memoLayout.removeAllViews();
		// Up to four rows are added, in the fixed order parking, level, sector, symbol, one for
		// each slot that is set.
		if(parkingViewModel.getCurrentParking()!=null){
			// Inflated with no parent, so the row's own layout parameters from its root are not
			// applied until addView.
			View item = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_parking_memo_item, null);
			item = bindChooserItem(item,parkingViewModel.getCurrentParking());
			memoLayout.addView(item);
		}
		if(parkingViewModel.getCurrentLevel()!=null){
			View item = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_parking_memo_item, null);
			item = bindChooserItem(item,parkingViewModel.getCurrentLevel());
			memoLayout.addView(item);
		}
		if(parkingViewModel.getCurrentSector()!=null){
			View item = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_parking_memo_item, null);
			item = bindChooserItem(item,parkingViewModel.getCurrentSector());
			memoLayout.addView(item);
		}
		if(parkingViewModel.getCurrentSymbol()!=null){
			View item = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_parking_memo_item, null);
			item = bindChooserItem(item,parkingViewModel.getCurrentSymbol());
			memoLayout.addView(item);
		}
		// A time of -1 means no memo time is stored, and the date text is then left unchanged.
		if(parkingViewModel.getMemoSaveDateTs()!=-1){
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date(parkingViewModel.getMemoSaveDateTs()));
			TextView dateValue = findViewById(R.id.parkingsMemoDateValue);
			// Calendar months are 0-based, so a memo saved on 3 March at 9:05 passes day 3, month
			// index 2 and the time parts 9 and 5 to the format.
			dateValue.setText(String.format(getString(R.string.parkings_memo_date_value), cal.get(Calendar.DAY_OF_MONTH), LocaleUtils.getMonth(cal.get(Calendar.MONTH)),
					LocaleUtils.getFormattedTime(cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE),":")
			));
		}
	}
	
	/**
	 * Fills a chooser or memo row from a node. Null text fields keep the layout's default text.
	 * count and number are used as drawable resource ids, for the symbol and background images,
	 * and 0 or null leaves that image as it is; the symbol image is only made visible when set.
	 */
	private View bindChooserItem(View v,TreeNode parking){
		if(parking.label!=null) ((TextView)v.findViewById(R.id.parkingChooserName)).setText(parking.label);
		if(parking.detail!=null) ((TextView)v.findViewById(R.id.parkingChooserLabelTop)).setText(parking.detail);
		if(parking.info!=null) ((TextView)v.findViewById(R.id.parkingChooserLabelBottom)).setText(parking.info);
		if(parking.count!=null && parking.count != 0){
			ImageView symbolImage = v.findViewById(R.id.parkingChooserSymbolImage);
			symbolImage.setImageResource(parking.count);
			symbolImage.setVisibility(View.VISIBLE);
		}
		if(parking.number!=null && parking.number != 0) ((ImageView)v.findViewById(R.id.parkingChooserBgImage)).setImageResource(parking.number);
		return v;
	}
	
	/**
	 * Replaces the chooser contents with one tappable row per node, so drilling into children
	 * shows only the next level.
	 */
	private void showChooser(ArrayList<TreeNode> items){
		LinearLayout container = findViewById(R.id.parkingsChooserContent);
		container.removeAllViews();
		int l = items.size();
		for(int i = 0;i< l;i++){
			TreeNode p = items.get(i);
			View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_parking_chooser_item, null);
			v = bindChooserItem(v,p);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Each tap fills the first empty slot: on a fresh memo, a parking tap sets
					// currentParking; the next tap, on one of its children, sets currentLevel, and
					// so on. Once sector is set, further taps keep overwriting the symbol.
					if(parkingViewModel.getCurrentParking()==null){
						parkingViewModel.setCurrentParking(p);
					}
					else if(parkingViewModel.getCurrentLevel()==null){
						parkingViewModel.setCurrentLevel(p);
					}
					else if(parkingViewModel.getCurrentSector()==null){
						parkingViewModel.setCurrentSector(p);
					}
					else parkingViewModel.setCurrentSymbol(p);
					parkingViewModel.setParkingMemoChoosen(true);
					memoClearButton.setVisibility(View.VISIBLE);
					memoDateContainer.setVisibility(View.VISIBLE);
					// Nodes with children keep the chooser open at the next level; a leaf ends the
					// flow.
					if(p.children != null && p.children.size()>0){
						showChooser(p.children);
					}
					else closeRememberMode();
					// The time is set before showMemoItems so the date text shows this pick.
					// The memo is saved after every step, so a partial choice is kept.
					parkingViewModel.setMemoSaveDateTs(new Date().getTime());
					showMemoItems();
					parkingViewModel.saveParkingMemo();
				}
			});
			container.addView(v);
		}
	}
	
	/**
	 * Rebuilds the full list on each data update: one overview item built from all parkings,
	 * followed by one item per parking.
	 */
	private void showParkings(List<PojoParking> parkings) {

		// Let's get our good old recycler view.
		RecyclerView recyclerView = findViewById(R.id.main_recyclerview);
        // Create our items.
        ArrayList items = new ArrayList<>();
		// The layout manager doubles as a first-run marker, so the divider decoration is added
		// only once and not on every update.
		if (recyclerView.getLayoutManager() == null) {
			// Set a linear layout manager.
			recyclerView.setLayoutManager(new LinearLayoutManager(this));
			FlexibleItemDecoration itemDecoration = new FlexibleItemDecoration(this);
			itemDecoration.withDivider(R.drawable.divider_flight_list);
			recyclerView.addItemDecoration(itemDecoration);
		}
		items.add(new ParkingOverviewItem(this,parkings));
        for (PojoParking parking : parkings) {
        	ParkingItem item = new ParkingItem(this,parking);
        	items.add(item);
        }
		// The adapter is created once and then fed new lists, so the RecyclerView keeps its
		// adapter across updates.
		FlexibleAdapter adapter = ((FlexibleAdapter) recyclerView.getAdapter());
		if (adapter == null) {
			recyclerView.setAdapter(new FlexibleAdapter(items));
		} else
			adapter.updateDataSet(items,false);
	}
}
