/*
 * Exposes TouchThroughWrapperView to React Native as a view group and pairs each view's lifecycle:
 * initialize runs right after construction, and cleanup runs when React drops that instance.
 */
package com.zenmero.android.reactnativetouchthroughview;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

public class TouchThroughWrapperManager extends ViewGroupManager<TouchThroughWrapperView> {
    public static final String REACT_CLASS = "R2RTouchThroughWrapper";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public TouchThroughWrapperView createViewInstance(ThemedReactContext context) {
        TouchThroughWrapperView view = new TouchThroughWrapperView(context);
        view.initialize();
        return view;
    }

    @Override
    public void onDropViewInstance(TouchThroughWrapperView view) {
        // Balances the initialize call made in createViewInstance for this same view.
        view.cleanup();
    }
}
