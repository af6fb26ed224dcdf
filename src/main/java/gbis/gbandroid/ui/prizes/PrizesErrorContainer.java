/*
 * A ListErrorContainer preset for the prizes screen's no-network case, with one method to show it
 * and one to hide it.
 */
package gbis.gbandroid.ui.prizes;

import android.content.Context;
import android.util.AttributeSet;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.stationsearch.list.ListErrorContainer;

public class PrizesErrorContainer extends ListErrorContainer {
    public PrizesErrorContainer(Context context) {
        this(context, null);
    }

    public PrizesErrorContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrizesErrorContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void showNoNetworkError() {
        String message = getContext().getString(R.string.component_prizes_error_no_network_message);
        String button = getContext().getString(R.string.component_prizes_error_no_network_button_message);
        // Error id -1 is the id that WinGasActivity.onErrorAction answers by reloading.
        setErrorId(-1);
        setMessage(message);
        setButtonText(button);

        setVisibility(VISIBLE);
    }

    public final void hideError() {
        // GONE removes the container from the layout as well as from view.
        setVisibility(GONE);
    }
}
