/*
 * A horizontal tab strip kept in step with a ViewPager. setViewPager registers the bar as a page
 * listener and builds one StationEditTab for each adapter page, titled from the adapter's page
 * titles. A page change marks the tab at the same index as selected, and tapping a tab moves the
 * pager to that tab's index. Both directions rely on a tab's child index equalling its page
 * position.
 */
package gbis.gbandroid.ui.station.edit;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import gbis.gbandroid.R;

import unnamed.StationEditPagerAdapter;

public class StationEditTabBar extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;

    public StationEditTabBar(Context context) {
        this(context, null);
    }

    public StationEditTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAppearance();
    }

    private void initAppearance() {
        setOrientation(HORIZONTAL);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue_highways));
    }

    /**
     * The pager must already hold a StationEditPagerAdapter. Each call adds another page listener
     * and appends another full set of tabs.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);

        populateTabs();
    }

    public void populateTabs() {
        // getPageTitle must return a non-null value for every page, since toString is called on
        // it.
        StationEditPagerAdapter adapter = (StationEditPagerAdapter)viewPager.getAdapter();
        int statusTabCount = adapter.getCount();

        for (int i=0; i< statusTabCount; i++) {
            View statusTab = createTab(adapter.getPageTitle(i).toString());
            // Only a tab added while the bar is empty starts selected; with three pages, only
            // index 0 starts selected.
            statusTab.setSelected(getChildCount() == 0);
            statusTab.setOnClickListener(this);
            addView(statusTab);
        }
    }

    private View createTab(String title) {
        StationEditTab tab = new StationEditTab(getContext());
        tab.setTitle(title);

        return tab;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) {
        int childCount = getChildCount();
        for(int i=0; i<childCount; i++) {
            // A position beyond the last child leaves every tab unselected.
            boolean isSelected = i == position;
            View childTab = getChildAt(i);
            childTab.setSelected(isSelected);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onClick(View view) {
        // indexOfChild gives -1 for a view that is not a child of this bar, and such clicks are
        // ignored. A smooth scroll that changes the item then reaches onPageSelected, which
        // updates the tabs.
        int tabIndex = indexOfChild(view);
        if(tabIndex >= 0) {
            viewPager.setCurrentItem(tabIndex, true);
        }
    }
}
