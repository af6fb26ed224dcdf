/*
 * A single tab for the station edit tab bar, made of a title and a selection indicator inflated
 * from a layout. setSelected shows or hides the indicator and switches the title between white and
 * a translucent white.
 */
package gbis.gbandroid.ui.station.edit;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbis.gbandroid.R;

public class StationEditTab extends LinearLayout {

    private TextView titleView;
    private View selectedIndicator;

    public StationEditTab(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_station_edit_tab, this);
        titleView = (TextView)findViewById(R.id.station_edit_tab_text);
        selectedIndicator = findViewById(R.id.station_edit_tab_selected);

        // A zero width with weight 1 makes the tabs in a horizontal LinearLayout share the width
        // equally.
        setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // INVISIBLE rather than GONE keeps the indicator's space, so the tab's height does not
        // change when the selection changes.
        int indicatorVisibility = (selected) ? View.VISIBLE : View.INVISIBLE;
        selectedIndicator.setVisibility(indicatorVisibility);

        int titleColor = (selected) ? R.color.white : R.color.transparent_white;
        titleView.setTextColor(ContextCompat.getColor(getContext(), titleColor));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
