package ch.norberen.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.util.LocaleUtils;

import ch.norberen.ui.ViewTweenAccessor;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Cubic;

/**
 * Basic fragment for all zoomable fragments.
 *
 */
public abstract class ZoomableFragment extends Fragment {

    /**
     * Listener interface.
     * */
    public interface ClickListener {
        void onClick();
    }

    /**
     * Null until setOnGlobalClickListener is called; clicks on the catcher are then ignored.
     */
    private ClickListener globalClickListener;

    private String fragmentId;
    private boolean zoomedOut = false;

    protected TweenManager tweenManager;

    protected FrameLayout globalCatcher;

    /**
     * @return id generated on fragment creation.
     */
    public String getFragmentId() {
        return this.fragmentId;
    }

    public boolean isZoomedOut() { return zoomedOut; }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered on every activity creation; the tweens below animate views through this
        // accessor.
        Tween.registerAccessor(View.class, new ViewTweenAccessor());

        // Full-size overlay added last, so it sits above the content and takes the clicks while
        // zoomed out. Its rules only apply when the root view is a RelativeLayout.
        globalCatcher = new FrameLayout(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        globalCatcher.setLayoutParams(layoutParams);
        globalCatcher.setVisibility(View.GONE);
        // The tag lets other views find the catcher without holding a reference to it.
        globalCatcher.setTag("follow_card_global_catcher");
        ((ViewGroup) getView()).addView(globalCatcher);
        globalCatcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (globalClickListener != null) {
                    globalClickListener.onClick();
                }
            }
        });

        // After the view is recreated the zoomed-out state is applied again, without animation.
        if (zoomedOut) {
            zoomOut();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A new 16-character stamp is made on every onCreate, so the id changes when the fragment
        // is recreated.
        this.fragmentId = LocaleUtils.createStamp(16);
    }

    public void setOnGlobalClickListener(ClickListener listener) {
        this.globalClickListener = listener;
    }

    public void setTweenManager(TweenManager tweenManager) {
        this.tweenManager = tweenManager;
    }

    /**
     * Make fragment Zoom In, with animation if animated.
     *
     * @param animated : if true then animate the zoom.
     */
    public void zoomIn(boolean animated) {
        // The catcher is hidden so that touches reach the content again.
        animateZoom(1f, animated);
        this.zoomedOut = false;

        if(globalCatcher != null) {
            globalCatcher.setVisibility(View.GONE);
        }
    }

    /**
     * Make fragment Zoom Out without animation.
     */
    public void zoomOut() {
        zoomOut(false);
    }

    /**
     * Scale the fragment view to the wanted scale, with animation if animated.
     *
     * @param wantedScale : target scale.
     * @param animated : if true then animate the scaling.
     */
    @SuppressLint("NewApi")
    private void animateZoom(float wantedScale, boolean animated) {

        View view = this.getView();
        if(view == null) return;

        // setScaleX and setScaleY need API 11, so older versions replace the content with a scaled
        // bitmap snapshot.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            applyThumbnailZoom(wantedScale);
        }
        else {
            // Both axes tween over 0.5 s; without a tween manager the scale is applied at once.
            if (animated && tweenManager != null) {
                Tween.to(getView(), ViewTweenAccessor.SCALE_X, 0.5f)
                        .target(wantedScale)
                        .ease(Cubic.OUT)
                        .start(tweenManager);
                Tween.to(getView(), ViewTweenAccessor.SCALE_Y, 0.5f)
                        .target(wantedScale)
                        .ease(Cubic.OUT)
                        .start(tweenManager);
            }
            else {
                view.setScaleX(wantedScale);
                view.setScaleY(wantedScale);
            }
        }
    }

    /**
     * Make fragment Zoom Out, with animation if animated.
     *
     * @param animated : if true then Zoom Out the fragment with animation.
     */
    public void zoomOut(boolean animated) {
        // Half size; the catcher becomes visible so a click anywhere on the card goes to
        // globalClickListener instead of the content.
        animateZoom(0.5f, animated);
        this.zoomedOut = true;

        if(globalCatcher != null) {
            globalCatcher.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Replace the view content by a snapshot thumbnail scaled by {@code scaleFactor},
     * or restore the content when the factor is 1.
     *
     *
     * @param scaleFactor : factor to scale view with.
     */
    private void applyThumbnailZoom(float scaleFactor){
        // The root's first child must be a ViewGroup whose first child is the real content.
        ViewGroup flightCardRootview = (ViewGroup)getView();
        ViewGroup snapshotContainer = (ViewGroup)flightCardRootview.getChildAt(0);

        // Remove existing thumbnail view if exists
        View existingThumbnailView = snapshotContainer.findViewWithTag("follow_card_view_thumbnail");
        // An old thumbnail is removed first so repeated zoom-outs never stack snapshots.
        if(existingThumbnailView != null) {
            snapshotContainer.removeViewInLayout(existingThumbnailView);
        }

        /* Get actual content view and show it */
        View contentView = snapshotContainer.getChildAt(0);
        // The content is made visible before the snapshot so that draw captures it.
        contentView.setVisibility(View.VISIBLE);

        // A factor of 1 ends here, with the content restored at full size.
        if (scaleFactor == 1f)
        {
            return;
        }

        // A view that has not been measured yet gets no snapshot, so the content stays visible
        // unscaled.
        if (flightCardRootview.getMeasuredWidth() > 0)
        {
            int imageWidth = flightCardRootview.getMeasuredWidth();
            int imageHeight = flightCardRootview.getMeasuredHeight();

            Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight,Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            flightCardRootview.draw(canvas);
            contentView.setVisibility(View.GONE);

            ImageView snapShotImgView = new ImageView(getActivity());
            snapShotImgView.setTag("follow_card_view_thumbnail"); // remove from snapshotContainer when needed
            snapShotImgView.setImageBitmap(bitmap);

            // For example, 720x1280 at 0.5 gives a 360x640 thumbnail, centred in its parent.
            int scaledWidth = Math.round(imageWidth * scaleFactor);
            int scaledHeight = Math.round(imageHeight * scaleFactor);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scaledWidth, scaledHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            snapShotImgView.setLayoutParams(params);

            // Added after the content, so the content stays at child index 0 for later calls.
            snapshotContainer.addView(snapShotImgView);
        }
    }
}
