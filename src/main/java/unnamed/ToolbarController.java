package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

/**
 * old17: follows the older main screen's stack of screens (a Conductor router): with each change of screen the bottom
 * bar shows the tab of the screen on top. Its helpers bring the stack's screens up to date: on resume the screen on
 * top, on refresh every screen that pulls its content again (a RefreshableView); a screen's title is its screen name.
 */
public class ToolbarController implements ControllerChangeHandler.ControllerChangeListener {
    private final Router router;
    private BottomNavigationPresenter bottomNavigation;
    private NotificationController notifications;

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
