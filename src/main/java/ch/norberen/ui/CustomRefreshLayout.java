/*
 * Header view for a CustomSwipeRefreshLayout: the constructor inflates the layout and builds two
 * arrow rotations before any state change arrives. onStateChange switches between an arrow with
 * text and a frame animation, and it sets the main text. The last refresh time is kept as JSON
 * under "pref_last_refresh" in the default SharedPreferences. setTimeLastRefresh writes it with
 * the data manager's Gson, getTimeLastRefresh reads it back, fetchData formats it, and updateData
 * shows it in the sub text.
 */
package ch.norberen.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.norberen.data.GvappDataManager;

import com.reginald.swiperefresh.CustomSwipeRefreshLayout;
import com.reginald.swiperefresh.CustomSwipeRefreshLayout.State;
import com.zapek.android.gvamobile.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * PullRefresh Layout, shows how to handle the PullRefresh UI state step by step.
 */
public class CustomRefreshLayout extends LinearLayout implements CustomSwipeRefreshLayout.CustomSwipeRefreshHeadLayout {

    private TextView mMainTextView;
    private TextView mSubTextView;
    private LinearLayout mContainer;
    private ImageView mImageView;
    private ImageView mRefreshAnimation;
    private Animation mRotateDownAnim;
    private Animation mRotateUpAnim;
    /**
     * Milliseconds for each half-turn of the arrow, used by both rotations.
     */
    private final int ROTATE_ANIM_DURATION = 180;

    public CustomRefreshLayout(Context context) {
        super(context);
        setWillNotDraw(false);
        setupLayout();
    }

    @Override
    public void onStateChange(CustomSwipeRefreshLayout.State preState, CustomSwipeRefreshLayout.State nowState) {
        // Visibility and text below are chosen from the previous state p; the new state n only
        // selects the arrow animations in the normal and ready cases.
        int p = preState.getRefreshState();
        int n = nowState.getRefreshState();
        // A repeated state needs no change, so a running animation is not restarted.
        if (p == n) {
            return;
        }

        if (p == State.STATE_COMPLETE)
        {
            mImageView.clearAnimation();
            mSubTextView.setVisibility(VISIBLE);
            mMainTextView.setVisibility(VISIBLE);
            mImageView.setVisibility(INVISIBLE);
            mRefreshAnimation.setVisibility(INVISIBLE);
        } else if (p == State.STATE_REFRESHING) {
            mImageView.clearAnimation();
            mImageView.setVisibility(GONE);
            mRefreshAnimation.setVisibility(VISIBLE);
            mSubTextView.setVisibility(GONE);
            mMainTextView.setVisibility(GONE);
            // Assumes the layout gives the gvappAnim view an AnimationDrawable; start() plays its
            // frames while the refresh runs.
            AnimationDrawable anim = (AnimationDrawable) mRefreshAnimation.getDrawable();
            anim.start();
        } else {
            mImageView.setVisibility(VISIBLE);
            mMainTextView.setVisibility(VISIBLE);
            mSubTextView.setVisibility(VISIBLE);
            mRefreshAnimation.setVisibility(INVISIBLE);
        }

        switch (p) {
            case State.STATE_NORMAL:
                // Pulled past the threshold from normal: the arrow turns from -180 to 0 degrees
                // and stays there because of fill-after.
                if (n == State.STATE_READY) {
                    mImageView.startAnimation(mRotateDownAnim);
                }

                // Jumping straight to refreshing hides the arrow, so any rotation on it is
                // dropped.
                if (n == State.STATE_REFRESHING) {
                    mImageView.clearAnimation();
                }

                mMainTextView.setText(R.string.csr_text_state_normal);
                break;
            case State.STATE_READY:
                // Leaving STATE_READY flips the arrow back with the up rotation. Clearing first drops
                // the earlier fill-after rotation before the new one starts.
                if (n != State.STATE_READY) {
                    mImageView.clearAnimation();
                    mImageView.startAnimation(mRotateUpAnim);
                    mMainTextView.setText(R.string.csr_text_state_ready);
                }
                break;
            case State.STATE_REFRESHING:
                mMainTextView.setText(R.string.csr_text_state_refresh);
                break;
            case State.STATE_COMPLETE:
                mMainTextView.setText(R.string.csr_text_state_complete);
                // Only reads the stored time for display; nothing here records a new refresh time.
                updateData();
                break;
            default:
                break;
        }
    }

    public String fetchData() {
        Date date = getTimeLastRefresh();
        if (date == null) {
            return null;
        }
        // Uses the default locale and time zone, giving a 19-character text such as year, month
        // and day joined by dashes, a space, then hours, minutes and seconds.
        String formatted = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        // Returns the localized label, one space, then the time; a null return makes updateData
        // hide the sub text.
        return getResources().getString(R.string.csr_text_last_refresh) + " " + formatted;
    }

    public Date getTimeLastRefresh() {
        Context context = getContext().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                context);
        // A missing key yields null, which flows up as null through fetchData.
        String lastSync = preferences.getString("pref_last_refresh", null);

        if (lastSync != null) {
            // Parsed with the same Gson instance that setTimeLastRefresh uses, so the JSON date
            // format on both sides matches.
            return GvappDataManager.getInstance().getCustomGson().fromJson(lastSync, Date.class);
        }

        return null;
    }

    public void updateData() {
        String date = fetchData();
        if (date != null) {
            mSubTextView.setVisibility(View.VISIBLE);
            mSubTextView.setText(date);
        } else {
            mSubTextView.setVisibility(View.GONE);
        }
    }

    public void setTimeLastRefresh(Date date) {
        Context context = getContext().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String lastSync = GvappDataManager.getInstance().getCustomGson().toJson(date);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getTimeLastRefresh already sees the new value.
        preferences.edit().putString("pref_last_refresh", lastSync).apply();
    }

    private Animation.AnimationListener animationListener;

    public void setupAnimation() {
        //Rotate animation up
        mRotateUpAnim = new RotateAnimation(0.0f, -180.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateUpAnim.setAnimationListener(animationListener);
        mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateUpAnim.setFillAfter(true);

        // Mirror of the up rotation, turning around the view's centre; fill-after on both keeps
        // the arrow at its final angle between states.
        mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateDownAnim.setFillAfter(true);
    }

    public void setupLayout() {
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no root, so the layout's own root params are ignored and the MATCH_PARENT
        // params given to addView apply.
        mContainer = (LinearLayout) inflater.inflate(R.layout.pulltrfresh_layout, null);

        addView(mContainer, layoutParams);
        setGravity(Gravity.CENTER);

        // These lookups find views inside the container added just above, so they must follow
        // addView.
        mImageView = findViewById(R.id.default_header_arrow);
        mMainTextView = findViewById(R.id.default_header_textview);
        mSubTextView = findViewById(R.id.default_header_time);

        mRefreshAnimation = findViewById(R.id.gvappAnim);

        // Must run after the lookups above; onStateChange relies on both the views and the
        // rotations being set.
        setupAnimation();
    }
}
