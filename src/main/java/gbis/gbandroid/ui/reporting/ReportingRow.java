/*
 * One row of a price report form: a ReportingInputField plus a ViewFlipper context area whose
 * displayed child tells the user what the row expects. bindPrice must run before most paths,
 * because they read originalPrice; it sets up the field and prompts from a Price and a WsCountry.
 * Focus changes, text edits and confirmation all end in updateRowState, which picks a view state
 * and lets setViewState flip to the matching child. That choice depends on focus, the field's
 * state and whether the original price is above zero. User actions reach a RowListener as a price
 * edit, an entered or reposted price, or a focus.
 */
package gbis.gbandroid.ui.reporting;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.prices.Price;
import gbis.gbandroid.entities.responses.v2.WsCountry;
import gbis.gbandroid.entities.responses.v2.WsFuelType;

import unnamed.Analytics;
import unnamed.DensityUtils;
import unnamed.FuelTypeRegistry;
import unnamed.PriceEntryValidator;

public class ReportingRow extends FrameLayout implements ReportingInputField.OnTextChangedListener {

    private static final String TAG = ReportingRow.class.getCanonicalName();

    /**
     * Static, so all rows share one fade-in animation, loaded by the first row constructed.
     */
    private static Animation fadeInAnimation;
    /**
     * Stays -1 until bindPrice runs, and is passed to PriceEntryValidator on every text change.
     */
    private int countryType = -1;
    private boolean priceTypeIconsEnabled = false;

    private RowListener listener;


    private ViewFlipper contextFlipper;
    private ViewGroup contextArea;
    private TextView enterPriceText;
    private TextView confirmPriceText;
    private TextView tapToUpdateText;
    private TextView readyToConfirmText;

    /**
     * Flipper child positions are looked up once in the constructor, so setViewState does not
     * depend on their order in the layout.
     */
    private int enterPriceIndex;
    private int confirmPriceIndex; 
    private int tapToUpdateIndex; 
    private int readyToConfirmIndex;

    private ViewGroup container;
    private PricetypeIndicatorView priceTypeIndicator;

    private Price originalPrice;

    private ReportingInputField inputField;

    /**
     * When this lock is present and locked, flipper transitions fade in.
     */
    private ReportingActivity.AnimationLock animationLock;
    private boolean denyConfirmButton; // when set, the price prompt is shown instead of the confirm button

