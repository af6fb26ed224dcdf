package unnamed;

import android.os.Bundle;
import android.view.View;

import com.solbetor.mobile.common.entities.responses.v3.WsMember;

/**
 * A toolbar of the older screens' host (written from its subclasses): it belongs to the screens it matches and
 * puts itself in the host's app bar when one of them is shown.
 */
public abstract class ToolbarView implements ToolbarListener {
    /** The view this toolbar posts its delayed work on (the search toolbar's: its host's window). */
    protected View rootView;

    /** Shows this toolbar when it matches the screen now shown (its title is the screen's own: this toolbar has none). */
    public void configure(String title, String screenName) {
        if (matchesScreen(screenName)) onScreenChanged(null, screenName);
    }

    public abstract boolean matchesScreen(String screen);

    public abstract void onSaveState(Bundle savedState);

    public abstract void onRestoreState(Bundle savedState);

    public abstract void bindMember(WsMember member, boolean showBackButton);

    public void onDestroy() {
    }
}
