/*
 * Hosts one ChallengesContainer. showDynamicContent() or showStaticContent() creates it, replacing
 * any existing child and passing in the stored listeners. start() loads the children only when no
 * saved state was restored. When saving, the super state and each child's state go into one
 * Bundle; on restore, that Bundle is handed back to the children that exist at that time.
 * release() releases every child and then drops the listeners.
 */
package gbis.gbandroid.ui.home.sections.challenges;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.solbetor.mobile.common.interfaces.HomeSection.ContentType;

import unnamed.ChildStateful;
import unnamed.HomeSection.RefreshingListener;
import unnamed.Loadable;
import unnamed.Releasable;
import unnamed.StartableSection;

public class ChallengesHomeSection extends FrameLayout implements StartableSection, Releasable {
    public static final String SUPER_STATE_KEY = ChallengesHomeSection.class
            .getCanonicalName() + ".superState";
    private Bundle savedState;
    private ChallengesContainer.ChallengesListener listener;
    private RefreshingListener refreshingListener;
    private ChallengesContainer challengesContainer;

    public ChallengesHomeSection(final Context context) {
        super(context);
    }

    public ChallengesHomeSection(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ChallengesHomeSection(final Context context, final AttributeSet attrs,
                                 final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void start() {
        // After a restore, start() skips loading; the children already received that Bundle
        // through restoreState.
        if (savedState == null) {
            loadChildren();
        }
    }

    @Override
    public void release() {
        // Every child is cast to Releasable; the ChallengesContainer added by the show methods
        // qualifies.
        for (int i = 0; i < getChildCount(); i++) {
            ((Releasable) getChildAt(i)).release();
        }

        listener = null;
        refreshingListener = null;
        if (challengesContainer != null) {
            challengesContainer.setRefreshingListener(null);
        }
    }

    public void loadChildren() {
        // Every child must implement Loadable, or the cast throws.
        for (int i = 0; i < getChildCount(); i++) {
            ((Loadable) getChildAt(i)).load();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable(SUPER_STATE_KEY, super.onSaveInstanceState());
        // Children write into the same Bundle as the super state, so their keys must differ from
        // SUPER_STATE_KEY.
        saveChildState(bundle);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            savedState = (Bundle) state;
            state = savedState.getParcelable(SUPER_STATE_KEY);
        }
        // Children are restored before super; if the state was not a Bundle, savedState stays as
        // it was and may be null.
        restoreChildState();
        super.onRestoreInstanceState(state);
    }

    private void saveChildState(final Bundle bundle) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof ChildStateful) {
                ((ChildStateful) v).saveState(bundle);
            }
        }
    }

    private void restoreChildState() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof ChildStateful) {
                ((ChildStateful) v).restoreState(savedState);
            }
        }
    }

    @Override
    public void showDynamicContent() {
        removeAllViews();
        challengesContainer = new ChallengesContainer(getContext());
        challengesContainer.setContentType(ContentType.Dynamic);
        // Listeners are copied only when the container is created; a later setListener() does not
        // reach it, so set listeners before showing content.
        challengesContainer.setListener(listener);
        challengesContainer.setRefreshingListener(refreshingListener);
        addView(challengesContainer);
    }

    @Override
    public void showStaticContent() {
        removeAllViews();
        challengesContainer = new ChallengesContainer(getContext());
        challengesContainer.setContentType(ContentType.Static);
        challengesContainer.setListener(listener);
        challengesContainer.setRefreshingListener(refreshingListener);
        addView(challengesContainer);
    }

    @Override
    public void refresh() {
        if (challengesContainer != null) {
            challengesContainer.reloadContent();
        }
    }

    @Override
    public boolean hasFailed() {
        // Always false; failures of this section are never reported to the host.
        return false;
    }

    public void setRefreshingListener(final RefreshingListener listener) {
        this.refreshingListener = listener;
        // Unlike setListener(), this also updates a container that already exists.
        if (challengesContainer != null) {
            challengesContainer.setRefreshingListener(listener);
        }
    }

    public void setListener(ChallengesContainer.ChallengesListener listener) {
        this.listener = listener;
    }

    /**
     * Same effect as refresh(); both end in presenter.load() on the current container, if there is
     * one.
     */
    public void reloadContainer() {
        if (challengesContainer != null) {
            challengesContainer.reload();
        }
    }
}
