/*
 * Helper row under the station list with a message and one button whose label depends on an
 * integer type. configure sets that type and the listener, and a tap reports the type together
 * with this row, so the caller can tell which helper was used. The constructor finds the views by
 * id and attaches the click listener.
 */
package gbis.gbandroid.ui.station.list.rows.station;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.views.StyledAppCompatButton;

public class StationListHelperRow extends LinearLayout {

    private HelperRowListener listener;
    private TextView messageTextView;
    private StyledAppCompatButton actionButton;

    /**
     * Holds -1 until configure is called. Taps before then do nothing, because no listener is set
     * yet.
     */
    private int type = -1;

    /**
     * Reads type and listener at click time, so a later configure changes what the next tap
     * reports.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onHelperButtonClick(type, StationListHelperRow.this);
            }
        }
    };

    public StationListHelperRow(Context context) {
        this(context, null);
    }

    public StationListHelperRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StationListHelperRow(Context context, AttributeSet attrs, int defStyle) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.component_stationlist_helper, this, true);
        messageTextView = (TextView) findViewById(R.id.stationlist_helper_message);
        actionButton = (StyledAppCompatButton) findViewById(R.id.stationlist_helper_button);
        actionButton.setOnClickListener(clickListener);
    }

    public void configure(int type, HelperRowListener listener) {
        this.type = type;
        this.listener = listener;
        // Type 0 labels the button for checking the map and type 1 for suggesting a station. Any
        // other type keeps the label from the layout or from an earlier configure.
        switch (type) {
            case 0:
                actionButton.setText(R.string.button_checkMap);
                break;
            case 1:
                actionButton.setText(R.string.button_suggestStation);
                break;
            default:
                break;
        }
    }

    public int getType() {
        return this.type;
    }

    public interface HelperRowListener {
        void onHelperButtonClick(int helperRowType, StationListHelperRow listHelperRow);
    }
}
