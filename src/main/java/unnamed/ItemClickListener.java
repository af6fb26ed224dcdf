package unnamed;

import android.view.View;
import android.widget.AdapterView;

/** An item click listener that hands the older screens the list and the position only (written from its callers). */
public abstract class ItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemClicked(parent, position);
    }

    public abstract void onItemClicked(AdapterView<?> parent, int position);
}
