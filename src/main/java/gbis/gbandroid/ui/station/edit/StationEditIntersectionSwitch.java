/*
 * Yes/no toggle for the intersection flag, drawn from its own layout inside a RadioGroup. Both
 * click handlers go through setSwitch, which records the choice in selected and restyles both
 * buttons so that one looks chosen and the other does not. Instance state wraps this flag and the
 * parent's state in a Bundle.
 */
package gbis.gbandroid.ui.station.edit;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;

public class StationEditIntersectionSwitch extends RadioGroup {

    @BindView(R.id.yesButton)
    public TextView yesButton;

    @BindView(R.id.noButton)
    public TextView noButton;

    @BindView(R.id.selector)
    public CardView selector;

    /**
     * Returned by getCurrentSelectedValue. It is false until setSwitch runs.
     */
    private boolean selected;

    public StationEditIntersectionSwitch(Context context) {
        this(context, null);
    }

    public StationEditIntersectionSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_station_edit_intersection_switch, this);
        ButterKnife.bind(this);
        // Zero elevation removes the card's shadow.
        selector.setCardElevation(0);
    }

    /**
     * Saves the flag next to the parent's state. onRestoreInstanceState relies on receiving a
     * Bundle of exactly this shape.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        Bundle bundle = new Bundle();
        bundle.putBoolean("ARG_CURRENTLY_SELECTED", selected);
        bundle.putParcelable("ARG_SUPER_PARCELABLE", superState);

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast fails for any state that this onSaveInstanceState did not produce. The flag is
        // applied through setSwitch so the colors match it, and only then is the unwrapped parent
        // state passed up.
        Bundle bundle = (Bundle) state;

        setSwitch(bundle.getBoolean("ARG_CURRENTLY_SELECTED"));

        super.onRestoreInstanceState(bundle.getParcelable("ARG_SUPER_PARCELABLE"));
    }

    /**
     * The chosen button gets white text and a selected background, and the other button gets blue
     * text and an unselected background.
     */
    private void selectYes() {
        selected = true;

        yesButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        noButton.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_highways));

        yesButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.intersection_switch_yes_selected));
        noButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.intersection_switch_no_unselected));
    }

    /**
     * Mirrors selectYes with the roles of the two buttons swapped.
     */
    private void selectNo() {
        selected = false;

        yesButton.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_highways));
        noButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        yesButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.intersection_switch_yes_unselected));
        noButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.intersection_switch_no_selected));
    }

    @OnClick(R.id.yesButton)
    public void yesButtonClicked() {
        setSwitch(true);
    }

    @OnClick(R.id.noButton)
    public void noButtonClicked() {
        setSwitch(false);
    }

    public void setSwitch(boolean selected) {
        if (selected) {
            selectYes();
        } else {
            selectNo();
        }
    }

    public boolean getCurrentSelectedValue() {
        return selected;
    }
}
