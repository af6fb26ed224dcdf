/*
 * Placeholder row for when the station list has nothing to show; it only inflates the shared empty
 * view layout into itself. Every constructor ends in the three-argument one, which does the
 * inflating.
 */
package gbis.gbandroid.ui.station.list.rows.station;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import gbis.gbandroid.R;

public class StationListEmptyRow extends LinearLayout {

    public StationListEmptyRow(Context context) {
        this(context, null);
    }

    public StationListEmptyRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StationListEmptyRow(Context context, AttributeSet attrs, int defStyle) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.empty_view, this, true);
    }
}
