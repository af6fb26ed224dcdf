package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
        onAttachActivity(getActivity());
    }

    // The hooks of the controller generation the older search screen (SearchController) is written on, run from
    // Conductor's: its view made then set up, its state kept and restored, the permissions' results, attach, detach
    // (the screen stopped) and the view's end. The controllers that make their view in onCreateView don't use them.
    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = createView(inflater, container);
        setUpView(view);
        return view;
    }

    protected View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        throw new IllegalStateException(getClass().getName() + " makes no view");
    }

    protected void setUpView(@NonNull View view) {
    }

    protected void saveState(@NonNull Bundle state) {
    }

    protected void restoreState(@NonNull Bundle savedState) {
    }

    public void handlePermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    protected void onAttachActivity(Activity activity) {
    }

    public void onStopScreen() {
    }

    public void onViewDestroyed(View view) {
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreState(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDetach(@NonNull View view) {
        super.onDetach(view);
        onStopScreen();
    }

    @Override
    protected void onDestroyView(@NonNull View view) {
        super.onDestroyView(view);
        onViewDestroyed(view);
    }

    /** The toolbar this controller wants its host to show; null keeps the host's own. */
    public ToolbarConfig getToolbarConfig() {
        return null;
    }

    /** The controller this one is nested in, when it shows the members this one loads; else null. */
    public ParentScreen getParentScreen() {
        return getParentController() instanceof ParentScreen ? (ParentScreen) getParentController() : null;
    }

    /** The main screen hosting this controller, when its activity is one; else null. */
    public MainNavigator getMainNavigator() {
        return getActivity() instanceof MainNavigator ? (MainNavigator) getActivity() : null;
    }
}
