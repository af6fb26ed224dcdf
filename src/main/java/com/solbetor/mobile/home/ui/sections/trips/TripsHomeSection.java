/*
 * A trips card section laid out vertically, whose only behaviour is to pass a tap on the card to
 * an optional Listener. The viewed flag, row and disabled flag survive state saving because they
 * are stored in a Bundle together with the parent's saved state. The lifecycle, show and hide
 * methods do nothing, and isLoading always returns false.
 */
package com.solbetor.mobile.home.ui.sections.trips;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.AnalyticsSource;
import unnamed.Destroyable;
import unnamed.RefreshableSection;
import unnamed.Viewable;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;
import unnamed.R;
import unnamed.ViewInjector;

public class TripsHomeSection extends LinearLayout implements Destroyable, Viewable {

    /**
     * Keys are prefixed with the canonical class name so they don't collide with other entries in
     * a bundle.
     */
    public static final String KEY_SUPER_STATE = TripsHomeSection.class.getCanonicalName() + ".superState";
    public static final String KEY_WAS_VIEWED = TripsHomeSection.class.getCanonicalName() + ".wasViewed";
    public static final String KEY_ROW = TripsHomeSection.class.getCanonicalName() + ".row";
    public static final String KEY_IS_DISABLED = TripsHomeSection.class.getCanonicalName() + ".isDisabled";

    /**
     * The last Bundle passed to onRestoreInstanceState, kept after its values are copied out.
     */
    private Bundle savedState;

    private boolean wasSectionViewed = false;
    private int row;

    private boolean isDisabled = false;

    /**
     * Owns the click binding on the trips card. onDestroy unbinds it.
     */
    private ViewUnbinder cardTracker;
    private Listener listener;

    public TripsHomeSection(Context context) {
        super(context);
        initView();
    }

    public TripsHomeSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TripsHomeSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public interface Listener {

        void onCardClicked();
    }

    @Override
    public final void resume() {

    }

    @Override
    public final void pause() {

    }

    public final void stop() {

    }

    @Override
    public final void onDestroy() {
        // Once the listener is cleared, a tap handled after destroy finds null in handleCardClick
        // and is ignored.
        listener = null;
        cardTracker.unbind();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        // The parent's state goes under KEY_SUPER_STATE so that onRestoreInstanceState can take it
        // out again and pass it up.
        bundle.putParcelable(KEY_SUPER_STATE, super.onSaveInstanceState());
        bundle.putBoolean(KEY_WAS_VIEWED, wasSectionViewed);
        bundle.putInt(KEY_ROW, row);
        bundle.putBoolean(KEY_IS_DISABLED, isDisabled);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        Parcelable superState = state;
        // State that is not a Bundle goes to the parent unchanged. Missing keys restore as false
        // for both flags and 0 for the row.
        if (state instanceof Bundle) {
            savedState = (Bundle) state;
            superState = savedState.getParcelable(KEY_SUPER_STATE);
            wasSectionViewed = savedState.getBoolean(KEY_WAS_VIEWED, false);
            row = savedState.getInt(KEY_ROW);
            isDisabled = savedState.getBoolean(KEY_IS_DISABLED);
        }

        super.onRestoreInstanceState(superState);
    }

    public final boolean wasSectionViewed() {
        return wasSectionViewed;
    }

    public void setWasSectionViewed(boolean wasSectionViewed) {
        this.wasSectionViewed = wasSectionViewed;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getRow() {
        return row;
    }

    private void handleCardClick() {
        if (listener != null) {
            listener.onCardClicked();
        }
    }

    public void setListener(final Listener listener) {
        this.listener = listener;
    }

    private void initView() {
        // The layout is attached to this view, so its views become children here and tripsCard can
        // be found below.
        LayoutInflater.from(getContext()).inflate(R.layout.component_home_trips_container, this, true);
        ViewInjector.inject(TripsHomeSection.this);
        cardTracker = new ViewUnbinder();

        View tripsView = findViewById(R.id.tripsCard);
        ViewUtils.setOnClickListener(tripsView, cardTracker, () -> {
            handleCardClick();
            // The click helper takes a function that returns a value, so the lambda returns null
            // after handling the tap.
            return null;
        });
        setOrientation(LinearLayout.VERTICAL);
    }

    private AnalyticsSource getAnalyticsSource() {
        // The context is cast directly, so a context that is not an AnalyticsSource throws
        // ClassCastException.
        return (AnalyticsSource) getContext();
    }


    public final void show() {
    }

    public final void hide() {
    }

    public final boolean isLoading() {
        return false;
    }

    public void setRefreshingListener(final RefreshableSection.RefreshListener refreshingListener) {
    }

    public String getCardName() {
        return "trips";
    }
}
