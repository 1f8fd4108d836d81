/*
 * Measures each visible child as an exact square cell one third of the inner width and lays them
 * out left to right, top to bottom. onMeasure computes the cell from the incoming width spec,
 * while onLayout recomputes it from the measured width, which is that same width, so both agree.
 * Gone children get no cell and are skipped by both passes.
 */
package ch.norberen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out its children in rows of three equal square cells, filling the width; the height is
 * the number of rows times the cell size. Children need no layout params of their own.
 */
public class RectangleGridLayout extends ViewGroup {

    private static final int COLUMNS = 3;

    public RectangleGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Depends on getMeasuredWidth, so it is only valid after onMeasure.
     */
    private int cellSize() {
        return (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division: width 301 with no padding gives cells of 100, leaving 1 px unused at
        // the right.
        int cell = (width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);

        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(cellSpec, cellSpec);
                count++;
            }
        }

        // Rounds up, so 7 visible children take 3 rows and 0 children give a height of just the
        // padding.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        setMeasuredDimension(width, rows * cell + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize();
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // index counts only visible children, so a gone child leaves no hole and later
            // children move up.
            if (child.getVisibility() == GONE) {
                continue;
            }
            // index 4 lands in column 1, row 1, at x = paddingLeft + cell and y = paddingTop +
            // cell.
            int left = getPaddingLeft() + (index % COLUMNS) * cell;
            int top = getPaddingTop() + (index / COLUMNS) * cell;
            child.layout(left, top, left + cell, top + cell);
            index++;
        }
    }
}
