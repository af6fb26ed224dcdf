package gbis.gbandroid.views.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays visible children out in a grid of equal cells. It picks the column count whose horizontal
 * and vertical gaps are closest to each other.
 */
public class DashboardLayout extends ViewGroup {

	private int maxChildWidth = 0;
	private int maxChildHeight = 0;

	public DashboardLayout(Context context) {
		super(context, null);
	}

	public DashboardLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DashboardLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Reset on every pass because onLayout treats these maxima as the size of every cell.
		maxChildWidth = 0;
		maxChildHeight = 0;

		// find out how big everyone wants to be
		int childWidthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);  
		int childHeightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);

		// Measure each visible child and keep track of the maximum.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(childWidthSpec, childHeightSpec);
				maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
				maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
			}
		}
		// Own size is the largest child, limited by the parent's spec. onLayout still spreads
		// children over the full bounds it is given.
		setMeasuredDimension(resolveSize(maxChildWidth, widthMeasureSpec), resolveSize(maxChildHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int width = r - l;
		final int height = b - t;
		final int count = getChildCount();

		// smallest spacing penalty found so far
		int bestLength = Integer.MAX_VALUE;
		int bestColumns = 0;
		int bestRows = 0;
		int bestSpacingX = 0;
		int bestSpacingY = 0;

		int usableCount = 0;
		for (int i = 0; i < count; i++) { 
			if (getChildAt(i).getVisibility() != GONE) {
				++usableCount;
			}
		}
		if (usableCount == 0) {
			return;
		}

		// Try increasing numbers of columns and stop as soon as the
		// difference between horizontal and vertical spacing no longer
		// improves. The actual width and height of the children is assumed
		// constant when we vary columns, so simply divide the overall
		// width/height by the number of columns/rows.
		int columns = 1;
		while (true) {
			// Ceiling division: 7 children in 3 columns need 3 rows.
			final int rows = ((usableCount - 1) / columns) + 1;

			int spacingX = (width - (maxChildWidth * columns)) / (columns + 1);
			int spacingY = (height - (maxChildHeight * rows)) / (rows + 1);

			int spacingPenalty = Math.abs(spacingY - spacingX);
			// Grids with empty cells are penalised tenfold, so a full grid wins at similar
			// spacing.
			if (rows * columns != usableCount) {
				// To make it easier to compare different numbers of rows and
				// columns, we want to scale this.
				spacingPenalty *= 10;
			}

			// Stops at the first column count that does not improve on the previous one.
			if (spacingPenalty < bestLength) {
				bestLength = spacingPenalty;
				bestColumns = columns;
				bestRows = rows;
				bestSpacingX = spacingX;
				bestSpacingY = spacingY;
			} else {
				// no improvement: keep the previous column count
				break;
			}

			// With a single row every child already fits, and more columns would only add empty
			// cells.
			if (rows == 1) { // short-circuit exit when rows==1 but columns <
								// usableCount
				break;
			} else {
				columns++;
			}
		}

		// clamp spacing, since if the numbers of rows and columns don't divide
		// evenly, the above code might come up with negative spacing.
		bestSpacingX = Math.max(0, bestSpacingX);
		bestSpacingY = Math.max(0, bestSpacingY);

		columns = bestColumns;

		// space left over after the gaps is shared equally by the cells
		int emptySpaceX = width - (columns + 1) * bestSpacingX;
		int childWidth = emptySpaceX / columns; 

		int emptySpaceY = height - (bestRows + 1) * bestSpacingY;
		int childHeight = emptySpaceY / bestRows;

		int index = 0;
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				int row, column;
				row = index / columns;
				column = index % columns;

				int left = ((column + 1) * bestSpacingX) + column * childWidth;
				int top = ((row + 1) * bestSpacingY) + row * childHeight;
				int right = left + childWidth;
				int bottom = top + childHeight;

				// Integer division can leave a few pixels over. With no gap, the last column
				// stretches to the right edge to cover them.
				if (bestSpacingX == 0 && column == (columns - 1)) {
					// if the spacing to fill width is 0, then force the far
					// right item to fill remaining width
					right = width; 
				}
				if (bestSpacingY == 0 && row == (bestRows - 1)) {
					// same as above
					bottom = height; 
				}
				child.layout(left, top, right, bottom);

				++index;
			}
		}
	}

}
