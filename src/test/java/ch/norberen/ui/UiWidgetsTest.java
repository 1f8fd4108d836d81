/*
 * Exercises the project's list, pager-bullet, swipe-up card and sliding-menu widgets under
 * Robolectric, each test building its own widgets on the shared application context and checking
 * them only through their public calls and child views. The touch helpers at the end build
 * MotionEvents and hand them straight to a widget's dispatchTouchEvent, so each gesture reaches
 * the widget in a fixed down, move, up order. The sliding-menu drag test drives a TweenManager by
 * hand to let the release animation settle before it reads the open state.
 */
package ch.norberen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zapek.android.gvamobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

import app.flight.assistant.FlightAssistantSteps;
import aurelienribon.tweenengine.TweenManager;

import ch.norberen.data.pojo.PojoFlight;
import flight.ui.FlightAssistantAdapter;

/** The project's own UI classes as their callers use them (issue 8). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UiWidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void assistantListShowsEveryStepAndReportsClicks() {
        // The assertions below rest on these values: an arrival (departure flag false), scheduled,
        // with carousel "3", is expected to give three assistant steps, the second showing the
        // carousel and the third mapped to "transports".
        PojoFlight flight = new PojoFlight();
        flight.setFlight_id(7L);
        flight.setDeparture_bool(false);
        flight.setFlight_status("Scheduled");
        flight.setScheduled_arrival(new Date());
        flight.setCarousel("3");
        FlightAssistantSteps steps = new FlightAssistantSteps(context, flight);
        FlightAssistantAdapter adapter = new FlightAssistantAdapter(context, steps);

        // A null AttributeSet, as when the list is built in code rather than inflated.
        NonScrollListView list = new NonScrollListView(context, null);
        list.setAdapter(adapter);
        // No measure or layout pass runs here, so the test expects the list to add one child per
        // adapter item as soon as the adapter is set.
        assertEquals(3, list.getChildCount());
        TextView carousel = list.getChildAt(1).findViewById(R.id.flight_assistant_text1);
        assertTrue(carousel.getText().toString().contains("3"));

        // A one-element array lets the lambda write the result, since a captured local must be
        // effectively final; -1 shows whether the listener never ran.
        int[] clicked = {-1};
        // The listener takes only the row position, so this is the list's own callback, not
        // AdapterView's four-argument one.
        list.setOnItemClickListener(position -> clicked[0] = position);
        list.getChildAt(2).performClick();
        assertEquals(2, clicked[0]);
        assertEquals("transports", ((FlightAssistantSteps.Step) adapter.getItem(clicked[0])).mapId);

        // The row is kept so that, after the data-set change, the test can prove row views are
        // reused in place rather than inflated again.
        View firstRow = list.getChildAt(0);
        adapter.notifyDataSetChanged();
        assertEquals(3, list.getChildCount());
        assertSame(firstRow, list.getChildAt(0));

        // A null adapter is expected to clear every row rather than fail.
        list.setAdapter(null);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void pagerBulletsTakeTheirLookFromLayoutAttributes() {
        // Sizes are given in px so the layout params equal the asserted integers with no density
        // scaling.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.bulletWidth, "12px")
                .addAttribute(R.attr.bulletHeight, "8px")
                .addAttribute(R.attr.bulletSpacing, "4px")
                .addAttribute(R.attr.bulletColorOn, "#ffffffff")
                .addAttribute(R.attr.bulletColorOff, "#ff808080")
                .build();
        AkPagerBullets bullets = new AkPagerBullets(context, attrs);
        ViewPager pager = new ViewPager(context);
        // Only the page count matters to the bullets; three pages should give three bullets.
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 3; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
        });
        // The adapter is set before this call, and the bullet count is checked right after it.
        bullets.setViewPager(pager);

        assertEquals(3, bullets.getChildCount());
        LinearLayout.LayoutParams first = (LinearLayout.LayoutParams) bullets.getChildAt(0).getLayoutParams();
        assertEquals(12, first.width);
        assertEquals(8, first.height);
        // The spacing goes on each bullet's right margin, but the last bullet (index 2) gets none,
        // so no gap follows the row.
        assertEquals(4, first.rightMargin);
        assertEquals(0, ((LinearLayout.LayoutParams) bullets.getChildAt(2).getLayoutParams()).rightMargin);
        // Page 0 is current at first, so bullet 0 has the on colour and bullet 2 the off colour.
        assertEquals(0xffffffff, ((ColorDrawable) bullets.getChildAt(0).getBackground()).getColor());
        assertEquals(0xff808080, ((ColorDrawable) bullets.getChildAt(2).getBackground()).getColor());

        // Selecting page 2 is expected to swap the colours: bullet 0 turns off, bullet 2 turns on.
        pager.setCurrentItem(2);
        assertEquals(0xff808080, ((ColorDrawable) bullets.getChildAt(0).getBackground()).getColor());
        assertEquals(0xffffffff, ((ColorDrawable) bullets.getChildAt(2).getBackground()).getColor());
    }

    @Test
    public void swipeUpCardTakesItsTabFromLayoutAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.tabSize, "48px").build();
        AkSwipeUpContent card = new AkSwipeUpContent(context, attrs);
        // The card starts scrolled by minus the screen height, which keeps its content a full
        // screen below its own top until it is shown.
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        assertEquals(48, card.getPaddingTop());
        assertEquals(-screenHeight, card.getScrollY());

        // The test expects show(false) to take effect at once: scrollY becomes 48, the tab size,
        // and isOpen turns true.
        card.show(false);
        assertEquals(48, card.getScrollY());
        assertTrue(card.isOpen());
    }

    @Test
    public void swipeUpCardTabClickComesOnlyFromTheTab() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.tabSize, "48px").build();
        AkSwipeUpContent card = new AkSwipeUpContent(context, attrs);
        int[] clicks = {0};
        card.setOnTabClickListener(() -> clicks[0]++);
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        // Closed, the scroll is -screenHeight, so the touch at screenHeight + 10 lands 10 px into
        // the 48 px tab and counts as one tab click.
        tap(card, 10, screenHeight + 10);
        assertEquals(1, clicks[0]);
        card.show(false);
        // Open, the scroll is +48, so a touch at y 100 lands at 148 in the content, past the 48 px
        // tab, and the count must stay at 1.
        tap(card, 10, 100);
        assertEquals(1, clicks[0]);
    }

    @Test
    public void slidingMenuFollowsTheNewDragNotTheLastOne() {
        AkSlidingContent content = new AkSlidingContent(context, Robolectric.buildAttributeSet().build());
        TweenManager tweens = new TweenManager();
        // Release animations run through this manager, so the test calls update itself; one update
        // of 1 is expected to bring the menu to rest.
        content.setTweenManager(tweens);
        // Right, then back left: the menu closes.
        drag(content, 5, 40, 300, 250);
        // The drag runs 5, 40, 300, then back to 250 and lifts there.
        tweens.update(1f);
        assertFalse(content.isOpen());

        // A short drag to the right from the left edge opens it.
        drag(content, 5, 40);
        // The menu opens after this second drag, so the open-or-close choice is expected to come
        // from this drag's own rightward move, not from the leftward end of the drag before it.
        tweens.update(1f);
        assertTrue(content.isOpen());
    }

    @Test
    public void slidingMenuTellsEachOpeningStart() {
        AkSlidingContent content = new AkSlidingContent(context, Robolectric.buildAttributeSet().build());
        int[] starts = {0};
        content.setOnMenuListener(new AkSlidingContent.OnMenuListener() {
            @Override public void onMenuStartsOpening() { starts[0]++; }
            @Override public void onMenuFinishesClosing() { }
        });
        // Open, close, open with no animation must report two starts, so the listener fires again
        // on each new opening after a close.
        content.openMenu(false);
        content.closeMenu(false);
        content.openMenu(false);
        assertEquals(2, starts[0]);
    }

    private static MotionEvent touch(int action, float x, float y) {
        // Down time and event time are both 0 and meta state is 0; only the action and position
        // vary.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    /**
     * A tap is a down followed by an up at the same point, with no move between them.
     */
    private static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
    }

    /**
     * Needs at least one x, since xs[0] is read first; y stays at 100 so each drag is horizontal,
     * and with a single x the gesture is a down and an up with no moves.
     */
    private static void drag(View view, float... xs) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, xs[0], 100));
        for (int i = 1; i < xs.length; i++) {
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, xs[i], 100));
        }
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, xs[xs.length - 1], 100));
    }
}
