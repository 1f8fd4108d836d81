/*
 * Supplies a fixed two-page tab pager in which each page is a FlightListFragment built with a
 * numeric argument and titled from a string resource looked up by the same position.
 */
package flight.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ch.norberen.fragment.FlightListFragment;
import ch.norberen.gvapp.Gvapp2Application;

import com.zapek.android.gvamobile.R;

public class DepartureArrivalPagerAdapter
	extends FragmentPagerAdapter
{
	/**
	 * getPageTitle indexes this array by page position, so its order must match the cases in
	 * getItem.
	 */
	private static final Integer[] tabTitles =
	{
		R.string.tab_title_departure, R.string.tab_title_arrival
	};

	public DepartureArrivalPagerAdapter(FragmentManager fm)
	{
		super(fm);
	}

	@Override
	public Fragment getItem(int position)
	{
		// Position 0 gets argument 2 and position 1 gets argument 1; getCount keeps positions
		// within these two cases.
		switch (position)
		{
			case 0:
				return FlightListFragment.newInstance(2);

			case 1:
				return FlightListFragment.newInstance(1);
		}

		return null;
	}

	@Override
	public int getCount()
	{
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return Gvapp2Application.getInstance().getBaseContext().getResources().getString(tabTitles[position]);
	}
}
