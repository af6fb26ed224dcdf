/*
 * Arranges children row by row in a grid of equal cells whose width and height come from the
 * view's attributes. onMeasure works out how many columns fit, the row count and an even
 * horizontal spacing, and stores them in fields. onLayout then reads those fields, so it relies on
 * a measure pass having run first.
 */
package gbis.gbandroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import gbis.gbandroid.StationRow;

/**
 * Lays out children in a grid of fixed-size cells, spreading the leftover
 * width evenly between the columns.
 */
public class SimpleGridLayout extends ViewGroup {

    private int columnCount;
    private int rowCount;
    private int cellWidth;
    private int cellHeight;
    private int horizontalSpacing;
    private int columnStride;

    @SuppressWarnings("UnusedDeclaration")
    public SimpleGridLayout(Context context) {
        this(context, null);
    }

    private void readAttributes(Context ctx, AttributeSet attrs, int defStyleAttr) {
        if (attrs == null)
            return;
        // Without attributes, cell width and height both stay 0. Missing entries in the styled
        // array also default to 0 pixels.
        TypedArray a = ctx.obtainStyledAttributes(attrs, StationRow.SimpleGridLayout, defStyleAttr, 0);
        cellWidth = a.getDimensionPixelSize(0, 0);
        cellHeight = a.getDimensionPixelSize(2, 0);
        a.recycle();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {

        return new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {

        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        View lastChild = null;
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                // Children fill the grid in row-major order at index i*columnCount+j. getChildAt
                // returns null past the last child, and the check after the inner loop ends the
                // outer loop too.
                lastChild = getChildAt(i * columnCount + j);
                if (lastChild == null) break;
                // Cells start right at the left padding, and each child spans the whole stride.
                // The spacing therefore sits to the right of each cell. With a stride of 130,
                // column 2 starts at padding + 260.
                int left = getPaddingLeft() + (columnStride * j);
                int right = left + columnStride;
                int top = getPaddingTop() + (cellHeight * i);
                int bottom = top + cellHeight;
                lastChild.layout(left, top, right, bottom);
            }
            if (lastChild == null) break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int totalWidth = width - getPaddingLeft() - getPaddingRight();

        // Example: 400 px of usable width and 120 px cells give floor(3.33) = 3 columns.
        columnCount = (int) Math.floor(totalWidth / Double.valueOf(cellWidth));
        // Rows follow from columnCount, each row holding columnCount children. For example, 4
        // children give ceil(4 / 3) = 2.
        rowCount = (int) Math.ceil(getChildCount() / Double.valueOf(Math.max(columnCount, 1)));
        // Leftover width is split into columnCount+1 gaps. In the example, (400 - 360) / 4 = 10,
        // giving a stride of 130, and 3 × 130 = 390 fits within 400.
        horizontalSpacing = (int) Math.round((totalWidth - (cellWidth * columnCount)) / Double.valueOf(columnCount + 1));
        columnStride = cellWidth + horizontalSpacing;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child is measured at exactly the stride width and the cell height, so it fills
            // its share of the spacing as well.
            int childWidthSpec = MeasureSpec.makeMeasureSpec(columnStride, MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
            child.measure(childWidthSpec, childHeightSpec);
        }
        // Height covers only the rows plus vertical padding. The width is taken straight from the
        // spec size, whatever the spec's mode.
        int height = getPaddingTop() + getPaddingBottom() + (rowCount * cellHeight);
        setMeasuredDimension(width, height);
    }

    public SimpleGridLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }
}
