package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.main.toolbar.StationListToolbarView;

/**
 * Follows the older main screen's stack of screens (a Conductor router): with each change of screen the bottom
 * bar shows the tab of the screen on top. Its helpers bring the stack's screens up to date: on resume the screen on
 * top, on refresh every screen that pulls its content again (a RefreshableView); a screen's title is its screen name.
 * It also puts the toolbar of the screen on top in the app bar (the station list's and its map's:
 * StationListToolbarView, with the search box; the screen's plain toolbar for the others) and is that toolbar's host.
 */
public class ToolbarController implements ControllerChangeHandler.ControllerChangeListener, SearchToolbarDelegate {
    private final Router router;
    private BottomNavigationPresenter bottomNavigation;
    private NotificationController notifications;
    private final List<ToolbarView> toolbars = new ArrayList<>();
    private View plainToolbar;

    public ToolbarController(Router router) {
        this.router = router;
    }

    public void bindBottomNavigation(BottomNavigationPresenter bottomNavigation) {
        this.bottomNavigation = bottomNavigation;
    }

    public void bindNotifications(NotificationController notifications) {
        this.notifications = notifications;
    }

    /** The bar follows the screen on top from the start. */
    public void init() {
        if (bottomNavigation != null) {
            bottomNavigation.refreshTabs();
        }
        if (toolbars.isEmpty() && router.getActivity() instanceof MainHost) {
            plainToolbar = findView(R.id.toolbar);
            toolbars.add(new StationListToolbarView(this));
            EventBus.getDefault().register(this);
            updateToolbar();
        }
    }

    /** The toolbars let go (they stop hearing searches) when the screen goes. */
    public void destroy() {
        for (ToolbarView toolbar : toolbars) {
            toolbar.onDestroy();
        }
        toolbars.clear();
        EventBus.getDefault().unregister(this);
    }

    /** The first toolbar that belongs to the screen on top shows, else the screen's plain one. */
    private void updateToolbar() {
        String screen = getCurrentScreenName();
        for (ToolbarView toolbar : toolbars) {
            if (toolbar.matchesScreen(screen)) {
                toolbar.configure(null, screen);
                return;
            }
        }
        if (plainToolbar != null && plainToolbar.getParent() != findView(R.id.appbarlayout)) {
            replaceToolbar((ViewGroup) plainToolbar);
        }
    }

    /** The name of the screen on top, null with none. */
    public String getCurrentScreenName() {
        int size = router.getBackstackSize();
        return size == 0 ? null : router.getBackstack().get(size - 1).tag();
    }

    @Override
    public void onChangeStarted(@Nullable Controller to, @Nullable Controller from, boolean isPush,
                                @NonNull ViewGroup container, @NonNull ControllerChangeHandler handler) {
    }

    @Override
    public void onChangeCompleted(@Nullable Controller to, @Nullable Controller from, boolean isPush,
                                  @NonNull ViewGroup container, @NonNull ControllerChangeHandler handler) {
        if (bottomNavigation != null) {
            bottomNavigation.refreshTabs();
        }
        updateToolbar();
    }

    private Controller topScreen() {
        int size = router.getBackstackSize();
        return size == 0 ? null : router.getBackstack().get(size - 1).controller();
    }

    private MainHost host() {
        return (MainHost) router.getActivity();
    }

    @Override
    public Activity getActivity() {
        return router.getActivity();
    }

    /** The screen on top when it is an analytics source, else the main screen. */
    @Override
    public ActivityContext getScreen() {
        Controller top = topScreen();
        return top instanceof ActivityContext ? (ActivityContext) top : (ActivityContext) router.getActivity();
    }

    @Override
    public View inflate(int layoutId) {
        return LayoutInflater.from(getActivity()).inflate(layoutId, (ViewGroup) findView(R.id.appbarlayout), false);
    }

    @Override
    public void replaceToolbar(ViewGroup toolbarLayout) {
        ViewGroup appBar = (ViewGroup) findView(R.id.appbarlayout);
        if (appBar != null) {
            appBar.removeAllViews();
            appBar.addView(toolbarLayout);
        }
    }

    @Override
    public View findView(int id) {
        return getActivity().findViewById(id);
    }

    @Override
    public void focusSearchField(EditText searchField) {
        host().hideKeyboard(searchField);
    }

    @Override
    public void toggleKeyboard(EditText searchField) {
        host().showKeyboard(searchField);
    }

    @Override
    public void setSearchOpen(boolean open) {
        if (open) {
            host().getToolbarPresenter().showSearch(true);
        } else {
            closeSearchBar();
        }
    }

    @Override
    public void closeSearchBar() {
        host().closeSearch();
    }

    /** The text reaches the search screen on top. */
    @Override
    public void onTextSearched(String text) {
        Controller top = topScreen();
        if (top instanceof SearchTextListener) {
            ((SearchTextListener) top).onSearchTextChanged(text);
        }
    }

    /** A search the search screen asked for: the favourites, the stations around the user, or a place's. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchRequest(SearchRequestEvent event) {
        MainPresenter presenter = host().getToolbarPresenter();
        if (event.getSearch().getMode() == gbis.gbandroid.entities.Search.Mode.FAVORITES) {
            presenter.showFavorites(true);
        } else if (event.getSearch().getMode() == gbis.gbandroid.entities.Search.Mode.NEARME) {
            presenter.launchSearch(null, 0);
        } else {
            presenter.search(event.getTerm(), true);
        }
    }

    /** The search is tracked (SearchEvent) and its stations listed. */
    @Override
    public void search(String text) {
        EventBus.getDefault().post(new SearchEvent(text));
        host().getToolbarPresenter().search(text, true);
    }

    @Override
    public void showMap() {
        host().getToolbarPresenter().showMap(true);
    }

    @Override
    public void showList() {
        host().getToolbarPresenter().showList();
    }

    /** The screen on top pulls its content again. */
    public static void resume(Router router) {
        int size = router.getBackstackSize();
        if (size > 0) {
            refresh(router.getBackstack().get(size - 1).controller());
        }
    }

    /** Every screen of the stack pulls its content again. */
    public static void refresh(Router router) {
        for (RouterTransaction transaction : router.getBackstack()) {
            refresh(transaction.controller());
        }
    }

    private static void refresh(Controller controller) {
        if (controller instanceof RefreshableView) {
            ((RefreshableView) controller).refresh();
        }
    }

    /** The title of a screen: its screen name (a controller that is an analytics source), else none. */
    public static String getTitle(Controller controller) {
        return controller instanceof ActivityContext ? ((ActivityContext) controller).getScreenName() : null;
    }
}
