/*
 * A two-option yes/no control built on RadioGroup that inflates its own layout and handles
 * selection itself. Tapping either label calls setSwitch, which records the choice in
 * currentlySelected and restyles both labels so that one of them looks selected. The boolean
 * survives configuration changes: on save it is wrapped in a Bundle together with the superclass
 * state, and on restore both are unwrapped. Callers read the choice with getCurrentSelectedValue,
 * and no change callback is offered.
 */
package com.solbetor.mobile.station.ui.edit;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioGroup;
import android.widget.TextView;

import unnamed.R;
import com.solbetor.mobile.common.utils.ViewUtils;

public class StationEditIntersectionSwitch extends RadioGroup {
    private static final String ARG_CURRENTLY_SELECTED = "ARG_CURRENTLY_SELECTED";
    private static final String ARG_SUPER_PARCELABLE = "ARG_SUPER_PARCELABLE";

    private CardView selectionCard;
    private TextView yesView;
    private TextView noView;

    /**
     * Holds the answer, with true meaning yes. It starts false, but the labels keep their layout
     * styling until setSwitch or a tap restyles them.
     */
    private boolean currentlySelected;

    public StationEditIntersectionSwitch(Context context) {
        this(context, null);
    }

    public StationEditIntersectionSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_station_edit_intersection_switch, this);
        selectionCard = (CardView) findViewById(R.id.component_stationedit_switch);
        yesView = (TextView) findViewById(R.id.component_stationedit_intersection_yes);
        noView = (TextView) findViewById(R.id.component_stationedit_intersection_no);

        ViewUtils.setOnClickListener(yesView, null, () -> {
            selectYes();
            return null;
        });
        ViewUtils.setOnClickListener(noView, null, () -> {
            selectNo();
            return null;
        });

        // Zero elevation removes the card's shadow so the switch lies flat.
        selectionCard.setCardElevation(0);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();

        // The state returned is a Bundle rather than the superclass Parcelable, so
        // onRestoreInstanceState must unwrap it in the same shape.
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_CURRENTLY_SELECTED, currentlySelected);
        bundle.putParcelable(ARG_SUPER_PARCELABLE, parcelable);

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        // The cast relies on the state having come from onSaveInstanceState above; the superclass
        // part is handed back from ARG_SUPER_PARCELABLE afterwards.
        Bundle bundle = (Bundle) parcelable;
        boolean value = bundle.getBoolean(ARG_CURRENTLY_SELECTED);
        // setSwitch reapplies the colours and backgrounds as well as the flag, so the restored
        // view looks as it did before.
        setSwitch(value);

        super.onRestoreInstanceState(bundle.getParcelable(ARG_SUPER_PARCELABLE));
    }

    /**
     * Both labels are restyled together: the chosen one gets white text on its selected
     * background, the other gets blue text on its unselected background.
     */
    private void showYesSelected() {
        currentlySelected = true;
        yesView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        noView.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_primary));
        yesView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.intersection_switch_yes_selected));
        noView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.intersection_switch_no_unselected));
    }

    private void showNoSelected() {
        currentlySelected = false;
        yesView.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_primary));
        noView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        yesView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.intersection_switch_yes_unselected));
        noView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.intersection_switch_no_selected));
    }

    private void selectYes() {
        setSwitch(true);
    }

    private void selectNo() {
        setSwitch(false);
    }

    /**
     * Shared entry point for taps and callers. There is no early return, so passing the current
     * value still restyles both labels.
     */
    public void setSwitch(boolean yes) {
        if(yes) {
            showYesSelected();
        } else {
            showNoSelected();
        }
    }

    public boolean getCurrentSelectedValue() {
        return currentlySelected;
    }

}
