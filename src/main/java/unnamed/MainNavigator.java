package unnamed;

/**
 * old11: the older main screen as its tab controllers see it (BaseController.getMainNavigator): it shows one of its
 * bottom tabs and refreshes its tabs and toolbar (after a sign-in, say).
 */
public interface MainNavigator {
    void showTab(int position);

    void refresh();
}
