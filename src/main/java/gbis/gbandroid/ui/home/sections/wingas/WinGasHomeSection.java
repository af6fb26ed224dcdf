/*
 * A home-screen shell that holds at most one WinGasHomeContainer. Each call to showDynamicContent
 * or showStaticContent rebuilds that container. Lifecycle calls fan out to the children: load,
 * destroy, and state saving and restoring. The section's disabled flag and the FrameLayout super
 * state are kept in one Bundle, and StatefulView children write into and read from that same
 * Bundle. A restored Bundle stops loadIfNeeded from loading. The container calls back through
 * ViewableParent to hide or show this section.
 */
package gbis.gbandroid.ui.home.sections.wingas;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.ContentSection;
import unnamed.Destroyable;
import unnamed.HomeSection;
import unnamed.Loadable;
import unnamed.StatefulView;
import com.solbetor.mobile.common.utils.ViewUtils;
import unnamed.ViewableParent;

public class WinGasHomeSection extends FrameLayout implements ContentSection, Destroyable, ViewableParent {

    /**
     * Both keys are prefixed with the canonical class name so they don't clash with the keys
     * children add to the same shared Bundle.
     */
    public static final String SUPER_STATE_KEY = WinGasHomeSection.class.getCanonicalName() + ".superState";
    public static final String IS_DISABLED_KEY = WinGasHomeSection.class.getCanonicalName() + ".isDisabled";
    /**
     * The Bundle received in onRestoreInstanceState. While it is non-null, loadIfNeeded skips
     * loading.
     */
    private Bundle savedState;
    private WinGasHomeContainer container;
    /**
     * Kept here so a container created later by showDynamicContent or showStaticContent receives
     * it too.
     */
    private HomeSection.RefreshingListener refreshingListener;
    private boolean disabled = false;

    public WinGasHomeSection(Context context) {
        super(context);
    }

    public WinGasHomeSection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WinGasHomeSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void loadIfNeeded() {
        if (savedState == null) {
            notifyChildren();
        }
    }

    @Override
    public void onDestroy() {
        // Every child must implement Destroyable. Afterwards container is null, so refreshContent
        // does nothing until content is shown again.
        for (int i = 0; i < getChildCount(); i++) {
            ((Destroyable) getChildAt(i)).onDestroy();
        }
        container = null;
        refreshingListener = null;
    }

    public void notifyChildren() {
        // Every child must implement Loadable, or the cast throws ClassCastException.
        for (int i = 0; i < getChildCount(); i++) {
            ((Loadable) getChildAt(i)).load();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The super state is nested under a key, so onRestoreInstanceState can unwrap it before
        // handing it to super.
        bundle.putParcelable(SUPER_STATE_KEY, super.onSaveInstanceState());
        bundle.putBoolean(IS_DISABLED_KEY, disabled);
        saveChildState(bundle);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The Bundle is unwrapped first, because FrameLayout's restore expects the state it
        // produced itself. A non-Bundle state goes to super unchanged, and children then receive
        // whatever savedState already held, which may be null.
        if (state instanceof Bundle) {
            savedState = (Bundle) state;
            state = savedState.getParcelable(SUPER_STATE_KEY);
            disabled = savedState.getBoolean(IS_DISABLED_KEY, false);
        }
        // Only children already added at this point receive the state. They read from the same
        // Bundle they wrote to in saveChildState.
        restoreChildState();
        super.onRestoreInstanceState(state);
    }

    private void saveChildState(Bundle savedInstanceState) {
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof StatefulView) {
                ((StatefulView) childAt).saveState(savedInstanceState);
            }
        }
    }

    private void restoreChildState() {
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof StatefulView) {
                ((StatefulView) childAt).restoreState(savedState);
            }
        }
    }

    @Override
    public void showDynamicContent() {
        // Replaces any earlier child with a fresh container. Passing this section as the
        // ViewableParent lets the presenter hide it. showStaticContent differs only in the content
        // type.
        removeAllViews();
        container = new WinGasHomeContainer(getContext());
        container.setContentType(HomeSection.ContentType.Dynamic);
        container.setViewableParent(this);
        container.setRefreshingListener(refreshingListener);
        addView(container);
    }

    @Override
    public void showStaticContent() {
        removeAllViews();
        container = new WinGasHomeContainer(getContext());
        container.setContentType(HomeSection.ContentType.Static);
        container.setViewableParent(this);
        container.setRefreshingListener(refreshingListener);
        addView(container);
    }

    @Override
    public void refreshContent() {
        if (container != null) {
            container.refresh();
        }
    }

    @Override
    public boolean isDisabled() {
        return disabled;
    }

    public void setRefreshingListener(HomeSection.RefreshingListener refreshingListener) {
        this.refreshingListener = refreshingListener;
        // Also pushed to the current container so its presenter gets the new listener at once.
        if (container != null) {
            container.setRefreshingListener(refreshingListener);
        }
    }

    @Override
    public void enable() {
        // Clears the flag and shows the section again after disable() set it gone.
        disabled = false;
        ViewUtils.setVisible((View) this);
    }

    @Override
    public void disable() {
        // Removes the section from layout. The flag is saved under IS_DISABLED_KEY and read back
        // on restore.
        disabled = true;
        ViewUtils.setGone((View) this);
    }
}