    /**
     * Click listener for the context area; focuses the price input
     */
    private OnClickListener neutralClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view check limits the analytics event to the context area, while focus is
            // requested in every case.
            if (v.equals(contextArea)) {
                // Track Neutral Button click
                Analytics.trackEvent("UI", getContext().getString(R.string.analytics_event_neutral_price), "Button");
            }
            focusInput();
        }
    };

    /**
     * Click listener for the confirm button
     */
    private OnClickListener confirmClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Track Confirm Price click
            Analytics.trackEvent("UI", getContext().getString(R.string.analytics_event_correct_price), "Button");

            // Reposts the bound original price as if the user had entered it.
            performRepost();
        }
    };

    public ReportingRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.component_reportrow, this, true);

        container = (ViewGroup) findViewById(R.id.reportrow_container);

        inputField = (ReportingInputField) findViewById(R.id.reportrow_inputfield);

        contextArea = (ViewGroup) findViewById(R.id.reportrow_contextarea);
        contextFlipper = (ViewFlipper) findViewById(R.id.reportrow_contextflipper);
        priceTypeIndicator = (PricetypeIndicatorView) findViewById(R.id.reportrow_pricetypeindicator);

        confirmPriceText = (TextView) findViewById(R.id.reportrow_confirm_current_price_button);
        enterPriceText = (TextView) findViewById(R.id.reportrow_enter_fuelgrade_price_text);
        tapToUpdateText = (TextView) findViewById(R.id.reportrow_tap_to_update_textview);
        readyToConfirmText = (TextView) findViewById(R.id.reportrow_text_ready_to_confirm_textview);

        // indexOfChild returns -1 for a view that is not a direct child of the flipper.
        confirmPriceIndex = contextFlipper.indexOfChild(confirmPriceText);
        enterPriceIndex = contextFlipper.indexOfChild(enterPriceText);
        tapToUpdateIndex = contextFlipper.indexOfChild(tapToUpdateText);
        readyToConfirmIndex = contextFlipper.indexOfChild(readyToConfirmText);

        inputField.setOnTextChangedListener(this);

        // This goes through ReportingInputField's overridden setter, so it runs after the field
        // has updated its own state for the focus change.
        inputField.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The context change is animated on every focus change, but the listener is told
                // only when focus is gained.
                updateRowState(true);
                if (hasFocus && listener != null) {
                    listener.onPriceFocused(ReportingRow.this, originalPrice);
                }
            }
        });

        contextArea.setOnClickListener(neutralClickListener);
        confirmPriceText.setOnClickListener(confirmClickListener);

        if (fadeInAnimation == null) {
            fadeInAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        }
    }

    public ReportingRow(Context context) {
        this(context, null);
    }

    public ReportingRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This function handles the initial binding for a price row
     * @param price the Price object containing the Price information
     * @param invariant the Country object containing country data
     */
    public final void bindPrice(Price price, WsCountry invariant) {
        // Null inputs leave the row untouched, including any price bound earlier.
        if (price == null || invariant == null) {
            return;
        }
        originalPrice = price;
        countryType = invariant.getCountryType();

        inputField.setDecimalFormat(invariant.getDecimalFormat());
        // This resets the field's state to 0 or 4, discarding any earlier confirmed or edited
        // state.
        inputField.setOriginalPrice(price.getValue());
        // The field's secondary text is enabled only for country type 2.
        inputField.setNineThingEnabled(invariant.getCountryType() == 2);

        final String priceStr = invariant.getDecimalFormat().format(price.getValue());
        // The button shows "Confirm" followed by the formatted price in bold, for example "Confirm
        // 3.49".
        confirmPriceText.setText(Html.fromHtml("Confirm <b>" + priceStr + "</b>"));

        updatePriceTypeIcon();

        // The prompt keeps its previous text when the fuel id is not in the registry.
        final WsFuelType fuel = (WsFuelType) FuelTypeRegistry.getInstance().getFuelType(price.getFuelId());
        if (fuel != null) {
            String enterFuelPromt = String.format(getResources().getString(R.string.reporting_entry_promt_format), fuel.getName());
            enterPriceText.setText(enterFuelPromt);
        }

        // There is no animation on bind, so the flipper jumps straight to its child.
        updateRowState(false);
    }

    public final void focusInput() {
        inputField.requestFocus();
    }

    private void setViewState(int state, boolean animate) {

        // A fade happens only when the caller asks for animation and a lock exists and is locked.
        // Otherwise the view animation is cleared so the change is instant.
        if (animate && animationLock != null && animationLock.isLocked()) {
            //fade the transition
            if (contextFlipper.getAnimation() != fadeInAnimation) {
                contextFlipper.setAnimation(fadeInAnimation);
            }
        } else {
            contextFlipper.setAnimation(null);
        }

        // Each case flips only when the displayed child differs, which avoids redundant flips. Any
        // other state value changes nothing.
        switch (state) {
            //After confirming a price
            case 1: {
                new StringBuilder("setRowViewState: STATE_READY_TO_CONFIRM").append(originalPrice.getFuelId());
                if (contextFlipper.getDisplayedChild() != readyToConfirmIndex) {
                    contextFlipper.setDisplayedChild(readyToConfirmIndex);
                }
                break;
            }
            //Price entry
            case 2: {
                new StringBuilder("setRowViewState: STATE_NO_PRICE").append(originalPrice.getFuelId());
                if (contextFlipper.getDisplayedChild() != tapToUpdateIndex) {
                    contextFlipper.setDisplayedChild(tapToUpdateIndex);
                }
                break;
            }
            //When the user focuses on a price row
            case 3: {
                new StringBuilder("setRowViewState: STATE_EXISTING_PRICE_WITH_FOCUS").append(originalPrice.getFuelId());
                if (contextFlipper.getDisplayedChild() != enterPriceIndex) {
                    contextFlipper.setDisplayedChild(enterPriceIndex);
                }
                break;
            }
            //show the confirm button if there is a price but the row isn't focused, unless confirming is denied
            case 4: {
                new StringBuilder("setRowViewState: STATE_EXISTING_PRICE_NO_FOCUS").append(originalPrice.getFuelId());
                // Redirects to state 3, so the entry prompt takes the confirm button's place.
                if (denyConfirmButton) {
                    setViewState(3, animate);
                } else if (contextFlipper.getDisplayedChild() != confirmPriceIndex) {
                    contextFlipper.setDisplayedChild(confirmPriceIndex);
                }
                break;
            }
        }
    }

    private void updateRowState(boolean animate) {

        // Sets the in-animation used by flips. setViewState changes only the view animation, so
        // this setting stays for later flips.
        if (animationLock != null && animationLock.isLocked()) {
            //fade the transition
            contextFlipper.setInAnimation(fadeInAnimation);
        }
        // Focus decides first: an original price of zero or less gives 2, otherwise 3. Without
        // focus, a confirmed field gives 1, then the original price decides between 4 and 2. For
        // example, unfocused and unconfirmed at 3.49 gives 4, which setViewState turns into 3 when
        // the confirm button is denied.
        if (inputField.getEditText().isFocused()) {
            setViewState((originalPrice.getValue() <= 0) ? 2 : 3, animate);
        } else if (isConfirmedState()) {
            setViewState(1, animate);
        } else {
            if (originalPrice.getValue() > 0) {
                setViewState(4, animate);
            } else if (originalPrice.getValue() <= 0) {
                setViewState(2, animate);
            }
        }
    }

    /**
     * This function handls the price entered from the listener
     * @param price the actual price that was entered
     */
    public void setPrice(double price) {
        inputField.setPrice(price);
    }


    public void setDenyConfirmButton(boolean deny) {
        denyConfirmButton = deny;
        updateRowState(true);
    }

    public double getPrice() {
        return inputField.getPrice();
    }

    public Price getOriginalPrice() {
        return originalPrice;
    }

    public final void editPrice() {
        // Clears the input without a text event, then requests focus, which starts the focus flow
        // set up in the constructor.
        inputField.clearInput();
        inputField.requestFocus();

        listener.onPriceEdit(originalPrice);
    }

    public void setConfirmedState(boolean playPulseAnimation) {
        // State 3 is the field's confirmed state. updateRowState then shows the ready-to-confirm
        // child unless the field has focus.
        inputField.setState(3);
        updateRowState(false);

        if (playPulseAnimation) {
            inputField.playPulseAnimation();
        }
    }

    private boolean isConfirmedState() {
        final int state = inputField.getState();
        return state == 3;
    }

    public ReportingInputField getInputField() {
        return inputField;
    }

    public void setPriceTypeIconsEnabled(boolean enabled) {
        priceTypeIconsEnabled = enabled;
        updatePriceTypeIcon();
    }

    private void updatePriceTypeIcon() {
        // The icon is hidden when disabled or before bindPrice. The 6 dp top padding applies only
        // while the icon is visible.
        if (!priceTypeIconsEnabled || originalPrice == null) {
            priceTypeIndicator.setVisibility(GONE);
            container.setPadding(0, 0, 0, 0);
        } else {
            priceTypeIndicator.setVisibility(VISIBLE);
            priceTypeIndicator.setPriceTypeId(originalPrice.getPriceId());
            final int dp = (int) DensityUtils.dpToPx(getContext(), 6.0f);
            container.setPadding(0, dp, 0, 0);
        }
    }

    public void setReportingRowListener(RowListener listener) {
        this.listener = listener;
    }

    public void setAnimationLock(ReportingActivity.AnimationLock animationLock) {
        this.animationLock = animationLock;
    }

    

    private void performRepost() {
        new StringBuilder("performRepost").append(originalPrice.getFuelId());

        if (originalPrice != null) {

            // Writes the original value into the field without text events, then reports it with
            // repost set to true.
            setPrice(originalPrice.getValue());

            if (listener != null) {
                listener.onPriceEntered(this, originalPrice.getValue(), originalPrice, true);
            }
        }
    }

    private void onPriceEntered() {
        new StringBuilder("onPriceEntered").append(originalPrice.getFuelId());
        try {
            // Text such as "3." parses to 3.0. Empty or non-numeric text throws and is caught
            // below.
            final double priceAtof = Double.valueOf(inputField.getEditText().getEditableText().toString());
            if (listener != null) {
                // Nothing happens without a listener. Values of zero or less are cleared silently
                // instead of being reported.
                if (priceAtof <= 0) {
                    inputField.clearInput();
                } else {
                    listener.onPriceEntered(this, priceAtof, originalPrice, false);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onTextChanged(ReportingEditText editText, boolean textAdded, String previousText) {
        new StringBuilder("onTextChange: ").append(originalPrice.getFuelId());
        // Result 0 parses and reports the entry, and 2 moves the field to state 1. Result 3
        // reopens a confirmed field and reports an edit. Any other result only refreshes the row
        // below.
        switch (PriceEntryValidator.validate(editText, textAdded, previousText, countryType)) {
            case 0:
                onPriceEntered();
                break;
            case 2:
                inputField.setState(1);
                break;
            case 3:
                if (listener != null && isConfirmedState()) {
                    inputField.setState(1);
                    listener.onPriceEdit(originalPrice);
                }

                break;
        }

        // Runs for every result, so the context area follows the field's new state.
        updateRowState(false);
    }

    /**
     * onPriceEdit fires when a confirmed price is changed or when editPrice runs. onPriceEntered
     * passes repost true for confirm-button reposts and false for typed prices. onPriceFocused
     * fires when the field gains focus.
     */
    public interface RowListener {
       
        public void onPriceEdit(Price originalPrice);

        public void onPriceEntered(ReportingRow row, double price, Price originalPrice, boolean repost);

        public void onPriceFocused(ReportingRow row, Price originalPrice);
    }
}
