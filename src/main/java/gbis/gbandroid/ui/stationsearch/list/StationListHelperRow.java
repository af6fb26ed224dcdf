package gbis.gbandroid.ui.stationsearch.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbis.gbandroid.R;

/**
 * Class to display helper tips inside search results.
 * 
 */
public class StationListHelperRow extends LinearLayout {

    /**
     * Listener for helper click actions
     */
    public interface HelperActionListener {

        /**
         * Listener for views click action
         * 
         * @param type which represents the current helper type
         */
        void onAction(final int type);
    }

    /**
     * Stays -1 until configure is called. onAction then reports -1.
     */
    private int type = -1;

    private TextView messageView;
    private Button actionButton;
    private HelperActionListener listener;

    private View.OnClickListener buttonClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAction(type);
            }
        }
    };

    /**
     * There is only a Context constructor, so this row cannot be inflated from XML, which needs a
     * (Context, AttributeSet) constructor.
     */
    public StationListHelperRow(Context context) {
        super(context);

        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.component_stationlist_helper, this, true);

        messageView = (TextView) findViewById(R.id.stationlist_helper_message);
        actionButton = (Button) findViewById(R.id.stationlist_helper_button);

        actionButton.setOnClickListener(buttonClickListener);
    }

    /**
     * Configure helper type
     * 
     * @param type helper type
     * @param listener notified when the action button is clicked
     */
    public final void configure(final int type,final HelperActionListener listener) {
        this.type = type;
        this.listener = listener;

        // Types other than 0 and 1 leave the button text as it was.
        switch (type) {
        case 0:
            actionButton.setText(R.string.station_list_helper_button_map);
            break;
        case 1:
            actionButton.setText(R.string.station_list_helper_button_suggestion);
            break;
        }
    }

    /**
     * Tip type
     * 
     * @return type
     */
    public int getType() {
        return type;
    }

}
