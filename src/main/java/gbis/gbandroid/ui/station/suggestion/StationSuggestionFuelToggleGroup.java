/*
 * A ToggleGroup type for the fuel picker that adds no behaviour; each constructor only forwards
 * its arguments to the matching ToggleGroup constructor.
 */
package gbis.gbandroid.ui.station.suggestion;

import android.content.Context;
import android.util.AttributeSet;

import gbis.gbandroid.ui.ToggleGroup;

public class StationSuggestionFuelToggleGroup extends ToggleGroup {
    public StationSuggestionFuelToggleGroup(Context context) {
        super(context);
    }

    public StationSuggestionFuelToggleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StationSuggestionFuelToggleGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
