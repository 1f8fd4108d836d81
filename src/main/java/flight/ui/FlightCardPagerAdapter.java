/*
 * Manages a swipeable deck of zoomable cards: flight detail cards kept in step with a flight list,
 * plus at most one alert card at the front. instantiateItem adds cards to the FragmentManager
 * lazily through one shared pending transaction, which finishUpdate commits; removals commit their
 * own transactions at once. In zoom mode 0 the cards are zoomed out and a negative page margin
 * makes neighbours overlap. Tapping the current card calls openCurrentFragment, which locks
 * paging, hides the other cards, zooms in and switches to mode 1; setZoomMode switches back and
 * restores the margin.
 */
package flight.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ch.norberen.data.ApiLoader;
import ch.norberen.data.pojo.PojoFlight;
import ch.norberen.fragment.AlertFragment;
import ch.norberen.fragment.FlightDetailFragment;
import ch.norberen.fragment.ZoomableFragment;
import ch.norberen.ui.AkViewPager;
import ch.norberen.ui.ViewPagerAccessor;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FlightCardPagerAdapter
extends PagerAdapter
{
	private FragmentManager fragmentManager;

	/**
	 * instantiateItem creates this on demand and finishUpdate commits and clears it, so several
	 * new cards go in one transaction.
	 */
	private FragmentTransaction pendingTransaction;

	private AkViewPager viewPager;

	public interface OnThumbnailClickListener
	{
		public void onClick(int page);
	}

	private OnThumbnailClickListener thumbnailClickListener;

	private ArrayList<ZoomableFragment> fragments = new ArrayList<ZoomableFragment>();

	// 0: zoomed out, 1: zoomed in
	private int zoomMode = 0;

	private int pageMargin;
	private TweenManager tweenManager;

	public FlightCardPagerAdapter(FragmentManager fragmentManager, TweenManager tweenManager)
	{
		this.fragmentManager = fragmentManager;
		this.tweenManager = tweenManager;

		// Lets Tween animate the pager's page margin, which setZoomMode needs when it zooms out
		// with animation.
		Tween.registerAccessor(ViewPager.class, new ViewPagerAccessor());
	}

	/**
	 * Indices count every card, so when an alert card sits at 0 the first flight card is at 1; a
	 * null flightId never matches and yields -1.
	 */
	public int findFragmentIndexForFlightId(Long flightId)
	{
		for (int i = 0, l = fragments.size(); i < l; i++)
		{
			ZoomableFragment fragment = fragments.get(i);
			if (fragment instanceof FlightDetailFragment)
			{
				Long fragmentFlightId = ((FlightDetailFragment) fragment).getFlightID();
				if (fragmentFlightId != null && fragmentFlightId.equals(flightId))
				{
					return i;
				}
			}
		}
		return -1;
	}

	public void finishUpdate(ViewGroup container)
	{
		if (pendingTransaction == null)
		{
			return;
		}
		// Allowing state loss avoids an exception when this runs after the host has saved its
		// state; executing at once attaches the cards so their views exist when the pager matches
		// views to objects.
		pendingTransaction.commitAllowingStateLoss();
		pendingTransaction = null;
		fragmentManager.executePendingTransactions();
	}

	public int getCount()
	{
		return fragments.size();
	}

	public int getZoomMode()
	{
		return zoomMode;
	}

	public void hideAlertCard()
	{
		// Only the first alert card found is removed; the refresh runs even when there is none.
		for (Iterator<ZoomableFragment> it = fragments.iterator(); it.hasNext(); )
		{
			Fragment fragment = it.next();
			if (fragment instanceof AlertFragment)
			{
				removeFragment(fragment);
				it.remove();
				break;
			}
		}
		notifyDataSetChanged();
	}

	public void hideNonCurrentItem()
	{
		int l = fragments.size();
		for (int i = 0; i < l; i++)
		{
			// A card the pager has not built yet has no view to hide.
			if (i != viewPager.getCurrentItem() && fragments.get(i).getView() != null)
			{
				fragments.get(i).getView().setVisibility(View.INVISIBLE);
			}
		}
	}

	public Object instantiateItem(final View container, final int position)
	{
		if (viewPager == null)
		{
			// The container is cast to AkViewPager. Worked margin: a width of 1000 px gives
			// round(-1000 / 2.5) = -400; before layout the width is 0, and so is the margin.
			viewPager = (AkViewPager) container;

			float multiplier = 2.5F;
			pageMargin = Math.round(-viewPager.getWidth() / multiplier);

			if (zoomMode == 0)
			{
				viewPager.setPageMargin(pageMargin);
			}
		}

		ZoomableFragment fragment = fragments.get(position);

		// Cards are matched by getFragmentId, so a card already in the FragmentManager is returned
		// as is, with no new transaction and no new click listener.
		if (isFragmentAdded(fragment))
		{
			return fragment;
		}

		if (pendingTransaction == null)
		{
			pendingTransaction = fragmentManager.beginTransaction();
		}
		pendingTransaction.add(container.getId(), fragment);

		if (tweenManager != null)
		{
			fragment.setTweenManager(tweenManager);
		}

		// A new card that enters in mode 0 is zoomed out at once so it matches the rest of the
		// deck.
		if (zoomMode == 0 && !fragment.isZoomedOut())
		{
			fragment.zoomOut(false);
		}

        fragment.setOnGlobalClickListener(new ZoomableFragment.ClickListener()
		{
			@Override
			public void onClick()
			{
				// Taps on a neighbouring card showing behind the current one are ignored; only the
				// card at the pager's current position opens.
				if (!fragment.getFragmentId().equals
					(
						fragments.get(viewPager.getCurrentItem()).getFragmentId()
					)
				)
				{
					return;
				}
				openCurrentFragment();
			}
		});

		return fragment;
	}

	public boolean isViewFromObject(View view, Object object)
	{
		return ((Fragment) object).getView() == view;
	}

	/**
	 * Because getItemPosition returns POSITION_NONE, the super call makes the pager ask for every
	 * card again; finishUpdate then commits any cards that were newly added.
	 */
	public synchronized void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
		finishUpdate(viewPager);
	}

	public void openCurrentFragment()
	{
		// Also covers a current index that lies past the end of the list after cards were removed.
		if (viewPager == null || viewPager.getCurrentItem() > fragments.size() - 1)
		{
			return;
		}
		viewPager.setAllowPageSwitch(false);
		hideNonCurrentItem();
		(fragments.get(viewPager.getCurrentItem())).zoomIn(true);
		zoomMode = 1;

		if (thumbnailClickListener != null)
		{
			thumbnailClickListener.onClick(viewPager.getCurrentItem());
		}
	}

	/**
	 * Missing ids are appended in list order, then flight cards whose id is absent from the new
	 * list are removed; the alert card and cards with a null id stay. Example: cards [A, B] and
	 * flights [B, C] give [A, B, C], then [B, C]. A duplicated id in the list yields one card. The
	 * removal listener fires before the refresh.
	 */
	public void setFlights(List<PojoFlight> newFlights)
	{
		boolean isChanged = false;
		boolean isFragmentRemoved = false;
		ArrayList<Long> newIds = new ArrayList<Long>();
		FlightDetailFragment flightCardFragment;
		int l = newFlights.size();

		for (int i = 0; i < l; i++)
		{
			PojoFlight flight = newFlights.get(i);

			newIds.add(flight.getFlight_id());

			if (!hasFlightFragment(flight.getFlight_id()))
			{
				flightCardFragment = FlightDetailFragment.newInstance(flight.getFlight_id());
				fragments.add(flightCardFragment);
				isChanged = true;
			}
		}

		for (Iterator<ZoomableFragment> it = fragments.iterator(); it.hasNext(); )
		{
			Fragment fragment = it.next();
			if (fragment instanceof FlightDetailFragment)
			{
				Long fragmentId = ((FlightDetailFragment) fragment).getFlightID();
				if (fragmentId != null && !newIds.contains(fragmentId))
				{
					removeFragment(fragment);
					it.remove();
					isChanged = true;
					isFragmentRemoved = true;
				}
			}
		}

		if (isFragmentRemoved && fragmentRemovedListener != null)
		{
			fragmentRemovedListener.onFragmentRemoved();
		}

		if (isChanged)
		{
			notifyDataSetChanged();
		}
	}

	public interface OnFragmentRemovedListener
	{
		void onFragmentRemoved();
	}


	public void setOnFragmentRemovedListener(OnFragmentRemovedListener listener)
	{
		this.fragmentRemovedListener = listener;
	}

	private OnFragmentRemovedListener fragmentRemovedListener;

	public void setOnThumbnailClickListener(OnThumbnailClickListener listener)
	{
		this.thumbnailClickListener = listener;
	}

	public void setZoomMode(int mode)
	{
		setZoomMode(mode, true, false);
	}

	public void showAlertCard(ApiLoader.AlertLoader alertLoader)
	{
		if (hasAlertCard())
		{
			return;
		}

		// Inserting at 0 shifts the index of every flight card by one.
		AlertFragment alertFragment = AlertFragment.newInstance(alertLoader);
		fragments.add(0, alertFragment);
		notifyDataSetChanged();
	}

	/**
	 * Undoes hideNonCurrentItem; cards without a view are skipped.
	 */
	public void showAllItems()
	{
		int l = getCount();
		for (int i = 0; i < l; i++)
		{
			View v = fragments.get(i).getView();
			if (v != null)
			{
				v.setVisibility(View.VISIBLE);
			}
		}
	}

	public void startFlightCardAnimations()
	{
		for (int i = 0, l = fragments.size(); i < l; i++)
		{
			Fragment fragment = fragments.get(i);

			if (fragment instanceof FlightDetailFragment)
			{
				((FlightDetailFragment) fragment).startCloudsAnimation();
				((FlightDetailFragment) fragment).startHeaderFlipping();
			}
		}
	}

	public void stopFlightCardAnimations()
	{
		for(int i = 0, l = fragments.size(); i < l; i++)
		{
			Fragment fragment = fragments.get(i);

			if (fragment instanceof FlightDetailFragment)
			{
				((FlightDetailFragment) fragment).stopCloudsAnimation();
				((FlightDetailFragment) fragment).stopHeaderFlipping();
			}
		}
	}

	public void zoomFragments(boolean animate, boolean forceZoom)
	{
		// In mode 1, unless forced, only the current card is zoomed in; otherwise every card
		// follows the mode.
		if (zoomMode != 0 && !forceZoom)
		{
			if (viewPager.getCurrentItem() < fragments.size())
			{
				(fragments.get(viewPager.getCurrentItem())).zoomIn(animate);
			}
		}
		else
		{
			int l = getCount();
			for(int i = 0; i < l; i++)
			{
				ZoomableFragment fragment = fragments.get(i);
				if (fragment != null)
				{
					if (zoomMode == 0)
					{
						fragment.zoomOut(animate);
					}
					else
					{
						fragment.zoomIn(animate);
					}
				}
			}
		}
	}

	/**
	 * Searches every fragment the manager holds and matches by id, not by instance.
	 */
	private boolean isFragmentAdded(ZoomableFragment fragment)
	{
		List fragments = fragmentManager.getFragments();
		for (int i = 0, l = fragments.size(); i < l; i++)
		{
			if (fragments.get(i) instanceof ZoomableFragment)
			{
				String fragmentId = ((ZoomableFragment) fragments.get(i)).getFragmentId();
				if (fragmentId != null && fragmentId.equals(fragment.getFragmentId()))
				{
					return true;
				}
			}
		}

		return false;
	}

	public void setZoomMode(int mode, boolean animate, boolean forceZoom)
	{
		zoomMode = mode;
		zoomFragments(animate, forceZoom);

		// Mode 1 leaves the margin as it is; mode 0 eases it back to the negative value over 0.5 s
		// on the shared tween manager, or sets it at once.
		if (mode == 0)
		{
			if (animate)
			{
				Tween tween = Tween.to(viewPager, ViewPagerAccessor.PAGE_MARGIN, 0.5F);
				tween.target(pageMargin);
				tween.ease(aurelienribon.tweenengine.equations.Cubic.OUT);
				tween.start(tweenManager);
			}
			else
			{
				viewPager.setPageMargin(pageMargin);
			}
		}
	}

	/**
	 * This commits separately from pendingTransaction, so the removal does not wait for
	 * finishUpdate.
	 */
	private void removeFragment(Fragment fragment)
	{
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.remove(fragment);
		transaction.commitAllowingStateLoss();
	}

	public boolean areConditionsDisplayed()
	{
		return false;
	}

	/**
	 * Cards stay in the FragmentManager when the pager drops them and leave only through
	 * removeFragment.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
	}

	@Override
	public int getItemPosition(Object object)
	{
		return POSITION_NONE;
	}

	private boolean hasAlertCard()
	{
		for(int i = 0, l = fragments.size(); i < l; i++)
		{
			if (fragments.get(i) instanceof AlertFragment)
			{
				return true;
			}
		}
		return false;
	}

	private boolean hasFlightFragment(Long flightId)
	{
		return findFragmentIndexForFlightId(flightId) >= 0;
	}
}
