/*
 * Detects a deliberate two-finger hold and then fires the debug action inherited from
 * RFMAdForensicsTouchGesture. When a second finger lands, the event time is recorded. When one of
 * the two fingers lifts, the hold must have lasted more than 5000 ms, with the two fingers at
 * opposite outer fifths of the view width. setViewSize supplies that width, so the edge bands stay
 * empty until it is called.
 */
package com.syrodex.sdk.ui.mediator;

import android.view.MotionEvent;

public class RFMAdForensicsTwoFingerHoldGesture extends RFMAdForensicsTouchGesture {
    private String TAG = "RFMAdForensicsTwoFingerHoldGesture";
    private long holdStartTime = 0;
    private int viewHeight;
    private int viewWidth;

    @Override
    public boolean handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Three or more pointers reset the timer, so only an exact two-finger touch
                // records a start time.
                if (event.getPointerCount() == 2) {
                        holdStartTime = event.getEventTime();
                } else {
                        holdStartTime = 0;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // During POINTER_UP the count still includes the lifting finger, so a count of 2
                // means the two-finger hold is ending.
                if (event.getPointerCount() == 2) {
                        long currentTime = event.getEventTime();

                        float x1 = event.getX(0);
                        float x2 = event.getX(1);
                        // For example, a width of 1000 gives a 200 px band, so fingers at x 50 and
                        // 960 pass, while 50 and 700 do not.
                        float debounce = viewWidth * 0.2f;

                        boolean holdTimeOK = currentTime - holdStartTime > 5000;
                        boolean holdAreaOK = (x1 < debounce && x2 > viewWidth - debounce) || (x2 < debounce && x1 > viewWidth - debounce);
                        if (holdTimeOK && holdAreaOK) {
                            triggerDebug();
                            holdStartTime = 0;
                        }
                } else {
                        holdStartTime = 0;
                }
                break;
        }
        // Always returns false, so the touch is never consumed and the view still receives it.
        return false;
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }
}
