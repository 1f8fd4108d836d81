/*
 * Draws one plain View per adapter page inside this LinearLayout and gives the bullet at
 * mCurrentPage the "on" background. setViewPager must run before refreshBullets, because
 * refreshBullets reads the adapter that setViewPager takes from the pager. setViewPager also
 * installs a page-change listener on the pager that updates mCurrentPage, redraws the bullets and
 * forwards each callback to the listener from setOnPageChangeListener. Bullets are only rebuilt
 * when the page count differs from the child count; otherwise only their backgrounds change.
 */
package ch.norberen.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ch.norberen.gvapp.AkStyleables;

/**
 * Row of bullets showing the current page of a ViewPager.
 */
public class AkPagerBullets extends LinearLayout {

    private float mBulletWidth;
    private float mBulletHeight;
    private float mBulletSpacing;
    private int mBulletColorOn;
    private int mBulletColorOff;
    private int mBulletDrawableOn;
    private int mBulletDrawableOff;

    private Context mContext;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;

    private int mCurrentPage = 0;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    public AkPagerBullets(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(attrs, AkStyleables.AkPagerBullets);
        // These are indexes into the AkStyleables.AkPagerBullets array. Sizes default to 50
        // pixels, colours to 0, and drawables to -1, which setBackground treats as "no drawable".
        mBulletWidth = a.getDimension(6, 50);
        mBulletHeight = a.getDimension(4, 50);
        mBulletSpacing = a.getDimension(5, 50);
        mBulletColorOn = a.getColor(1, 0);
        mBulletColorOff = a.getColor(0, 0);
        mBulletDrawableOn = a.getResourceId(3, -1);
        mBulletDrawableOff = a.getResourceId(2, -1);
        a.recycle();

    }

    /**
     * A drawable, when set, wins over the colour for that state.
     */
    private void setBackground(View v, boolean on) {
        if (on) {
            if (mBulletDrawableOn != -1) {
                v.setBackgroundResource(mBulletDrawableOn);
            } else {
                v.setBackgroundColor(mBulletColorOn);
            }
        } else {
            if (mBulletDrawableOff != -1) {
                v.setBackgroundResource(mBulletDrawableOff);
            } else {
                v.setBackgroundColor(mBulletColorOff);
            }
        }
    }

    public void refreshBullets() {

        // Requires setViewPager to have set mPagerAdapter.
        int count = mPagerAdapter.getCount();

        if (count != getChildCount()) {

            // Clear all previous bullets
            removeAllViews();

            // If number of bullets is changed, create all views
            for (int i = 0; i < count; i++) {

                View bullet = new View(mContext);
                LayoutParams params = new LayoutParams(0, 0);

                params.width = Math.round(mBulletWidth);
                params.height = Math.round(mBulletHeight);

                setBackground(bullet, i == mCurrentPage);

                bullet.setLayoutParams(params);

                // If last bullet, no margin please
                if (i < count - 1) {
                    // Setting the margin after setLayoutParams still works, because the view holds
                    // this same params object and is only laid out after addView.
                    params.rightMargin = Math.round(mBulletSpacing);
                }

                addView(bullet);
            }
        } else {
            // Just refresh the bullet states
            for (int i = 0; i < count; i++) {
                setBackground(getChildAt(i), i == mCurrentPage);
            }
        }
    }

    /**
     * May be called before or after setViewPager, since the wrapper reads this field on every
     * callback.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mPagerAdapter = mViewPager.getAdapter();

        // The pager keeps only this one listener, so other code should register through
        // setOnPageChangeListener here instead.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {

                // Stored before refreshBullets so the redraw marks the new page; the outside
                // listener is told afterwards.
                mCurrentPage = position;
                refreshBullets();
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(position);
                }
            }
        });

        // The pager may already show another page, e.g. after a state restore.
        mCurrentPage = mViewPager.getCurrentItem();
        refreshBullets();

    }


}
