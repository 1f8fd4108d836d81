/*
 * Pages are created on demand: the pager calls the adapter, which asks the listener for a view,
 * adds it to the container and later removes it. The adapter reads the page count and listener
 * from the outer view's fields, so changing them affects it.
 */
package ch.norberen.ui.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A paged carousel. Set the ViewListener first: setPageCount builds the pages, asking the
 * listener for each page view as the pager needs it.
 */
public class CarouselView extends ViewPager {

    private ViewListener mViewListener;
    private int mPageCount;

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewListener(ViewListener viewListener) {
        mViewListener = viewListener;
    }

    public void setPageCount(int pageCount) {
        mPageCount = pageCount;
        // A new adapter makes the pager drop its current pages and build them again from the
        // listener.
        setAdapter(new CarouselAdapter());
    }

    private class CarouselAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // mViewListener must be set before this point, since it is called with no null check.
            View page = mViewListener.setViewForPosition(position);
            container.addView(page);
            // The page view itself is the key, so isViewFromObject can compare by identity.
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only removes the view; the listener builds a fresh one if the page is needed again.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
