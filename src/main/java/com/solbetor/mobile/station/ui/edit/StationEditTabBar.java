/*
 * A horizontal bar of StationEditTab views kept in step with a ViewPager in both directions.
 * setViewPager registers the bar for page changes and builds one tab per adapter page. This
 * requires the pager's adapter to already be set and to be a TabPagerAdapter. Selecting a page
 * highlights the matching tab, and tapping a tab scrolls the pager to its page.
 */
package com.solbetor.mobile.station.ui.edit;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.R;
import unnamed.TabPagerAdapter;

public class StationEditTabBar extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;

    public StationEditTabBar(Context context) {
        this(context, null);
    }

    public StationEditTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue_primary));
    }

    public void setViewPager(final ViewPager pager) {
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        populateTabs();
    }

    private void populateTabs() {
        TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();
        int tabCount = adapter.getCount();

        for(int i = 0; i < tabCount; i++) {
            View tab = createTab(adapter.getPageTitle(i).toString());
            // Only the first tab added starts selected: with three pages, tabs 0, 1 and 2 start as
            // true, false and false, provided the bar had no children before.
            tab.setSelected(getChildCount() == 0);
            tab.setOnClickListener(this);
            addView(tab);
        }
    }

    private View createTab(String title) {
        StationEditTab tabView = new StationEditTab(getContext());
        tabView.setTitle(title);
        return tabView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        int tabCount = getChildCount();
        for(int i = 0; i < tabCount; i++) {
            boolean isSelected = (i == position);
            getChildAt(i).setSelected(isSelected);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onClick(View v) {
        // A tab's position in the bar equals its page index because tabs are added in adapter
        // order. A view that is not in the bar gives -1 and is ignored.
        int index = indexOfChild(v);
        if(index >= 0) {
            viewPager.setCurrentItem(index, true);
        }
    }
}
