/*
 * A selectable fuel row made of a title and a checkmark, switched through the ToggleItem interface
 * and tagged with an item id by its owner. The on state shows the checkmark with a highlight
 * colour; the off state hides it and uses gray.
 */
package gbis.gbandroid.ui.station.suggestion;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.TypeFaceTextView;

import unnamed.ToggleItem;

public class StationSuggestionFuelCheckableRow extends RelativeLayout implements ToggleItem {
    public StationSuggestionFuelCheckableRow(Context context) {
        this(context, null);
    }

    public StationSuggestionFuelCheckableRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @BindView public TypeFaceTextView titleTextView;
    @BindView public ImageView checkmarkImageView;

    private int checkedColor;
    private int uncheckedColor;
    private boolean checked = false;
    /**
     * Identifier assigned by the owner; the row only stores and returns it.
     */
    private int itemId;

    /**
     * Both shorter constructors chain here, so inflation and binding happen once however the row
     * is created.
     */
    public StationSuggestionFuelCheckableRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.component_station_suggestion_fuel_checkable_row, this, true);
        ButterKnife.bind(this);
        // With layout transitions removed, the checkmark appears and disappears at once.
        setLayoutTransition(null);

        // Both colours are resolved once at construction and reused on every toggle.
        uncheckedColor = ContextCompat.getColor(getContext(), R.color.asphalt_gray);
        checkedColor = ContextCompat.getColor(getContext(), R.color.blue_highways);
    }

    @Override
    public void setToggleOn(boolean isChecked) {
        if (isChecked) {
            checkmarkImageView.setVisibility(View.VISIBLE);
            titleTextView.setTextColor(checkedColor);
        } else {
            checkmarkImageView.setVisibility(View.GONE);
            titleTextView.setTextColor(uncheckedColor);
        }

        // The flag is updated together with the visuals, so isToggleOn matches what setToggleOn
        // last showed.
        checked = isChecked;
    }

    @Override
    public boolean isToggleOn() {
        return checked;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }
}
