/*
 * Reserves space under each row except the last and paints a filled rectangle there, so rows are
 * pushed apart by exactly the divider height. getItemOffsets and onDraw share one test,
 * hasDividerBelow, so the gap and the drawing always agree. The Builder holds defaults and passes
 * them to the private constructor.
 */
package ch.norberen.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a horizontal line of the given colour and height in px between the rows of a vertical
 * RecyclerView (none after the last row), inset by the left and right margins.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mSize;
    private final int mMarginLeft;
    private final int mMarginRight;

    private HorizontalDividerItemDecoration(Builder builder) {
        mPaint.setColor(builder.mColor);
        mSize = builder.mSize;
        mMarginLeft = builder.mMarginLeft;
        mMarginRight = builder.mMarginRight;
    }

    /**
     * With 5 items, positions 0 to 3 get a divider and position 4 does not; a child with
     * NO_POSITION, such as one being removed, gets none.
     */
    private boolean hasDividerBelow(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        // A missing adapter counts as zero items, so no row gets a divider.
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return position != RecyclerView.NO_POSITION && position < count - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDividerBelow(view, parent)) {
            // Only the bottom edge grows, by mSize px, which is where onDraw paints.
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The line spans the list's inner width minus the margins: width 400, padding 0 and
        // margins 16 each give x from 16 to 384.
        int left = parent.getPaddingLeft() + mMarginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - mMarginRight;

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDividerBelow(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding translationY makes the line follow a row while an item animation moves it.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + mSize, mPaint);
        }
    }

    public static class Builder {

        private int mColor = Color.BLACK;
        /**
         * Defaults are a 1 px black line with no inset.
         */
        private int mSize = 1;
        private int mMarginLeft = 0;
        private int mMarginRight = 0;

        public Builder(Context context) {
        }

        public Builder color(int color) {
            mColor = color;
            return this;
        }

        public Builder size(int size) {
            mSize = size;
            return this;
        }

        public Builder margin(int left, int right) {
            mMarginLeft = left;
            mMarginRight = right;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
