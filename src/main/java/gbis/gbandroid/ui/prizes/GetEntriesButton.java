/*
 * A button whose text, enabled state and colours follow an entries state code from 1 to 5, set
 * through setEntriesState. Codes 1 to 3 enable it and codes 4 and 5 disable it. Codes 1 and 5 show
 * the get-entries text, 2 and 4 the get-more-entries text, and 3 the not-logged-in text. The
 * overridden setEnabled swaps the background and text colour on every change of the enabled state.
 */
package gbis.gbandroid.ui.prizes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import gbis.gbandroid.R;


public class GetEntriesButton extends Button {
    @unnamed.SavedState.Saved
    private int state = 1;

    public GetEntriesButton(Context context) {
        this(context, null);
    }

    public GetEntriesButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public GetEntriesButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setEntriesState(final int state) {
        this.state = state;
        updateText(state);
        updateEnabled(state);
    }

    private void updateEnabled(final int state) {
        // Codes outside 1 to 5 leave the enabled state as it was.
        switch (state) {
            case 1:
            case 2:
            case 3:
                setEnabled(true);
                break;
            case 4:
            case 5:
                setEnabled(false);
                break;
        }
    }

    private void updateText(final int state) {
        int stringId = 0;
        switch (state) {
            case 1:
            case 5:
                stringId = R.string.component_win_gas_get_entries_button_get_entries;
                break;
            case 2:
            case 4:
                stringId = R.string.component_win_gas_get_entries_button_get_more_entries;
                break;
            case 3:
                stringId = R.string.component_win_gas_get_entries_button_not_logged_in;
                break;
        }
        setText(stringId);
    }

    public final void makeVisible() {
        setVisibility(VISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabled buttons get white text on the blue background, and disabled ones get blue text
        // on light grey.
        super.setEnabled(enabled);

        // Change state
        final int textColor;
        final int backgroundResource;
        if (enabled) {
            textColor = R.color.white;
            backgroundResource = R.drawable.button_blue;
        } else {
            textColor = R.color.blue_gb;
            backgroundResource = R.drawable.button_grey_light;
        }
        setBackgroundResource(backgroundResource);
        setTextColor(getResources().getColor(textColor));
    }
}
