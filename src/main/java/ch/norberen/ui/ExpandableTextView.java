package ch.norberen.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Long text shown collapsed to a few lines, ending with an ellipsis; a tap expands it to its full
 * length and the next tap collapses it again. The collapsed line count is android:maxLines when
 * the layout sets it, else 4.
 */
public class ExpandableTextView extends TextView {

    private static final int DEFAULT_COLLAPSED_LINES = 4;

    private final int mCollapsedLines;
    private boolean mCollapsed = true;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int maxLines = getMaxLines();
        mCollapsedLines = (maxLines > 0 && maxLines < Integer.MAX_VALUE) ? maxLines : DEFAULT_COLLAPSED_LINES;

        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(mCollapsedLines);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCollapsed = !mCollapsed;
                setMaxLines(mCollapsed ? mCollapsedLines : Integer.MAX_VALUE);
            }
        });
    }
}
