/*
 * Gives each tab label a bundled font after the standard ViewPager setup; if the font can't be
 * loaded, the tabs stay as the base class made them.
 */
package ch.norberen.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zapek.android.gvamobile.R;

public class AkTabLayout extends TabLayout {

    public AkTabLayout(Context context) {
        super(context);
    }

    public AkTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AkTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);

        Typeface tf = ResourcesCompat.getFont(getContext(), R.font.universcom47lightcondensed);

        // The tabs are rebuilt from the pager's adapter, which must not be null, and each label is
        // styled right after its tab is added.
        if (tf != null) {
            removeAllTabs();

            ViewGroup slidingContent = (ViewGroup) this.getChildAt(0);
            PagerAdapter adapter = viewPager.getAdapter();

            int tabsCount = adapter.getCount();
            for (int i = 0; i < tabsCount; i++) {
                Tab tab = newTab();
                tab.setText(adapter.getPageTitle(i));
                // Only the pager's current page is selected, so the pager keeps its position.
                this.addTab(tab, i == viewPager.getCurrentItem());

                // Relies on the base class's view layout: child 0 holds one view per tab, and each
                // tab view's second child is its text view.
                ViewGroup tabViewContainer = (ViewGroup) slidingContent.getChildAt(i);
                AppCompatTextView textView = (AppCompatTextView) tabViewContainer.getChildAt(1);

                textView.setTypeface(tf, Typeface.NORMAL);
            }
        }
    }
}
