package ch.norberen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * A list that does not scroll by itself, for use inside a ScrollView: every row of the adapter is
 * a child, added as soon as setAdapter is called. Rows are not recycled; refresh() binds them
 * again.
 */
public class NonScrollListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private Adapter mAdapter;
    private OnItemClickListener mOnItemClickListener;

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * A null adapter empties the list.
     */
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Asks the adapter for each row again, handing it the row shown at that position, and drops
     * rows past the adapter's count.
     */
    public void refresh() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();

        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }

        for (int i = 0; i < count; i++) {
            View oldRow = i < getChildCount() ? getChildAt(i) : null;
            View row = mAdapter.getView(i, oldRow, this);

            if (row != oldRow) {
                if (oldRow != null) {
                    removeViewAt(i);
                }
                addView(row, i);
            }

            final int position = i;
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }
}
