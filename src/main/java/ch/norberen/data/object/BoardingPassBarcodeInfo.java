/*
 * Reads a boarding pass barcode string by fixed character positions into passenger, route, flight
 * and seat fields, all inside the constructor. Getters expose the results, isDataExtracted tells
 * whether parsing reached the end, and isValideDate checks the derived flight date against today
 * and tomorrow in Zurich time.
 */
package ch.norberen.data.object;

import ch.norberen.aklibrary.utilities.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class BoardingPassBarcodeInfo {

    private boolean mDataExtracted = false;
    private String mName = null;
    private String mPnrCode = null;
    private String mFromCity = null;
    private String mToCity = null;
    private String mCarrier = null;
    private String mFlightNumber = null;
    private String mSeatNumber = null;
    private int mJulianDay = -1;
    public String flightCode = null;
    private Date mFlightDate = null;

    /**
     * Any exception, such as a string shorter than 51 characters or a non-numeric date, is caught
     * and logged, leaving mDataExtracted false and the fields read so far set.
     */
    public BoardingPassBarcodeInfo(String barcodeData) {
        try {
            // positions in barcodeData are index 0-based and "substring" method exclude the stop argument
            mName = barcodeData.substring(2, 22);
            // Control characters are removed but padding spaces are kept, since the name is not
            // trimmed.
            mName = mName.replaceAll("\\p{C}", "");

            mPnrCode = barcodeData.substring(23, 30).trim();

            mFromCity = barcodeData.substring(30, 33).trim();

            mToCity = barcodeData.substring(33, 36).trim();

            mCarrier = barcodeData.substring(36, 39).trim();

            mFlightNumber = barcodeData.substring(39, 44).trim();
            mSeatNumber = barcodeData.substring(47, 51).trim();
            // Drops one leading zero only when more than three characters remain after trimming,
            // e.g. "0123" becomes "123" while "012" stays.
            if (mFlightNumber.length() > 3 && mFlightNumber.charAt(0) == '0') {
                mFlightNumber = mFlightNumber.substring(1);
            }

            Date now = new Date();

            // The calendar starts at the current moment, so the flight date keeps the current time
            // of day and only its year and day of year change.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Zurich"));
            calendar.setTime(now);

            String dateStr = barcodeData.substring(44, 47).trim();

            // day of year, between 1 and 365 (366 if leap year).
            mJulianDay = Integer.parseInt(dateStr);
            // a flight on 1st jan read at the end of the year belongs to next year
            if (mJulianDay <= 1) {
                // Example: a pass for day 1 scanned on day 365 or 366 is placed on 1 January of
                // the following year.
                if (calendar.get(Calendar.DAY_OF_YEAR) >= 365) {
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
                }
            }

            calendar.set(Calendar.DAY_OF_YEAR, mJulianDay); // parse julian day
            mFlightDate = calendar.getTime();

            mDataExtracted = true;
        } catch (Exception e) {
            Log.e("Unable to read data from barcode");
        }
    }

    public String getCarrier() {
        return mCarrier;
    }

    public String getFlightCode() {
        return flightCode;
    }

    public Date getFlightDate() {
        return mFlightDate;
    }

    public String getFlightNumber() {
        return mFlightNumber;
    }

    public String getFromCity() {
        return mFromCity;
    }

    public int getJulianDay() {
        return mJulianDay;
    }

    public String getName() {
        return mName;
    }

    public String getPnrCode() {
        return mPnrCode;
    }

    public String getSeatNumber() {
        return mSeatNumber;
    }

    public String getToCity() {
        return mToCity;
    }

    public boolean isDataExtracted() {
        return mDataExtracted;
    }

    /**
     * Needs a parsed date, since mFlightDate is null if extraction failed. Accepts only dates
     * strictly between midnight today and 23:59:59.999 tomorrow, Zurich time.
     */
    public boolean isValideDate() {
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("Europe/Zurich"));
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        Calendar tomorrow = Calendar.getInstance(TimeZone.getTimeZone("Europe/Zurich"));
        tomorrow.set(Calendar.HOUR_OF_DAY, 23);
        tomorrow.set(Calendar.MINUTE, 59);
        tomorrow.set(Calendar.SECOND, 59);
        tomorrow.set(Calendar.MILLISECOND, 999);
        tomorrow.add(Calendar.DATE, 1);

        return (mFlightDate.after(today.getTime()) && mFlightDate.before(tomorrow.getTime()));
    }

}
