package com.zenmero.android.reactnativetouchthroughview;

import android.content.Context;
import android.view.MotionEvent;

import com.facebook.react.views.view.ReactViewGroup;

/** An area touches pass through, to whatever lies beneath its wrapper. */
public class TouchThroughView extends ReactViewGroup {
    public TouchThroughView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
