/*
 * Builds up to three POI pages (shops, categories and zones), each created only when its matching
 * data set is non-empty; the data is used only for that test and is not passed to the pages. Each
 * setter drops any earlier page of the same kind, inserts a new one at its slot and refreshes. The
 * refresh also reports the new page count to the listener.
 */
package flight.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ch.norberen.data.pojo.PojoLocation;
import ch.norberen.data.pojo.PojoPoi;
import ch.norberen.data.pojo.PojoPoiCat;
import ch.norberen.fragment.PoiBaseFragment;
import ch.norberen.fragment.PoiCategoriesFragment;
import ch.norberen.fragment.PoiShopsFragment;
import ch.norberen.fragment.PoiZonesFragment;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class FlightInfoPagerAdapter
extends FragmentStatePagerAdapter
{
	/**
	 * Order kept: shops at 0, categories right after shops (or first without them), zones last.
	 * Shops, categories and zones in any call order end as [shops, categories, zones].
	 */
	private final List<PoiBaseFragment> pages = new ArrayList<>();
	private OnDataChangedListener listener;
	private Context context;

	public interface OnDataChangedListener
	{
		void onDataChanged(int count);
	}

	public FlightInfoPagerAdapter(FragmentManager fm, Context context)
	{
		super(fm);
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return pages.size();
	}

	@Override
	public Fragment getItem(int position)
	{
		// The pager gets the same stored instance each time it asks, so each kind of page keeps
		// one fragment until its setter replaces it.
		return pages.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return pages.get(position).getTitle(context);
	}

	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();

		if (listener != null)
		{
			listener.onDataChanged(getCount());
		}
	}

	public void setFragmentArea(List<PojoLocation> items)
	{
		// A null or empty list leaves the pages unchanged, so an existing zones page is kept
		// rather than removed.
		if (items != null && items.size() > 0)
		{
			PoiZonesFragment fragment = PoiZonesFragment.newInstance();

			// An earlier zones page is looked for at index 2, 1 or 0.
			if (pages.size() > 2 && pages.get(2) != null && pages.get(2) instanceof PoiZonesFragment)
			{
				pages.remove(2);
			}
			else if (pages.size() > 1 && pages.get(1) != null && pages.get(1) instanceof PoiZonesFragment)
			{
				pages.remove(1);
			}
			else if (pages.size() > 0 && pages.get(0) != null && pages.get(0) instanceof PoiZonesFragment)
			{
				pages.remove(0);
			}
			// Zones are always appended, so they end up last whatever pages exist.
			pages.add(fragment);
			notifyDataSetChanged();
		}
	}

	public void setFragmentCategories(List<PojoPoiCat> items)
	{
		if (items != null && items.size() > 0)
		{
			PoiCategoriesFragment fragment = PoiCategoriesFragment.newInstance();

			// An earlier categories page can only be at 0 (no shops page) or at 1 (after the shops
			// page).
			if (pages.size() > 0 && pages.get(0) != null && pages.get(0) instanceof PoiCategoriesFragment)
			{
				pages.remove(0);
			}
			else if (pages.size() > 1 && pages.get(1) != null && pages.get(1) instanceof PoiCategoriesFragment)
			{
				pages.remove(1);
			}

			// It goes right after the shops page, or first when there is none, so zones stay last.
			if (pages.size() > 0 && pages.get(0) instanceof PoiShopsFragment)
			{
				// Example: [shops, zones] becomes [shops, categories, zones], and [zones] becomes
				// [categories, zones].
				pages.add(1, fragment);
			}
			else
			{
				pages.add(0, fragment);
			}
			notifyDataSetChanged();
		}
	}

	public void setFragmentPois(RealmResults<PojoPoi> items)
	{
		if (items != null && items.size() > 0)
		{
			PoiShopsFragment fragment = PoiShopsFragment.newInstance();

			// Shops always take index 0; for example, [categories, zones] becomes [shops,
			// categories, zones].
			if (pages.size() > 0 && pages.get(0) != null && pages.get(0) instanceof PoiShopsFragment)
			{
				pages.remove(0);
			}
			pages.add(0, fragment);
			notifyDataSetChanged();
		}
	}

	public void setOnDataChanged(OnDataChangedListener listener)
	{
		this.listener = listener;
	}
}
