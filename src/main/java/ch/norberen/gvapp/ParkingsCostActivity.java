/*
 * Lets the user pick a start and end date-time and then requests parking costs for that range from
 * ParkingCostViewModel. Each button opens a date picker whose listener opens the matching time
 * picker, and the time listener writes the formatted result back onto the button. The chosen
 * Calendars are held in the view model; setDefaultDates fills any missing one before a picker
 * reads it. The date pickers pull a picked day back to within about 60 days of today. Pressing
 * calculate checks the range and asks the view model to load costs. The list on screen comes only
 * from the LiveData observer set up in onCreate.
 */
package ch.norberen.gvapp;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.norberen.data.object.ParkingCost;

import com.zapek.android.gvamobile.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import app.ui.items.ParkingCostItem;
import app.util.LocaleUtils;
import app.viewmodel.ParkingCostViewModel;

import eu.davidea.flexibleadapter.common.FlexibleItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ParkingsCostActivity extends Gvapp2Activity {

    /**
     * Holds the chosen from/to Calendars and the cost LiveData, so the picks outlive configuration
     * changes.
     */
    private ParkingCostViewModel costViewModel;

    /**
     * Storing the date first and then opening the time dialog chains the two pickers, so one
     * button press sets a full start date-time.
     */
    private final DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            costViewModel.setDateFrom(year, month, day);
            // Time from
            showDialog(0);
        }
    };
    /**
     * The button text is written only after the time is set, so it always shows the combined date
     * and time held in the view model.
     */
    private final TimePickerDialog.OnTimeSetListener fromTimeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
            costViewModel.setTimeFrom(hour, minute);
            ((TextView) findViewById(R.id.parkingCostFromButton)).setText(formatDate(costViewModel.getDateFrom()));
        }
    };
    /**
     * Same chaining as the start picker, for the end of the range: date first, then the time
     * dialog with id 2.
     */
    private final DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            costViewModel.setDateTo(year, month, day);
            // Time to
            showDialog(2);
        }
    };
    private final TimePickerDialog.OnTimeSetListener toTimeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
            costViewModel.setTimeTo(hour, minute);
            ((TextView) findViewById(R.id.parkingCostToButton)).setText(formatDate(costViewModel.getDateTo()));
        }
    };

    /**
     * Null or empty results are ignored, so the last shown list stays on screen instead of being
     * cleared.
     */
    private void observeCosts() {
        costViewModel.getParkingCostList().observe(this, new Observer<List<ParkingCost>>() {
            @Override
            public void onChanged(List<ParkingCost> parkingCosts) {
                if (parkingCosts != null && parkingCosts.size() > 0) {
                    showCosts(parkingCosts);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_cost);
        setBackToolbar();
        // setupButtons and observeCosts both use costViewModel, so it must be set before they run.
        costViewModel = ViewModelProviders.of(this).get(ParkingCostViewModel.class);
        setupButtons();
        observeCosts();

    }

    /**
     * Dialog ids are 0 time from, 1 date from, 2 time to, 3 date to and 5 range error, and any
     * other id gives no dialog. The Activity keeps a dialog after first creating it, so each
     * picker opens with the values read here the first time its id is shown. dateFrom and dateTo
     * are set by then, because the buttons call setDefaultDates before the first showDialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Calendar dateFrom = costViewModel.getDateFrom();
        Calendar dateTo = costViewModel.getDateTo();
        Dialog dialog = null;
        switch (id) {
            case 0: // time from
                dialog = new TimePickerDialog(this,
                        fromTimeListener,
                        dateFrom.get(Calendar.HOUR_OF_DAY),
                        dateFrom.get(Calendar.MINUTE),
                        DateFormat.is24HourFormat(this));
                break;
            case 1: // date from
                dialog = new DatePickerDialog(
                        this,
                        fromDateListener,
                        dateFrom.get(Calendar.YEAR),
                        dateFrom.get(Calendar.MONTH),
                        dateFrom.get(Calendar.DAY_OF_MONTH)) {
                    // Each change of day in the picker is checked right away, so an out-of-range
                    // day is pulled back and a toast appears while the dialog is still open.
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        showDateLimit(view, year, month, day);
                    }
                };
                break;
            case 3: // date to
                dialog = new DatePickerDialog(
                        this,
                        toDateListener,
                        dateTo.get(Calendar.YEAR),
                        dateTo.get(Calendar.MONTH),
                        dateTo.get(Calendar.DAY_OF_MONTH)) {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        showDateLimit(view, year, month, day);

                    }
                };
                break;
            case 2: // time to
                dialog = new TimePickerDialog(this,
                        toTimeListener,
                        dateTo.get(Calendar.HOUR_OF_DAY),
                        dateTo.get(Calendar.MINUTE),
                        DateFormat.is24HourFormat(this));
                break;
            case 5: // search error
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle(getString(R.string.parking_cost_error_title))
                        .setMessage(getString(R.string.parking_cost_error))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                dialog = builder.create();
                break;
            default:
                return null;
        }
        return dialog != null ? dialog : super.onCreateDialog(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendCurrentScreenToFirebaseAnalytics(this, "ParkingCostView");
    }


    /**
     * Wires the three buttons. The from and to buttons open date pickers 1 and 3, which chain into
     * time pickers 0 and 2 through the listeners above.
     */
    private void setupButtons() {

        View calculateButton = findViewById(R.id.parkingCostCalculateButton);
        TextView fromButton = findViewById(R.id.parkingCostFromButton);
        TextView toButton = findViewById(R.id.parkingCostToButton);
        // setDefaultDates runs first so both dates have defaults before a picker reads them.
        fromButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultDates();
                // Date from
                showDialog(1);
            }
        });
        toButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultDates();
                // Date to
                showDialog(3);
            }
        });
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calculate does nothing until both ends exist, which only happens after a picker
                // button has run setDefaultDates.
                if (costViewModel.getDateTo() != null && costViewModel.getDateFrom() != null) {
                    // Instants are compared in milliseconds; a start later than the end shows the
                    // range error dialog, while equal instants are allowed through.
                    if (costViewModel.getDateFrom().getTime().getTime() > costViewModel.getDateTo().getTime().getTime())
                        showDialog(5);
                    else {
                        // The return value is unused here, and the list on screen comes from the
                        // observer set up in observeCosts.
                        costViewModel.getCostData();
                    }
                }
            }
        });
    }


    /**
     * Wraps each cost in a list item and swaps the adapter's data. The layout manager and divider
     * are set up only on the first call, and the adapter is created once and reused.
     */
    private void showCosts(List<ParkingCost> costs) {
        ArrayList items = new ArrayList<>();
        for (ParkingCost item : costs) items.add(new ParkingCostItem(item));
        RecyclerView recyclerView = findViewById(R.id.parkingCostList);
        if (recyclerView.getLayoutManager() == null) {
            // Set a linear layout manager.
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            FlexibleItemDecoration itemDecoration = new FlexibleItemDecoration(this);
            itemDecoration.withDivider(R.drawable.divider_flight_list);
            recyclerView.addItemDecoration(itemDecoration);
        }
        FlexibleAdapter adapter = ((FlexibleAdapter) recyclerView.getAdapter());
        if (adapter == null) {
            recyclerView.setAdapter(new FlexibleAdapter(items));
        } else
            adapter.updateDataSet(items, false);
    }

    /**
     * Only missing ends get defaults, so earlier picks are kept. For example, at 14:37:52 the
     * start becomes 14:37:00 and the end 15:37:00 the same day; only seconds are zeroed.
     */
    private void setDefaultDates() {
        if (costViewModel.getDateFrom() == null) {
            Calendar calFrom = Calendar.getInstance();
            calFrom.set(Calendar.SECOND, 0);
            costViewModel.setDateFrom(calFrom);
        }
        if (costViewModel.getDateTo() == null) {
            Calendar calTo = Calendar.getInstance();
            calTo.set(Calendar.SECOND, 0);
            calTo.add(Calendar.HOUR_OF_DAY, 1);
            costViewModel.setDateTo(calTo);
        }
    }

    /**
     * Builds the picked day using the current time of day, then compares it with now and pulls the
     * picker back toward today if it is too far away.
     */
    private void showDateLimit(DatePicker possibleDate, int year, int month, int day) {
        Date now = new Date();
        Calendar datePossible = Calendar.getInstance();
        datePossible.set(Calendar.YEAR, year);
        datePossible.set(Calendar.MONTH, month);
        datePossible.set(Calendar.DAY_OF_MONTH, day);
        if (datePossible != null) {
            Date possibleTs = datePossible.getTime();
            // Positive means the picked day is in the past; for example, a day 10 days ago gives
            // about 864000.
            long diffSec = (now.getTime() - possibleTs.getTime()) / 1000;
            // 60*60*24*61 = 5270400 seconds. Beyond that in the past, the picker is reset to
            // exactly 60 days before now.
            if (diffSec > 60 * 60 * 24 * 61) { //61 jours
                Calendar calBefore = Calendar.getInstance();
                // The trailing long factor makes the product 5184000000 ms be computed as a long.
                calBefore.setTime(new Date(now.getTime() - 1000 * 60 * 60 * 24 * 60l));
                possibleDate.updateDate(calBefore.get(Calendar.YEAR), calBefore.get(Calendar.MONTH), calBefore.get(Calendar.DAY_OF_MONTH));
                Toast.makeText(ParkingsCostActivity.this, getString(R.string.parking_cost_date_limit), Toast.LENGTH_SHORT).show();
            } else if (diffSec < -60 * 60 * 24 * 60) { //60 jours
                Calendar calBefore = Calendar.getInstance();
                calBefore.setTime(new Date(now.getTime() + 1000l * 60 * 60 * 24 * 60));
                possibleDate.updateDate(calBefore.get(Calendar.YEAR), calBefore.get(Calendar.MONTH), calBefore.get(Calendar.DAY_OF_MONTH));
                Toast.makeText(ParkingsCostActivity.this, getString(R.string.parking_cost_date_limit), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the button label from the date_nice format. The day of week is passed as Calendar's
     * 1-7 value and the month as its 0-based index, and hour and minute are zero-padded, so 9:05
     * gives "09" and "05".
     */
    private String formatDate(Calendar cal) {
        return String.format(
                getString(R.string.date_nice),
                LocaleUtils.getShortDay(cal.get(Calendar.DAY_OF_WEEK)),
                cal.get(Calendar.DAY_OF_MONTH),
                LocaleUtils.getShortMonth(cal.get(Calendar.MONTH)),
                cal.get(Calendar.YEAR),
                String.format("%02d",cal.get(Calendar.HOUR_OF_DAY)),
                String.format("%02d",cal.get(Calendar.MINUTE)));
    }
}
