/*
 * Shows the user's current number of entries as a sentence with the right plural form, in one text
 * view.
 */
package gbis.gbandroid.ui.prizes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbis.gbandroid.R;

public class WinGasEntriesView extends LinearLayout {
    private TextView entriesText;

    public WinGasEntriesView(Context context) {
        this(context, null);
    }

    public WinGasEntriesView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WinGasEntriesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor the layout is not inflated, so entriesText stays null there and
        // showEntries must not be called.
        if (!isInEditMode()) {
            initViews();
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_win_gas_entry_view, this);
        entriesText = (TextView) findViewById(R.id.component_win_gas_user_action_current_entries_text);
    }

    public final void showEntries(int entries) {
        final String className = WinGasEntriesView.class.getSimpleName();

        // The entry count both selects the plural form and fills the format, so one entry and
        // several entries read differently.
        String text = entriesText.getContext().getResources()
                .getQuantityString(
                        R.plurals.component_win_gas_user_action_current_entries_text,
                        entries,
                        entries);
        entriesText.setText(text);
    }
}
