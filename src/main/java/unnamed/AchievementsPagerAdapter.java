/*
 * Supplies the details pager with one AchievementsDetailsFragment per achievement, pairing
 * achievement i with transition name i. It also remembers the fragment the pager last made
 * primary, so the screen can reach the page on view.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import gbis.gbandroid.queries.v3.AchievementsQuery;
import gbis.gbandroid.ui.win.achievements.AchievementsDetailsFragment;

import java.util.List;

/** The achievement details pager's pages, one fragment per achievement under its transition name. */
public class AchievementsPagerAdapter extends FragmentStatePagerAdapter {
    private final List<AchievementsQuery.Achievement> achievements;
    /**
     * This list is read by the same index as achievements, so it must have at least as many
     * entries, or getItem throws.
     */
    private final List<String> transitionNames;
    private AchievementsDetailsFragment currentFragment;

    public AchievementsPagerAdapter(FragmentManager fragmentManager, List<AchievementsQuery.Achievement> achievements,
                                    List<String> transitionNames) {
        super(fragmentManager);
        this.achievements = achievements;
        this.transitionNames = transitionNames;
    }

    @Override
    public Fragment getItem(int position) {
        return AchievementsDetailsFragment.newInstance(achievements.get(position), transitionNames.get(position));
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager asks for no items.
        return achievements == null ? 0 : achievements.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // This is updated each time the pager sets a primary page, and stays null until the first
        // call.
        currentFragment = (AchievementsDetailsFragment) object;
    }

    /** The page shown now (its header image is the shared element). */
    public AchievementsDetailsFragment getCurrentFragment() {
        return currentFragment;
    }
}
