/*
 * Static helpers for locale-dependent text. They pick the app language from the device language
 * and map area and floor letters to string resources. They also convert dp to pixels and serve
 * localized day and month names from arrays cached on first use. randomInt feeds createStamp,
 * which builds random alphanumeric strings.
 */
package app.util;

import android.content.Context;
import android.util.TypedValue;

import app.res.StringRes;

import java.text.DateFormatSymbols;
import java.util.Locale;

public class LocaleUtils
{
	private static char[] hexChar = "0123456789abcdef".toCharArray();

	/**
	 * Name caches are filled on the first call of each getter, using the language of that moment;
	 * a later change of the default locale does not refresh them.
	 */
	private static String[] dayNames = null;
	private static String[] shortDayNames = null;
	private static String[] monthNames = null;
	private static String[] shortMonthNames = null;

	public static String getUserLocal()
	{
		return Locale.getDefault().getLanguage();
	}

    public static String getTextFromArea(Context mContext, String area) {
        String zone = "";

        // Only "l", in either case, gives the public zone; any other value, including "", gives
        // the passenger zone.
        if (area.toLowerCase().equals("l")) {
            zone = mContext.getResources().getString(StringRes.public_zone);
        } else {
            zone = mContext.getResources().getString(StringRes.passenger_zone);
        }

        return zone;
    }

    public static String getTextFromFloor(Context mContext, String floor) {
        String loc = "";

        // An unmatched letter returns "", so callers get an empty label rather than null.
        if (floor.toLowerCase().equals("a")) {
            loc = mContext.getResources().getString(StringRes.poi_location_arrivals);
        } else if (floor.toLowerCase().equals("c")) {
            loc = mContext.getResources().getString(StringRes.poi_location_station);
        } else if (floor.toLowerCase().equals("e")) {
            loc = mContext.getResources().getString(StringRes.poi_location_checkin);
        } else if (floor.toLowerCase().equals("d")) {
            loc = mContext.getResources().getString(StringRes.poi_location_departures);
        } else if (floor.toLowerCase().equals("m")) {
            loc = mContext.getResources().getString(StringRes.poi_location_mezzanine);
        }

        return loc;

    }

    public static int getSizeInPixels(Context mContext, float size) {
        // Converts dp to pixels for the current display density and truncates toward zero, e.g. 10
        // dp at density 1.5 gives 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, mContext.getResources().getDisplayMetrics());
    }

	/**
	 * Returns the device language only when it is listed in AppConstants.languages; otherwise it
	 * returns the first entry. For example, "it" yields "en".
	 */
	public static String getCurrentLanguage()
	{
		String locale = Locale.getDefault().getLanguage();
		String result = null;

		for (int i = 0; i < AppConstants.languages.length; i++)
		{
			if (AppConstants.languages[i].equals(locale))
			{
				result = locale;
			}
		}

		if (result == null)
		{
			result = AppConstants.languages[0];
		}

		return result;
	}

	public static String getDay(int pos)
	{
		if (dayNames == null)
		{
			// getWeekdays is indexed by Calendar day constants: 1 is Sunday through 7 Saturday,
			// and index 0 holds an empty string. A negative pos throws.
			dayNames = new DateFormatSymbols(new Locale(getCurrentLanguage())).getWeekdays();
		}

		if (pos < dayNames.length)
		{
			return dayNames[pos];
		}
		else
		{
			return null;
		}
	}

	public static String getShortDay(int pos)
	{
		if (shortDayNames == null)
		{
			shortDayNames = new DateFormatSymbols(new Locale(getCurrentLanguage())).getShortWeekdays();
		}

		if (pos < shortDayNames.length)
		{
			return shortDayNames[pos];
		}
		else
		{
			return null;
		}
	}

	public static String getMonth(int pos)
	{
		if (monthNames == null)
		{
			// getMonths has 13 entries: 0 is January and the last one is empty.
			monthNames = new DateFormatSymbols(new Locale(getCurrentLanguage())).getMonths();
		}

		if (pos < monthNames.length)
		{
			return monthNames[pos];
		}
		else
		{
			return null;
		}
	}

	public static String getShortMonth(int pos)
	{
		if (shortMonthNames == null)
		{
			shortMonthNames = new DateFormatSymbols(new Locale(getCurrentLanguage())).getShortMonths();
		}

		if (pos < shortMonthNames.length)
		{
			return shortMonthNames[pos];
		}
		else
		{
			return null;
		}
	}

	public static int randomInt(int min, int max)
	{
		// Both ends are inclusive: for (1, 3), Math.random() * 3 lies in [0, 3), truncates to 0..2
		// and shifts to 1..3.
		return min + (int) (Math.random() * (max - min + 1));
	}

	public static String createStamp(int len)
	{
		String random = new String();

		for (int i = 0; i < len; i++)
		{
			// Each character first picks one of three classes with equal odds, then a code inside
			// it: 48–57 are '0'–'9', 65–90 are 'A'–'Z' and 97–122 are 'a'–'z'.
			switch (randomInt(1, 3))
			{
			case 1:
				random += (char) randomInt(48, 57);
				break;
			case 2:
				random += (char) randomInt(65, 90);
				break;
			case 3:
				random += (char) randomInt(97, 122);
				break;
			default:
				break;
			}
		}

		return (random);
	}

	public static final String getFormattedTime(int hours, int minutes, String sign)
	{
		// sign is pasted into the format string itself, so it must not contain '%'; (9, 5, ":")
		// gives "09:05".
		return String.format("%02d" + sign + "%02d", hours, minutes);
	}
}
