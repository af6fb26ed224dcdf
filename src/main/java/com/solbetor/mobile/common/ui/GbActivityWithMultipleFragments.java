package com.solbetor.mobile.common.ui;

import com.solbetor.mobile.common.di.ServiceLocator;

/**
 * A base activity class to be extended by base view owner activities that could contain more than one fragments.
 */
public abstract class GbActivityWithMultipleFragments extends BaseActivity {

    private String screenName;

    private void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * The name is stored before reporting, so getScreenName returns null until the first call.
     */
    public void trackScreen(String screenName) {
        setScreenName(screenName);
        ServiceLocator.get().getAnalyticsDelegate().trackScreen(this, getScreenName());
    }

    @Override
    public String getScreenName() {
        return screenName;
    }
}
