/*
 * Gives the fuel rows their own ToggleGroup type and adds nothing else: each constructor passes
 * straight to the matching ToggleGroup constructor, so layouts can name this class.
 */
package com.solbetor.mobile.station.ui.suggestion;

import android.content.Context;
import android.util.AttributeSet;

import com.solbetor.mobile.common.ui.ToggleGroup;

public class StationSuggestionFuelToggleGroup extends ToggleGroup {

    public StationSuggestionFuelToggleGroup(Context context) {
        super(context);
    }

    public StationSuggestionFuelToggleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StationSuggestionFuelToggleGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
