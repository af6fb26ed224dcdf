package unnamed;

import android.os.Bundle;

/** What the older main screen asks of a tab's toolbar (written from WinLoggedInToolbarView). */
public interface Toolbar {
    /** Whether this toolbar belongs to the screen of that name. */
    boolean isWinToolbar(String className);

    /** The host moved from one screen to another: the toolbar puts itself in the host's app bar. */
    void onToolbarChanged(String oldClassName, String newClassName);

    void saveState(Bundle bundle);

    void restoreState(Bundle bundle);

    /** The member's points balance; a negative number when it is not known. */
    void updatePointsBalance(int points);

    void onDestroy();
}
