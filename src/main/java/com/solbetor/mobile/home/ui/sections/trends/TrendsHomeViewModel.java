package com.solbetor.mobile.home.ui.sections.trends;

import androidx.lifecycle.ViewModel;

/** The trends section's state kept with its screen: switched off, viewed, and its row in the feed. */
public class TrendsHomeViewModel extends ViewModel {
    public boolean isDisabled;
    public boolean wasSectionViewed;
    public int row;
}
