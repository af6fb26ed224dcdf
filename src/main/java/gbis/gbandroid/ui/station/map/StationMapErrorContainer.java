/*
 * A LinearLayout that inflates its message layout into itself, uses the map overlay drawable as
 * background and binds its text view; StationMapController sets the text, then slides it in and
 * out.
 */
package gbis.gbandroid.ui.station.map;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;

/**
 * Shows an error message over the station map.
 */
public class StationMapErrorContainer extends LinearLayout {

    @BindView(R.id.map_error_message)
    public TextView errorMessage;

    public StationMapErrorContainer(Context context) {
        // Every constructor chains to the three-argument one, with null attributes and default
        // style 0.
        this(context, null);
    }

    public StationMapErrorContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StationMapErrorContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root and attach true adds the message views to this layout before
        // ButterKnife.bind looks up errorMessage.
        inflater.inflate(R.layout.component_station_map_error_container, this, true);
        setBackground(ContextCompat.getDrawable(context, R.drawable.overlay_map_button));
        ButterKnife.bind(this);
    }

    public void setText(String msg) {
        this.errorMessage.setText(msg);
    }

}
