/*
 * A ToggleGroup whose children are looked up by item id. selectById selects the first child that
 * is both Toggleable and ItemIdentified with a matching id. getItemId returns the id of the first
 * checked StationEditStatusCheckableRow. Both methods skip children of other types, and the
 * selection itself goes through the inherited selectToggle.
 */
package gbis.gbandroid.ui.station.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import gbis.gbandroid.ui.ToggleGroup;

import com.solbetor.mobile.common.interfaces.Toggleable;

import unnamed.ItemIdentified;

public class StationEditStatusToggleGroup extends ToggleGroup {

    public StationEditStatusToggleGroup(Context context) {
        super(context);
    }

    public StationEditStatusToggleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StationEditStatusToggleGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stops at the first match; an id that no child carries selects nothing and leaves the current
     * selection as it is.
     */
    public void selectById(int id) {
        int itemCount = getChildCount();
        for(int i=0; i<itemCount; i++) {
            View item = getChildAt(i);

            if (item != null
                    && item instanceof Toggleable
                    && item instanceof ItemIdentified) {

                if (((ItemIdentified)item).getItemId() == id) {
                    selectToggle((Toggleable)item);
                    break;
                }
            }
        }
    }

    public int getItemId() {
        // Stays -1 when no checked row is found, for example when the group has no children.
        int checkedId = -1;

        int itemCount = getChildCount();
        for(int i=0; i<itemCount; i++) {
            View item = getChildAt(i);
            if (item != null
                    && item instanceof Toggleable
                    && item instanceof StationEditStatusCheckableRow) {

                if (((StationEditStatusCheckableRow)item).isToggleOn()) {
                    checkedId = ((StationEditStatusCheckableRow)item).getItemId();
                    break;
                }
            }
        }

        return checkedId;
    }
}
