package com.solbetor.mobile.win.achievements.details;

import android.content.Intent;
import android.os.Bundle;

/**
 * The achievement details pager: the grid's achievements, starting on the one tapped; on leaving, the grid is told which
 * achievement shows (its position among the achievements and its row in the grid) and where it started.
 */
public class AchievementsDetailsPresenter {
    private final AchievementsDetailsView view;
    private AchievementsDetailsInfo info;
    private int originPosition;
    private int currentPosition;
    private boolean entering = true;

    public AchievementsDetailsPresenter(AchievementsDetailsView view) {
        this.view = view;
    }

    public void loadArguments(Bundle extras) {
        info = extras.getParcelable("achievements_details_info");
        originPosition = extras.getInt("selected_position", 0);
        currentPosition = originPosition;
    }

    public void initialize() {
        view.showAchievements(info.getAchievements(), info.getTransitionNames(), currentPosition);
    }

    /** True until the screen leaves (the shared image then maps to the page shown). */
    public boolean isEntering() {
        return entering;
    }

    public void onPageSelected(int position) {
        currentPosition = position;
    }

    public void onFinishAfterTransition() {
        entering = false;
        Intent result = new Intent();
        result.putExtra("achievement_details_current_position_in_row_model_list", info.getRowPositions().get(currentPosition));
        result.putExtra("achievement_details_origin_position", originPosition);
        result.putExtra("achievement_details_current_position", currentPosition);
        view.returnResult(result);
    }

    public void saveInstanceState(Bundle outState) {
        outState.putInt("achievement_details_current_position", currentPosition);
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
        currentPosition = savedInstanceState.getInt("achievement_details_current_position", currentPosition);
    }
}
