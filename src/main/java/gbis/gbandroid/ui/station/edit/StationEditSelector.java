/*
 * Three-state picker with yes (0), default (1) and no (2) buttons. It carries an id and a row type
 * so its listener can tell which item changed. setSelectorValue maps a value to one of three
 * select methods, and each acts only when the value really changes. The chosen method clears the
 * tint on the chosen icon, tints the other two asphaltGray, swaps all three backgrounds and
 * notifies the listener if one is set.
 */
package gbis.gbandroid.ui.station.edit;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;

public class StationEditSelector extends RadioGroup {

    /**
     * Tint color for the icons that are not chosen.
     */
    @BindColor(R.color.asphaltGray)
    public int asphaltGray;

    @BindView(R.id.yesButton)
    public ImageView yesButton;

    @BindView(R.id.defaultButton)
    public ImageView defaultButton;

    @BindView(R.id.noButton)
    public ImageView noButton;

    @BindView(R.id.selector)
    public CardView selector;

    /**
     * Starts at Java's default of 0. init then selects 1, so every new selector shows default.
     */
    private int value;

    /**
     * Holds the id given through setId. getId and setId both use this field instead of the view's
     * own id.
     */
    private int selectorId;

    /**
     * Sent with each callback. It stays null until setType is called.
     */
    private StationEditSelectorRow.Type type;

    private SelectorListener listener;

    public StationEditSelector(Context context) {
        this(context, null);
    }

    public StationEditSelector(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_station_edit_selector, this);
        ButterKnife.bind(this);
        selector.setCardElevation(0);

        // This runs before any listener can be set, so this first change sends no callback.
        setSelectorValue(1);
    }

    private void selectYes() {
        // Picking the current state again neither redraws the buttons nor calls the listener.
        if (value != 0) {
            value = 0;

            yesButton.clearColorFilter();
            defaultButton.setColorFilter(asphaltGray);
            noButton.setColorFilter(asphaltGray);

            yesButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_yes_selected));
            defaultButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_default_unselected));
            noButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_no_unselected));

            if (listener != null) {
                listener.onValueChanged(type, selectorId, value);
            }
        }
    }

    private void selectDefault() {
        if (value != 1) {
            value = 1;

            yesButton.setColorFilter(asphaltGray);
            defaultButton.clearColorFilter();
            noButton.setColorFilter(asphaltGray);

            yesButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_yes_unselected));
            defaultButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_default_selected));
            noButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_no_unselected));

            if (listener != null) {
                listener.onValueChanged(type, selectorId, value);
            }
        }
    }

    private void selectNo() {
        if (value != 2) {
            value = 2;

            yesButton.setColorFilter(asphaltGray);
            defaultButton.setColorFilter(asphaltGray);
            noButton.clearColorFilter();

            yesButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_yes_unselected));
            defaultButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_default_unselected));
            noButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_no_selected));

            if (listener != null) {
                listener.onValueChanged(type, selectorId, value);
            }
        }
    }

    @OnClick(R.id.yesButton)
    public void yesButtonClicked() {
        setSelectorValue(0);
    }

    @OnClick(R.id.defaultButton)
    public void defaultButtonClicked() {
        setSelectorValue(1);
    }

    @OnClick(R.id.noButton)
    public void noButtonClicked() {
        setSelectorValue(2);
    }

    /**
     * Any value other than 0, 1 or 2 falls back to default, so 7 is treated as 1.
     */
    public void setSelectorValue(int selectorValue) {
        switch (selectorValue) {
            case 0:
                selectYes();
                break;
            case 1:
                selectDefault();
                break;
            case 2:
                selectNo();
                break;
            default:
                selectDefault();
                break;
        }
    }

    /**
     * Does not call super.setId. The value only tags the listener callbacks and is what getId
     * returns.
     */
    @Override
    public void setId(int id) {
        selectorId = id;
    }

    public void setType(StationEditSelectorRow.Type type) {
        this.type = type;
    }

    @Override
    public int getId() {
        return selectorId;
    }

    public StationEditSelectorRow.Type getType() {
        return type;
    }

    /**
     * Only one listener is kept. Setting another replaces it, and null stops the callbacks.
     */
    public void setListener(SelectorListener listener) {
        this.listener = listener;
    }

    public interface SelectorListener {
        /**
         * Called when the value of a selector changes (value == 1 -> No Selection)
         *
         * @param type          the Type of the updated selector (FUEL or AMENITY)
         * @param selectorId    the id of the updated selector
         * @param selectorValue the value of the updated selector
         */
        void onValueChanged(StationEditSelectorRow.Type type, int selectorId, int selectorValue);
    }
}
