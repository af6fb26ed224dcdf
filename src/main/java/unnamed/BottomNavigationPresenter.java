package unnamed;

import android.support.design.widget.AppBarLayout;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

import gbis.gbandroid.R;

/**
 * the older main screen's bottom bar (AHBottomNavigation): its tabs Home, Find gas, Win and Profile; a tab picked
 * goes to its screen through the presenter, and the bar follows the screen on top. The app bar shows again with each
 * tab. The tab picked is kept over a restart.
 */
public class BottomNavigationPresenter implements AHBottomNavigation.OnTabSelectedListener {
    private static final String KEY_TAB = "bottom_navigation_tab";
    private static final int[] TITLES = {R.string.tab_home, R.string.tab_find_gas, R.string.tab_win,
            R.string.tab_profile};
    private static final int[] ICONS = {R.drawable.tab_home, R.drawable.tab_find_gas, R.drawable.tab_win,
            R.drawable.tab_profile};

    private final AppBarLayout appBarLayout;
    private final MainPresenter presenter;
    private AHBottomNavigation bar;

    public BottomNavigationPresenter(AppBarLayout appBarLayout, MainPresenter presenter, MainHost host) {
        this.appBarLayout = appBarLayout;
        this.presenter = presenter;
        bar = host.getActivity().findViewById(R.id.bottomNavigationBar);
        for (int i = 0; i < TITLES.length; i++) {
            bar.addItem(new AHBottomNavigationItem(host.getActivity().getString(TITLES[i]), ICONS[i]));
        }
        bar.setCurrentItem(0, false);
        bar.setOnTabSelectedListener(this);
    }

    @Override
    public boolean onTabSelected(int position, boolean wasSelected) {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true);
        }
        if (!wasSelected || position == 0) {
            presenter.onTabSelected(position);
        }
        return true;
    }

    /** The bar shows the tab of the screen on top. */
    public void refreshTabs() {
        if (bar != null && bar.getCurrentItem() != presenter.getCurrentTab()) {
            bar.setCurrentItem(presenter.getCurrentTab(), false);
        }
    }

    public void saveState(android.os.Bundle outState) {
        if (bar != null) {
            outState.putInt(KEY_TAB, bar.getCurrentItem());
        }
    }

    public void restoreState(android.os.Bundle savedState) {
        if (bar != null) {
            bar.setCurrentItem(savedState.getInt(KEY_TAB, 0), false);
        }
    }

    public void destroy() {
        if (bar != null) {
            bar.removeOnTabSelectedListener();
        }
        bar = null;
    }
}
