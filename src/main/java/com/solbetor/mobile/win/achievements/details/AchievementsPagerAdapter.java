/*
 * Serves the details pager's pages from two parallel lists; the achievement and transition name at
 * the same index make one page. Pages are built fresh through newInstance and kept as saved state
 * when off screen. Only the current page is resumed. The page the pager last made primary is
 * remembered so its header image can serve as the shared element.
 */
package com.solbetor.mobile.win.achievements.details;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solbetor.mobile.common.entities.Achievement;

import java.util.List;

/** The achievement details pager's pages, one fragment per achievement under its transition name. */
public class AchievementsPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Achievement> achievements;
    private final List<String> transitionNames;
    private AchievementsDetailsFragment currentFragment;

    public AchievementsPagerAdapter(FragmentManager fragmentManager, List<Achievement> achievements, List<String> transitionNames) {
        // Only the current page reaches RESUMED; the other pages stop at STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.achievements = achievements;
        this.transitionNames = transitionNames;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // transitionNames must be at least as long as achievements, or this throws for the extra
        // positions.
        return AchievementsDetailsFragment.newInstance(achievements.get(position), transitionNames.get(position));
    }

    @Override
    public int getCount() {
        // A null list gives a pager with no pages.
        return achievements == null ? 0 : achievements.size();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Updated each time the pager settles a page as primary. It is null before the first call.
        currentFragment = (AchievementsDetailsFragment) object;
    }

    /** The page shown now (its header image is the shared element). */
    public AchievementsDetailsFragment getCurrentFragment() {
        return currentFragment;
    }
}
