/*
 * A single tab in the station edit tab bar, with a title and an indicator, created in code. Its
 * zero width and weight of 1 make the tabs share the bar equally. setSelected keeps the standard
 * selected state and also shows the indicator with white text, or hides it and uses the
 * transparent_white colour.
 */
package com.solbetor.mobile.station.ui.edit;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.R;

public class StationEditTab extends LinearLayout {
    private TextView titleView;
    private View selectedIndicator;

    public StationEditTab(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_station_edit_tab, this);
        titleView = (TextView) findViewById(R.id.station_edit_tab_text);
        selectedIndicator = findViewById(R.id.station_edit_tab_selected);
        setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
    }

    @Override
    public void setSelected(boolean isSelected) {
        super.setSelected(isSelected);

        // INVISIBLE rather than GONE keeps the indicator's space, so the tab's height does not
        // change when selection changes.
        int visibility = View.INVISIBLE;
        @ColorRes int color = R.color.transparent_white;
        if(isSelected) {
            visibility = View.VISIBLE;
            color = R.color.white;
        }

        selectedIndicator.setVisibility(visibility);
        titleView.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
