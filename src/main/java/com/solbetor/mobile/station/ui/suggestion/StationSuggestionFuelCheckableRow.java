/*
 * Draws one checkable fuel row whose toggle state controls both the checkmark and the title color,
 * grey when off and blue when on. itemId carries an id chosen by the caller.
 */
package com.solbetor.mobile.station.ui.suggestion;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solbetor.mobile.common.ui.views.TypeFaceTextView;

import com.solbetor.mobile.common.interfaces.Toggleable;
import unnamed.R;

public class StationSuggestionFuelCheckableRow extends RelativeLayout implements Toggleable {
    private TypeFaceTextView titleView;
    private ImageView checkmarkView;
    
    /**
     * Starts false, but the checkmark and color come from the inflated layout until setToggleOn is
     * first called.
     */
    private boolean toggleOn = false;

    private int unselectedColor;
    private int selectedColor;

    private int itemId;

    public StationSuggestionFuelCheckableRow(Context context) {
        this(context, null);
    }

    public StationSuggestionFuelCheckableRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StationSuggestionFuelCheckableRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.component_station_suggestion_fuel_checkable_row, this, true);

        titleView = (TypeFaceTextView) findViewById(R.id.fuel_checkable_row_title);
        checkmarkView = (ImageView) findViewById(R.id.fuel_checkable_row_checkmark);
        // Turns off layout-change animations so the checkmark appears and disappears at once.
        setLayoutTransition(null);

        // Both colors are resolved once here, so setToggleOn only swaps them.
        unselectedColor = ContextCompat.getColor(getContext(), R.color.grey_primary);
        selectedColor = ContextCompat.getColor(getContext(), R.color.blue_primary);
    }

    @Override
    public void setToggleOn(boolean toggleOn) {
        // Off uses GONE rather than INVISIBLE, which frees the checkmark's space as well; the flag
        // is stored after the views change.
        if (toggleOn) {
            checkmarkView.setVisibility(View.VISIBLE);
            titleView.setTextColor(selectedColor);
        } else {
            checkmarkView.setVisibility(View.GONE);
            titleView.setTextColor(unselectedColor);
        }
        this.toggleOn = toggleOn;
    }

    @Override
    public boolean isToggleOn() {
        return toggleOn;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
