/*
 * Home-screen section that hosts one TrendsPagerContainer and relays lifecycle calls to it.
 * onReady, onUpdated and a first load build a fresh pager, first destroying and removing any old
 * one, and register this section as the pager's load-state listener. Later load calls only refresh
 * the existing pager. The loaded flag and each ChildStateful child's state are written into the
 * same bundle on save and read back on restore.
 */
package gbis.gbandroid.ui.home.sections.trends;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.solbetor.mobile.home.ui.sections.trends.TrendsPagerContainer;

import unnamed.ChildStateful;
import unnamed.Clearable;
import unnamed.Destroyable;
import unnamed.LoadableSection;
import unnamed.LoadStateListener;
import unnamed.Refreshable;
import unnamed.RefreshableSection.RefreshListener;
import com.solbetor.mobile.common.utils.ViewUtils;

public class TrendsHomeSection extends FrameLayout implements LoadableSection, Clearable, LoadStateListener {
    public static final String SUPER_STATE_KEY = TrendsHomeSection.class.getCanonicalName() + ".superState";
    public static final String IS_DISABLED_KEY = TrendsHomeSection.class.getCanonicalName() + ".isDisabled";
    private Bundle savedState;
    /**
     * Set by onLoaded and cleared by onUnloaded, both called from the pager; saved under
     * IS_DISABLED_KEY.
     */
    private boolean loaded = false;
    private TrendsPagerContainer pagerContainer;

    public TrendsHomeSection(Context context) {
        super(context);
    }

    public TrendsHomeSection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrendsHomeSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every child is cast to Refreshable, so a child of any other type makes this throw.
     */
    public void refreshChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            ((Refreshable)getChildAt(i)).load();
        }
    }

    @Override
    public void refresh() {
        // Once state has been restored, refresh leaves the children alone.
        if (savedState == null) {
            refreshChildren();
        }
    }

    @Override
    public void clear() {
        // Every child must be Destroyable (the pager) or the cast throws.
        for (int i = 0; i < getChildCount(); i++) {
            ((Destroyable)getChildAt(i)).onDestroy();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(SUPER_STATE_KEY, super.onSaveInstanceState());
        bundle.putBoolean(IS_DISABLED_KEY, this.loaded);
        // Children write into the section's own bundle, so their keys share it with the two keys
        // above.
        saveChildState(bundle);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            this.savedState = (Bundle) state;
            state = savedState.getParcelable(SUPER_STATE_KEY);
            this.loaded = savedState.getBoolean(IS_DISABLED_KEY, false);
        }

        // Children restore from the whole saved bundle before the superclass gets its unwrapped
        // state; only children present at this moment receive it.
        restoreChildState();
        super.onRestoreInstanceState(state);
    }

    private void saveChildState(Bundle bundle) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child instanceof ChildStateful) {
                ((ChildStateful)child).saveState(bundle);
            }
        }
    }

    private void restoreChildState() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child instanceof ChildStateful) {
                ((ChildStateful)child).restoreState(savedState);
            }
        }
    }

    @Override
    public void onReady() {
        createPager();
    }

    @Override
    public void onUpdated() {
        createPager();
    }

    @Override
    public void load() {
        // The first load builds the pager; later ones ask the existing pager to refresh.
        if (this.pagerContainer == null) {
            createPager();
        } else {
            this.pagerContainer.refresh();
        }
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    public void setRefreshingListener(RefreshListener refreshingListener) {

    }

    @Override
    public void onUnloaded() {
        loaded = false;
    }

    @Override
    public void onLoaded() {
        loaded = true;
        // Once the pager reports it has loaded, the section records that and hides itself.
        ViewUtils.hide(this);
    }

    public void refreshPager() {
        if (this.pagerContainer != null) {
            this.pagerContainer.refresh();
        }
    }

    private void createPager() {
        // clear runs each child's onDestroy before removeAllViews detaches it, so the old pager is
        // torn down before the new one replaces it.
        clear();
        removeAllViews();
        this.pagerContainer = new TrendsPagerContainer(getContext());
        // The section becomes the pager's load-state listener, so the pager's onLoaded and
        // onUnloaded reach this section.
        this.pagerContainer.setViewable(this);
        addView(this.pagerContainer);
        // The built pager (the current copy) shows its trends once refreshed
        this.pagerContainer.refresh();
    }
}
