/*
 * ViewPager whose height follows the tallest page seen so far. Each page selection requests a
 * layout. onMeasure then measures the current child with unbounded height and fixes the pager at
 * the largest height recorded.
 */
package com.solbetor.mobile.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Viewpager that dynamically resizes according to the current page. Calculates dynamic size every time the page is changed
 */
public class WrapContentViewPager extends ViewPager {

    /**
     * the max height that the viewpager has been
     */
    protected int maxHeight;

    public WrapContentViewPager(Context context) {
        super(context);
        init();
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When there is no child at that index, the incoming height spec is passed through
        // unchanged.
        View view = getChildAt(getCurrentItem());
        if (view != null) {
            // UNSPECIFIED lets the child report its full content height instead of being limited
            // by the pager's own spec.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = view.getMeasuredHeight();
            // maxHeight only grows: pages of 300 and then 200 pixels keep the pager at 300.
            if (height > maxHeight) {
                maxHeight = height;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
