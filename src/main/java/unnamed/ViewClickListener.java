package unnamed;

import android.view.View;

/** A click listener whose older callers override onViewClick (written from its callers). */
public abstract class ViewClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
