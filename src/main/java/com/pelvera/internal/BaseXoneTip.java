/*
 * Records a tip's shown, hidden and dismissed-by-user events by queueing calls to XoneService on
 * its service thread. The constructor accepts only LocationContextImpl, because the shown and
 * dismissed records cast the stored context to it.
 */
package com.pelvera.internal;

import com.pelvera.LocationContext;

/**
 * The guts of how a tip is recorded
 */

public abstract class BaseXoneTip {
    public LocationContext mLocationContext;
    
    public BaseXoneTip(LocationContext context) {
        if (!(context instanceof LocationContextImpl))
            throw new IllegalArgumentException("Incorrect implementation for LocationContext");
        mLocationContext = context;
    }
    
    public void recordShown() {
        // Each record runs later on the service thread, so the caller does not wait for it.
        XoneService.runOnServiceThread(new Runnable() {
            @Override
            public void run() {
                XoneService.getInstance().stockTipShown((LocationContextImpl)mLocationContext);
            }
        });
    }
    
    public void recordHidden() {
        XoneService.runOnServiceThread(new Runnable() {
            @Override
            public void run() {
                // Hiding reports no context, unlike the other two records.
                XoneService.getInstance().stockTipHidden();
            }
        });
    }
    
    public void recordDismissedByUser() {
        XoneService.runOnServiceThread(new Runnable() {
            @Override
            public void run() {
                XoneService.getInstance().stockTipDismissedByUser((LocationContextImpl)mLocationContext);
            }
        });
    }
}
