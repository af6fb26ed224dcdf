/*
 * A ViewPager whose height follows the tallest page it has measured so far, not the height it is
 * given. Selecting a page requests a new layout so the measure step runs again for the new current
 * item.
 */
package gbis.gbandroid.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class WrapContentViewPager extends ViewPager {
    private int maxHeight;

    public WrapContentViewPager(Context context) {
        super(context);
        registerPageListener();
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerPageListener();
    }

    private void registerPageListener() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = getChildAt(getCurrentItem());
        if (child != null) {
            // The child is measured with unlimited height so it reports its full content height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = child.getMeasuredHeight();
            // maxHeight only grows. For example, pages of 300 and then 200 pixels keep the pager
            // at 300.
            if (height > maxHeight) {
                maxHeight = height;
            }
            // The pager is measured at exactly the largest height. When there is no child, the
            // original height spec is passed on unchanged.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
