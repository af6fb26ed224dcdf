/*
 * Adds id-based lookup to ToggleGroup. selectItemById checks the first child that is both
 * Checkable and a ToggleItem with a matching id. getItemId reports the id of the first checked
 * StationEditStatusCheckableRow. An unmatched id leaves the selection untouched, and -1 means no
 * row is checked.
 */
package com.solbetor.mobile.station.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.solbetor.mobile.common.ui.ToggleGroup;

import unnamed.Checkable;
import unnamed.ToggleItem;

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

    public final void selectItemById(int id) {
        int count = getChildCount();
        for(int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if(child != null && child instanceof Checkable && child instanceof ToggleItem) {
                ToggleItem item = (ToggleItem)child;
                if(item.getItemId() == id) {
                    // Returns after the first match, so if two children share an id only the
                    // earlier one is checked.
                    check((Checkable)child);
                    return;
                }
            }
        }
    }

    public int getItemId() {
        int count = getChildCount();
        for(int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if(child != null && child instanceof Checkable && child instanceof StationEditStatusCheckableRow) {
                StationEditStatusCheckableRow row = (StationEditStatusCheckableRow)child;
                if(row.isChecked()) {
                    return row.getItemId();
                }
            }
        }

        return -1;
    }
}
