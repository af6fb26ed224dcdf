package com.solbetor.mobile.home.ui.sections.challenges;

import androidx.lifecycle.ViewModel;

/** The challenges section's state kept with its screen: viewed, and its row in the feed. */
public class ChallengesHomeSectionViewModel extends ViewModel {
    private boolean wasSectionViewed;
    private int row;

    public boolean wasSectionViewed() { return wasSectionViewed; }
    public void setWasSectionViewed(boolean wasSectionViewed) { this.wasSectionViewed = wasSectionViewed; }
    public int getRow() { return row; }
    public void setRow(int row) { this.row = row; }
}
