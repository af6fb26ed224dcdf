/*
 * Chains four child animation views into one button. The car drives around a circle until a price
 * arrives, then startTransition morphs the circle into a rectangle, the stretching view fills, and
 * the gradient spins. A release shrinks the rectangle back, animateFill flattens it, and the
 * ButtonListener hears onCircleTransformed. The state field (1 or 2), the price text and the price
 * survive a save in a Bundle, and a restore with state 2 redraws the finished button at once.
 */
package gbis.gbandroid.ui.home.button;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;

import unnamed.PermissionsChecker;
import com.solbetor.mobile.common.utils.StringUtils;
import com.solbetor.mobile.common.utils.ViewUtils;

/**
 * The permissions view must be set before this button is clicked.
 */
public class HomeAnimatedButton extends FrameLayout implements
    CarDrivingAroundCircleView.CarDrivingAroundCircleListener,
    CircleAndRectangleTransformView.TransformListener,
    SpinningGradientRoundedRectangleView.SpinningGradientListener,
    StretchingRoundedRectangleTextView.StretchingListener {

    /**
     * Each key carries the class's canonical name as a prefix, so its entries stay distinct within
     * the Bundle.
     */
    public static final String STATE_KEY = HomeAnimatedButton.class.getCanonicalName() + ".state";
    public static final String SUPER_STATE_KEY = HomeAnimatedButton.class.getCanonicalName() + ".superState";
    public static final String BEST_PRICE_TEXT_KEY = HomeAnimatedButton.class.getCanonicalName() + ".bestPriceText";
    public static final String PRICE_KEY = HomeAnimatedButton.class.getCanonicalName() + ".price";

    @BindView(R.id.bestPriceTextView)
    public TextView bestPriceTextView;
    @BindView(R.id.carDrivingAroundCircleView)
    public CarDrivingAroundCircleView carDrivingAroundCircleView;
    @BindView(R.id.circleToRectangleTransformView)
    public CircleAndRectangleTransformView circleToRectangleTransformView;
    @BindView(R.id.spinningGradientRoundedRectangleView)
    public SpinningGradientRoundedRectangleView spinningGradientRoundedRectangleView;
    @BindView(R.id.stretchingRoundedRectangleTextView)
    public StretchingRoundedRectangleTextView stretchingRoundedRectangleTextView;

    /**
     * True from onFillFinished until onFillAnimationEnd; while it is true, onCarDrivingFinished
     * ignores the car's callback, so the transition cannot restart mid-spin.
     */
    private boolean spinning = false;
    /**
     * 2 once startTransition or showFinalState has run, and 1 again after a granted tap. Only 2
     * changes what a restore does.
     */
    private int state = 1;
    private ButtonListener listener;
    private String bestPriceText;
    private String price;
    private PermissionsChecker permissions;

    public interface ButtonListener {
        void onCircleTransformed();
        void onPermissionRequired();
        void onButtonTapped();
        void onPriceUpdated();
        void onDrivingDone();
    }

    public HomeAnimatedButton(Context context) {
        this(context, null);
    }

    public HomeAnimatedButton(Context context, AttributeSet attrs) {
        this(context, attrs, attrs != null ? attrs.getStyleAttribute() : 0);
    }

    public HomeAnimatedButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.component_home_animated_button, this, true);

        ButterKnife.bind(this);

        carDrivingAroundCircleView.setListener(this);
        circleToRectangleTransformView.setListener(this);
        stretchingRoundedRectangleTextView.setListener(this);
        spinningGradientRoundedRectangleView.setListener(this);

        // Driving begins as soon as the button is built and ends only when finishDriving is called
        // from showBestPrice or updateBestPrice.
        carDrivingAroundCircleView.startDriving();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();

        // The parent's own state is nested under its key so that restore can unwrap it, because
        // super must receive the state it produced rather than this Bundle.
        bundle.putParcelable(SUPER_STATE_KEY, super.onSaveInstanceState());
        bundle.putInt(STATE_KEY, state);
        bundle.putString(BEST_PRICE_TEXT_KEY, bestPriceText);
        bundle.putString(PRICE_KEY, price);

        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable savedState) {
        if (savedState instanceof Bundle) {
            final Bundle bundle = ((Bundle) savedState);

            // A Bundle without this key yields 0, which is neither 1 nor 2, so no final state is
            // shown.
            state = bundle.getInt(STATE_KEY);
            bestPriceText = bundle.getString(BEST_PRICE_TEXT_KEY);
            price = bundle.getString(PRICE_KEY);
            savedState = bundle.getParcelable(SUPER_STATE_KEY);
        }

        super.onRestoreInstanceState(savedState);

        // Runs after the parent's restore, so the children are shown and spinning restarts only
        // once the base view state is back.
        if (state == 2) {
            showFinalState();
        }

        // updateBestPrice also calls finishDriving, so a restored price ends the driving
        // animation.
        if (!TextUtils.isEmpty(bestPriceText)) {
            updateBestPrice(bestPriceText, price);
        }
    }

    /**
     * Shows the specified best price and price with an animation behind it.
     *
     * @param bestPrice the text with the best price.
     * @param price the best price value.
     */
    public void showBestPrice(String bestPrice, String price) {
        // With empty input, the label is cleared, yet the listener is still told and driving still
        // finishes below.
        updateBestPrice(bestPrice, price);

        if (listener != null) {
            listener.onPriceUpdated();
        }

        carDrivingAroundCircleView.finishDriving();
    }

    /**
     * Updates the view with the specified price.
     *
     * @param bestPrice the text to display.
     * @param price the best price to display.
     */
    public void updateBestPrice(String bestPrice, String price) {
        // Example: the price "---" clears the label and returns before the stored fields change,
        // so earlier values are kept and finishDriving is not called on this path.
        if (TextUtils.isEmpty(bestPrice) || StringUtils.isEmpty(price) || price.equals("---")) {
            bestPriceTextView.setText("");
            return;
        }

        this.bestPriceText = bestPrice;
        this.price = price;
        bestPriceTextView.setText(bestPrice);
        carDrivingAroundCircleView.finishDriving();
    }

    @Override
    public void onCarDrivingFinished(boolean success) {
        if (!spinning) {
            startTransition();

            // If success is false, the transition still runs, but the label is not refreshed and
            // onDrivingDone is not sent.
            if (success && listener != null) {
                // Reapplies the stored text; if nothing valid was ever stored, this only clears
                // the label.
                updateBestPrice(bestPriceText, price);
                listener.onDrivingDone();
            }
        }
    }

    @Override
    public void onRectangleAnimationEnd() {
        // The next link in the chain: the rectangle is complete, so the stretching view fills and
        // the price text appears over it.
        stretchingRoundedRectangleTextView.startFill();

        ViewUtils.show(bestPriceTextView);
    }

    @Override
    public void onFillAnimationEnd() {
        // The flatten step has ended, so car callbacks may trigger a transition again.
        spinning = false;
        ViewUtils.hide(circleToRectangleTransformView);

        if (listener != null) {
            listener.onCircleTransformed();
        }
    }

    @Override
    public void onFillFinished() {
        // Setting spinning here blocks onCarDrivingFinished until the fill animation ends.
        spinningGradientRoundedRectangleView.startSpinning();

        spinning = true;
    }

    @Override
    public void onShrinkFinished() {
        // The shrink has ended, so the outline flattens into a line and the price text is hidden
        // while it does.
        circleToRectangleTransformView.animateFill();

        ViewUtils.hide(bestPriceTextView);
    }

    @Override
    public void onPressReleased() {
        stretchingRoundedRectangleTextView.startShrink();
    }

    @Override
    public void onClicked() {
        // With permissions granted, the spinner is released and state returns to 1; otherwise
        // checkPermissions decides what happens next.
        if (permissions.arePermissionsGranted()) {
            resetSpinner();

            if (listener != null) {
                listener.onButtonTapped();
            }
        } else {
            checkPermissions();
        }
    }

    /**
     * Checks the permission state dictating if we can continue traveling
     * forward in the UI flow.
     */
    private void checkPermissions() {
        // Three outcomes: request permissions if never requested; tell the listener if a rationale
        // should not be shown; do nothing if one should.
        if (!permissions.hasRequestedPermissions()) {
            permissions.requestPermissions();
        } else if (!permissions.shouldShowRationale()) {
            if (listener != null) {
                listener.onPermissionRequired();
            }
        }
    }

    /**
     * Resets the progress of the spinner.
     */
    private void resetSpinner() {
        state = 1;
        spinningGradientRoundedRectangleView.startRelease();
    }

    /**
     * Begins the transition from the search and spinning views into the final transitions.
     */
    private void startTransition() {
        // Marked first, so a save taken during the morph restores straight to the final state.
        state = 2;

        ViewUtils.hide(carDrivingAroundCircleView);
        ViewUtils.show(circleToRectangleTransformView);
        ViewUtils.hide(stretchingRoundedRectangleTextView, spinningGradientRoundedRectangleView);

        // Both views are hidden and reset, so they start fresh when onRectangleAnimationEnd and
        // onFillFinished bring them back.
        stretchingRoundedRectangleTextView.reset();
        spinningGradientRoundedRectangleView.reset();

        circleToRectangleTransformView.animateToRectangle();
    }

    /**
     * Shows the full button in it's final state.
     */
    public void showFinalState() {
        state = 2;

        ViewUtils.hide(carDrivingAroundCircleView);
        ViewUtils.showAll(
            bestPriceTextView,
            circleToRectangleTransformView,
            stretchingRoundedRectangleTextView,
            spinningGradientRoundedRectangleView
        );
        // The same end shape that animateToRectangle reaches, but without animation or its end
        // callback.
        circleToRectangleTransformView.snapToFinalShape();
        stretchingRoundedRectangleTextView.fillImmediately();
        // Called directly to start the spinner and set spinning, so a later car callback does not
        // replay the transition.
        onFillFinished();
    }

    /**
     * Sets the listener which will receive callbacks for events from the button.
     *
     * @param listener the class which implements the ButtonListener interface.
     */
    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the permissions checker to determine if permissions are satisfied.
     *
     * @param permissions the view which conforms to the methods of PermissionsChecker.
     */
    public void setPermissionsView(PermissionsChecker permissions) {
        this.permissions = permissions;
    }
}
