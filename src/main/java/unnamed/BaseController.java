package unnamed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.bluelinelabs.conductor.Controller;

/**
 * The older screens' controller base: a Conductor controller that is an analytics source (a screen
 * view each time its view is attached) and may ask its host for a toolbar of its own.
 */
public abstract class BaseController extends Controller implements ActivityContext {
    protected BaseController() {
    }

    protected BaseController(Bundle args) {
        super(args);
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        App.getInstance().getAnalyticsTracker().trackScreen(this, getScreenName());
    }

    /** The toolbar this controller wants its host to show; null keeps the host's own. */
    public ToolbarConfig getToolbarConfig() {
        return null;
    }

    /** old10: the controller this one is nested in, when it shows the members this one loads; else null. */
    public ParentScreen getParentScreen() {
        return getParentController() instanceof ParentScreen ? (ParentScreen) getParentController() : null;
    }

    /** old11: the main screen hosting this controller, when its activity is one; else null. */
    public MainNavigator getMainNavigator() {
        return getActivity() instanceof MainNavigator ? (MainNavigator) getActivity() : null;
    }
}
