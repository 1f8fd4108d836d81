package ch.norberen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that fades itself in with show() and out with hide(); once faded out it is
 * gone.
 */
public class AnimatingRelativeLayout extends RelativeLayout {

    private static final long DURATION_MS = 500;

    public AnimatingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
        setAlpha(0f);
        animate().alpha(1f).setDuration(DURATION_MS);
    }

    public void hide() {
        animate().alpha(0f).setDuration(DURATION_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        });
    }
}
