package gbis.gbandroid.ui.station.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import gbis.gbandroid.ui.ToggleGroup;

import unnamed.ItemIdentifiable;
import unnamed.Toggleable;

/**
 * A ToggleGroup whose items can be selected by their item id.
 */
public class FilterItemToggleGroup extends ToggleGroup {

    public FilterItemToggleGroup(Context context) {
        super(context);
    }

    public FilterItemToggleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterItemToggleGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Selects the {@link ToggleGroup}'s {@link Toggleable} {@code View} with the associated
     * identifier.
     * This method does nothing and returns if the identifier is not associated with a
     * {@code Toggleable}.
     *
     * @param id An identifier associated with a {@code Toggleable} item in the {@code ToggleGroup}.
     */
    public void selectItemById(int id) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // A child counts only if it is both Toggleable and ItemIdentifiable. Others cannot be
            // matched by id.
            if (child == null || !(child instanceof Toggleable) ||
                    !(child instanceof ItemIdentifiable)) {
                continue;
            }
            ItemIdentifiable identifiable = (ItemIdentifiable) child;
            if (identifiable.getItemId() == id) {
                Toggleable toggleable = (Toggleable) child;
                selectToggle(toggleable);
                // Only the first child with a matching id is selected. Later children with the
                // same id are ignored.
                break;
            }
        }
    }
}
