/*
 * Scrolling-content behavior for layouts with an AppBarLayout. It also makes CoordinatorLayout
 * treat any FloatingActionButton as a dependency of the scrolling child, and hides those buttons
 * while the content scrolls down and shows them while it scrolls up. layoutDependsOn is what puts
 * the button into getDependencies(child), which onNestedScroll then walks. onStartNestedScroll
 * accepts vertical nested scrolls, so onNestedScroll is called for them. The (Context,
 * AttributeSet) constructor is the signature CoordinatorLayout uses when it builds a behavior
 * named in XML.
 */
package com.solbetor.mobile.common.ui.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class FABAwareScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {

    public FABAwareScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Override this method for connecting the layout with the dependent FAB view
     * @return true if it depends, false otherwise
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child,
                                   View dependency) {
        // Claiming the FAB also makes the coordinator lay it out before this child. Any other view
        // falls back to the AppBarLayout dependency check.
        return (dependency instanceof FloatingActionButton)
                ? true
                : super.layoutDependsOn(parent, child, dependency);
    }

    /**
     * Override this method for hiding the FAB when scrolling down
     * and showing it when scrolling up.
     */
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout,
                               View child, View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, int type) {
        // Calling super first keeps the normal app bar scrolling.
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, type);
        // A positive dyConsumed means the content moved toward its end. For example, 24 hides the
        // buttons and -24 shows them, while 0 leaves them as they are.
        if (dyConsumed > 0) {
            // The dependency list can also hold the AppBarLayout, and the instanceof check skips
            // it.
            List<View> dependencies = coordinatorLayout.getDependencies(child);
            for (View view : dependencies) {
                if (view instanceof FloatingActionButton) {
                    FloatingActionButton fab = (FloatingActionButton) view;
                    ((FloatingActionButton) fab).hide();
                }
            }
        } else if (dyConsumed < 0) {
            List<View> dependencies = coordinatorLayout.getDependencies(child);
            for (View view : dependencies) {
                if (view instanceof FloatingActionButton) {
                    FloatingActionButton fab = (FloatingActionButton) view;
                    ((FloatingActionButton) fab).show();
                }
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, View child,
                                       View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Only a mask equal to the vertical axis is accepted here. A mask that combines horizontal
        // and vertical is not equal to it and is left to super.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL
                || super.onStartNestedScroll(parent, child, directTargetChild, target,
                nestedScrollAxes, type);
    }
}
