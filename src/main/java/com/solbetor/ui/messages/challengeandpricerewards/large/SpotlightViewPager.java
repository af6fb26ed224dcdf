/*
 * A wrap-content pager whose height follows the tallest page measured so far, and which centers
 * its first page with equal side padding. While a page is scrolling, it tells its adapter how far
 * each of the two visible pages is from settled.
 */
package com.solbetor.ui.messages.challengeandpricerewards.large;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.solbetor.mobile.common.ui.views.WrapContentViewPager;

public class SpotlightViewPager extends WrapContentViewPager {

    private int firstChildWidth;

    public SpotlightViewPager(Context context) {
        super(context);
    }

    public SpotlightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the child at the current item's index; if there is none yet, measurement goes
        // straight to the superclass with the specs unchanged.
        View view = getChildAt(getCurrentItem());
        if (null != view) {
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childHeight = view.getMeasuredHeight();
            // maxHeight only grows, so the pager does not shrink when a shorter page comes into
            // view.
            if (childHeight > maxHeight) {
                maxHeight = childHeight;
            }

            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);

            // Padding is set once, from the first child measured with a nonzero width; e.g. a
            // pager width of 1080 and a child width of 900 give 90 px on each side.
            if (firstChildWidth == 0) {
                firstChildWidth = view.getMeasuredWidth();
                int paddingHorizontal = (getMeasuredWidth() - firstChildWidth) / 2;
                setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // The adapter must be a SpotlightPagerAdapter. E.g. position 2 with offset 0.25 gives page
        // 2 an offset of 0.25 and page 3 an offset of 0.75.
        SpotlightPagerAdapter adapter = (SpotlightPagerAdapter) getAdapter();
        adapter.setPageOffset(position, positionOffset);
        adapter.setPageOffset(position + 1, 1.0f - positionOffset);
    }
}
