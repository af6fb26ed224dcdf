/*
 * A three-state yes/default/no picker shown as three icons on a flat card. Taps and callers both
 * go through setSelectorValue, which maps codes 0, 1 and 2 to the matching select method. Each
 * select method returns early when the value is unchanged. Otherwise it tints and backgrounds the
 * icons and reports the row type, the stored id and the new code to the listener. The id and type
 * are kept in fields, not in the view itself, and come from setId and setType.
 */
package com.solbetor.mobile.station.ui.edit;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RadioGroup;

import unnamed.R;
import com.solbetor.mobile.common.utils.ViewUtils;

public class StationEditSelector extends RadioGroup {
    /**
     * Codes passed to setSelectorValue and reported to the listener: 0 means yes, 1 default, 2 no.
     */
    private static final int MARKET_VALUE_YES = 0;
    private static final int MARKET_VALUE_DEFAULT = 1;
    private static final int MARKET_VALUE_NO = 2;

    private CardView card;
    /**
     * Last applied code. Each select method compares against it, so repeating the same value
     * neither restyles nor notifies.
     */
    private int selectorValue;
    private int greyColor;
    private int viewId;
    private StationEditSelectorRow.RowType type;
    private ImageView yesIcon;
    private ImageView defaultIcon;
    private ImageView noIcon;

    private OnSelectionChangedListener listener;

    public StationEditSelector(Context context) {
        this(context, null);
    }

    public StationEditSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_station_edit_selector, this);
        card = (CardView) findViewById(R.id.component_stationedit_selector);
        yesIcon = (ImageView) findViewById(R.id.component_stationedit_row_value_yes);
        defaultIcon = (ImageView) findViewById(R.id.component_stationedit_row_value_default);
        noIcon = (ImageView) findViewById(R.id.component_stationedit_row_value_no);
        greyColor = ContextCompat.getColor(getContext(), R.color.grey_primary);

        ViewUtils.setOnClickListener(yesIcon, null, () -> {
            onYesClick();
            return null;
        });
        ViewUtils.setOnClickListener(defaultIcon, null, () -> {
            onDefaultClick();
            return null;
        });
        ViewUtils.setOnClickListener(noIcon, null, () -> {
            onNoClick();
            return null;
        });

        card.setCardElevation(0);

        // The field starts at 0, which equals MARKET_VALUE_YES, so this call is not
        // short-circuited and does style the icons in their default state. No listener is set yet,
        // so nothing is reported.
        setSelectorValue(MARKET_VALUE_DEFAULT);
    }

    private void selectYes() {
        if(selectorValue == MARKET_VALUE_YES){
            return;
        }

        selectorValue = MARKET_VALUE_YES;
        // Only the chosen icon keeps its own colours: the yes icon has its filter cleared while
        // the other two are tinted grey.
        yesIcon.clearColorFilter();
        defaultIcon.setColorFilter(greyColor);
        noIcon.setColorFilter(greyColor);

        yesIcon.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_yes_selected));
        defaultIcon.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_default_unselected));
        noIcon.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_no_unselected));

        // The listener is optional; with none set the change is applied silently. Programmatic
        // calls to setSelectorValue notify as well, not only taps.
        if(listener != null) {
            listener.onSelectionChanged(type, viewId, selectorValue);
        }
    }

    private void selectDefault() {
        if(selectorValue == MARKET_VALUE_DEFAULT){
            return;
        }

        selectorValue = MARKET_VALUE_DEFAULT;
        // In the default state all three icons are tinted grey, and only the default icon's
        // background marks the choice.
        yesIcon.setColorFilter(greyColor);
        defaultIcon.setColorFilter(greyColor);
        noIcon.setColorFilter(greyColor);

        yesIcon.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_yes_unselected));
        defaultIcon.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_default_selected));
        noIcon.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_no_unselected));

        if(listener != null) {
            listener.onSelectionChanged(type, viewId, selectorValue);
        }
    }

    private void selectNo() {
        if(selectorValue == MARKET_VALUE_NO){
            return;
        }

        selectorValue = MARKET_VALUE_NO;
        yesIcon.setColorFilter(greyColor);
        defaultIcon.setColorFilter(greyColor);
        noIcon.clearColorFilter();

        yesIcon.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_yes_unselected));
        defaultIcon.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_default_unselected));
        noIcon.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_no_selected));

        if(listener != null) {
            listener.onSelectionChanged(type, viewId, selectorValue);
        }
    }

    private void onYesClick() {
        setSelectorValue(MARKET_VALUE_YES);
    }

    private void onDefaultClick() {
        setSelectorValue(MARKET_VALUE_DEFAULT);
    }

    private void onNoClick() {
        setSelectorValue(MARKET_VALUE_NO);
    }

    public void setSelectorValue(int value) {
        switch (value) {
            case (MARKET_VALUE_YES): {
                selectYes();
                break;
            }
            case (MARKET_VALUE_DEFAULT): {
                selectDefault();
                break;
            }
            case (MARKET_VALUE_NO): { selectNo(); break; }
            // Out-of-range codes such as 5 or -1 fall back to default, so selectorValue stays at
            // 0, 1 or 2.
            default: {
                selectDefault();
                break;
            }
        }
    }

    // The id is kept in a field and reported to the listener; the view's own id is left untouched.
    @Override
    public void setId(int id) {
        viewId = id;
    }

    public void setType(StationEditSelectorRow.RowType type) {
        this.type = type;
    }

    @Override
    public int getId() {
        return viewId;
    }

    public StationEditSelectorRow.RowType getType() {
        return type;
    }

    public void setListener(StationEditSelector.OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the row type, the id given through setId and the new code (0, 1 or 2), after the
     * icons have already been restyled.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(StationEditSelectorRow.RowType type, int id, int selectedValue);
    }
}
