/*
 * One column of the price spread card: a type label, a formatted price and a distance, inflated
 * from its own layout and stacked vertically. bind is the only public entry point, and it fills
 * all three texts from values the caller has already formatted.
 */
package com.solbetor.mobile.home.ui.sections.trends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.R;
import unnamed.ViewUnbinder;

public class PriceSpreadPriceContainerView extends LinearLayout {

    private TextView label;
    private TextView priceText;
    private TextView distanceText;

    private ViewUnbinder visibilityHelper;

    public PriceSpreadPriceContainerView(Context context) {
        super(context);
        initViews();
    }

    public PriceSpreadPriceContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PriceSpreadPriceContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void bind(final PriceSpreadType priceSpreadType, final String price, final String distance) {
        setPriceSpreadType(priceSpreadType);
        setPrice(price);
        setDistance(distance);
    }

    private void initViews() {
        // attachToRoot is true, so the three text views become children of this view and
        // findViewById on this view finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.component_trends_price_spread_price_container_view, this, true);
        visibilityHelper = new ViewUnbinder();
        label = findViewById(R.id.component_trends_price_spread_price_container_label);
        priceText = findViewById(R.id.component_trends_price_spread_price_container_price);
        distanceText = findViewById(R.id.component_trends_price_spread_price_container_distance);
        visibilityHelper.register(label, priceText, distanceText);
        setOrientation(LinearLayout.VERTICAL);
    }

    private void setPriceSpreadType(final PriceSpreadType priceSpreadType) {
        // The label shows the enum's fixed text, HIGHEST or LOWEST, through its toString override.
        label.setText(priceSpreadType.toString());
    }

    private void setPrice(final String price) {
        priceText.setText(price);
    }

    private void setDistance(final String distance) {
        distanceText.setText(distance);
    }

    public enum PriceSpreadType {

        HIGHEST("HIGHEST"),
        LOWEST("LOWEST");

        /**
         * This is the on-screen text; toString returns it instead of the constant name, although
         * the two match for both constants.
         */
        private final String text;

        PriceSpreadType(final String text) {
            this.text = text;
        }

        @Override
        public final String toString() {
            return text;
        }
    }
}
