/*
 * Wraps a StationEditStatusToggleGroup from its own layout and exposes the checked status id,
 * keeping it across configuration changes. On save, the id from getItemId is stored in a Bundle
 * together with the superclass state. On restore, that id is selected again before the inner state
 * is handed back.
 */
package com.solbetor.mobile.station.ui.edit;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import unnamed.R;

public class StationEditStatusView extends LinearLayout {
    private static final String ARG_SUPER_PARCELABLE = "SUPER_PARCELABLE";
    private static final String ARG_STATUS_ID = "STATUS_VIEW_SELECTED_ID";

    private StationEditStatusToggleGroup toggleGroup;

    public StationEditStatusView(Context context) {
        super(context);
        init();
    }

    public StationEditStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StationEditStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_station_edit_status, this);
        toggleGroup = (StationEditStatusToggleGroup) findViewById(R.id.station_edit_status_group);
        // Preselects status 0 so a fresh view starts with a choice, provided the layout holds a
        // row with id 0.
        setSelectedItemId(0);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();

        Bundle bundle = new Bundle();
        bundle.putInt(ARG_STATUS_ID, getItemId());
        bundle.putParcelable(ARG_SUPER_PARCELABLE, parcelable);

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;

        // If nothing was checked the saved id is -1, which matches no row, so the restore leaves
        // the selection as it is.
        int restoredId = bundle.getInt(ARG_STATUS_ID);
        toggleGroup.selectItemById(restoredId);

        super.onRestoreInstanceState(bundle.getParcelable(ARG_SUPER_PARCELABLE));
    }

    // Only status ids 0 to 2 are accepted; anything else is ignored.
    public final void setSelectedItemId(int id) {
        if(id < 0 || id > 2) {
            return;
        }

        toggleGroup.selectItemById(id);
    }

    public int getItemId() {
        return toggleGroup.getItemId();
    }
}
