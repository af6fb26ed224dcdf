package unnamed;

import android.view.View;

import com.solbetor.mobile.common.entities.responses.v3.WsMember;

/** old10: what the older screens' toolbars ask of their host (written from ProfileLoggedInToolbarView and its host). */
public interface ToolbarDelegate {
    View createToolbarView(int resId);

    void replaceToolbar(View toolbarLayout);

    void openSettings();

    void openMemberEditor(WsMember member);

    void onBackPressedCompat();
}
