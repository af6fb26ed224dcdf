package unnamed;

import android.content.Context;
import android.view.View;

import com.solbetor.mobile.common.entities.responses.v3.WsMember;

/** What the older screens' toolbars ask of their host (written from ProfileLoggedInToolbarView and its host; and WinLoggedInToolbarView). */
public interface ToolbarDelegate {
    View createToolbarView(int resId);

    void replaceToolbar(View toolbarLayout);

    void openSettings();

    void openMemberEditor(WsMember member);

    void onBackPressedCompat();

    /** The screen the toolbar's taps are tracked for. */
    ActivityContext getAnalyticsScreen();

    /** The context the toolbar's views and the screens it opens use. */
    Context initAppBar();
}
