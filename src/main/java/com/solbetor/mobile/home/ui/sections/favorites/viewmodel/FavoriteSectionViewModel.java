package com.solbetor.mobile.home.ui.sections.favorites.viewmodel;

import androidx.lifecycle.ViewModel;

/** The favourites section's state kept with its screen: shown, viewed, and its row in the feed. */
public class FavoriteSectionViewModel extends ViewModel {
    private boolean sectionShown;
    private boolean wasSectionViewed;
    private int row;

    public boolean isSectionShown() { return sectionShown; }
    public void setSectionShown(boolean sectionShown) { this.sectionShown = sectionShown; }
    public boolean wasSectionViewed() { return wasSectionViewed; }
    public void setWasSectionViewed(boolean wasSectionViewed) { this.wasSectionViewed = wasSectionViewed; }
    public int getRow() { return row; }
    public void setRow(int row) { this.row = row; }
}
