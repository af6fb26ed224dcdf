package com.solbetor.mobile.win.achievements.details;

import android.content.Intent;

import com.solbetor.mobile.common.entities.Achievement;

import java.util.List;

/** The achievement details pager, as AchievementsDetailsPresenter drives it. */
public interface AchievementsDetailsView {
    void showAchievements(List<Achievement> achievements, List<String> transitionNames, int currentPosition);

    /** The achievement shown when leaving, for the grid to scroll to and map its shared image. */
    void returnResult(Intent intent);
}
