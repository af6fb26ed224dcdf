/*
 * A card that shows a title and a value in two text views from its inflated layout. All three
 * constructors inflate the layout, so setTitle and setValue work however the view was created.
 */
package gbis.gbandroid.ui.prizes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbis.gbandroid.R;

public class EntryInformationCard extends LinearLayout {
    private TextView titleView;
    private TextView valueView;

    public EntryInformationCard(Context context) {
        super(context);
        initViews();
    }

    public EntryInformationCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EntryInformationCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Passing true for attachToRoot adds the layout's views under this LinearLayout, which is
        // where the two lookups find them.
        LayoutInflater.from(getContext()).inflate(R.layout.component_entry_information_card, this, true);
        this.titleView = (TextView) findViewById(R.id.component_entry_information_card_title);
        this.valueView = (TextView) findViewById(R.id.component_entry_information_card_value);
    }

    public void setTitle(final String title) {
        this.titleView.setText(title);
    }

    public void setValue(final String value) {
        this.valueView.setText(value);
    }
}
