/*
 * Shows one fuel product's price for one price type as a tappable column: fuel name, price with an
 * optional currency prefix, the reporting member, and the posted time. The public constructor
 * stores the product and country, picks selectedPrice, inflates the layout and binds all four
 * parts; setPriceType repeats the selection and binding for another type. The price digits and
 * clicks use the first price of the type in list order, while member and time use the most
 * recently posted one. A click reports that price's permission id to the PriceClickListener.
 */
package com.solbetor.mobile.station.ui.details;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.responses.v2.WsCountry;
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct;
import com.solbetor.mobile.common.entities.responses.v3.WsPrice;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.AppComponent;
import com.solbetor.mobile.common.utils.CollectionUtils;
import unnamed.R2;
import unnamed.StationBrands;
import com.solbetor.mobile.common.utils.StringUtils;
import unnamed.TimeFormatUtils;
import com.solbetor.mobile.common.utils.ViewUtils;

public class StationPriceCell extends LinearLayout implements View.OnClickListener {
    public interface PriceClickListener {
        void onPriceClicked(int pricePermissionId);
    }

    private TextView fuelTypeView;
    private TextView pricePrefixView;
    private TextView priceView;
    private TextView memberView;
    private TextView timeView;
    /**
     * Price text is green for price type 2 and blue for any other type.
     */
    private int blueColor;
    private int greenColor;

    // The price type whose price this cell shows; it can be switched with setPriceType
    private int priceType;

    private WsFuelProduct fuelProduct;
    private ArrayList<WsPrice> prices;
    /**
     * The latest-posted price of the current type, or null when the list has none of that type.
     */
    private WsPrice selectedPrice;
    private WsCountry country;
    private PriceClickListener priceClickListener;

    /**
     * Used only through the public constructor, which adds the product, layout and binding.
     */
    private StationPriceCell(Context context) {
        super(context, null, 0);
    }

    public StationPriceCell(Context context, WsFuelProduct fuelProduct, WsCountry country, int priceType) {
        this(context);

        // With a null product or country the cell stays uninflated and unbound; onClick then
        // returns early because fuelProduct is null.
        if (fuelProduct == null || country == null) {
            return;
        }

        setProduct(fuelProduct, country, priceType);

        inflateLayout(context);

        fuelTypeView = findViewById(R2.id.details_pricerow_fuel_type);
        pricePrefixView = findViewById(R2.id.details_pricerow_price_prefix);
        priceView = findViewById(R2.id.details_pricerow_price);
        memberView = findViewById(R2.id.details_pricerow_member);
        timeView = findViewById(R2.id.details_pricerow_time);

        blueColor = ContextCompat.getColor(getContext(), R2.color.blue_primary);
        greenColor = ContextCompat.getColor(getContext(), R2.color.green_primary);

        bindViews();
    }

    private void bindViews() {
        bindFuelType();
        bindPrice();
        bindMember();
        bindTime();
    }

    private void setProduct(WsFuelProduct fuelProduct, WsCountry country, int priceType) {
        this.fuelProduct = fuelProduct;
        this.prices = fuelProduct.getPrices();
        this.country = country;
        this.priceType = priceType;

        findSelectedPrice(fuelProduct.getPrices());
    }

    /**
     * clearMismatchedPrice runs each pass, so a selection left from another type is dropped and
     * the search for the new type starts fresh. E.g. prices (type 1, posted 100), (type 2, posted
     * 200), (type 1, posted 300): type 1 selects the one posted at 300; switching to type 2 clears
     * it on the first pass and then picks the one posted at 200. Only a strictly later posted time
     * replaces the pick, so among equal times the first wins, and with an empty list an earlier
     * selection stays.
     */
    private void findSelectedPrice(ArrayList<WsPrice> prices) {
        for (WsPrice price : prices) {
            clearMismatchedPrice();
            if ((selectedPrice == null || price.getPostedTime() > selectedPrice.getPostedTime()) && priceType == price.getPriceType()) {
                selectedPrice = price;
            }
        }
    }

    private void clearMismatchedPrice() {
        if (selectedPrice != null && selectedPrice.getPriceType() != priceType) {
            selectedPrice = null;
        }
    }

    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R2.layout.component_details_pricerow, this, true);
        // Fixed width from the row dimension; height -1 is MATCH_PARENT.
        setLayoutParams(new ViewGroup.LayoutParams((int) getResources().getDimension(R2.dimen.details_price_report_row_width), -1));
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);
        setClickable(true);
        setFocusable(true);
        setOnClickListener(this);

        int verticalPadding = (int) getResources().getDimension(R2.dimen.details_price_report_row_vertical_padding);
        setPadding(0, verticalPadding, 0, verticalPadding);

        setBackgroundResource(R2.drawable.button_white);
    }

    private void bindFuelType() {
        // Display name in the language from settings, upper-cased with English rules.
        fuelTypeView.setText(fuelProduct.getDisplayName(AppComponent.get().getSettings().getLanguage()).toUpperCase(Locale.ENGLISH));
    }

    /**
     * Does nothing for an empty price list. A missing or non-positive price shows "---" with the
     * prefix hidden.
     */
    private void bindPrice() {
        if (prices.size() > 0) {
            WsPrice selectedPrice = getPrice();

            if (selectedPrice == null || selectedPrice.getPrice() <= 0) {
                ViewUtils.hide(pricePrefixView);
                priceView.setText("---");
            } else {
                setPrice(country.getPriceFormat().format(selectedPrice.getPrice()));
            }

            if (priceType == 2) {
                priceView.setTextColor(greenColor);
            } else {
                priceView.setTextColor(blueColor);
            }
        }
    }

    /**
     * A string that starts with a digit is shown whole; otherwise only its first character goes to
     * the prefix view, e.g. "$3.49" gives "$" and "3.49".
     */
    private void setPrice(String priceText) {
        if (StringUtils.startsWithDigit(priceText)) {
            ViewUtils.hide(pricePrefixView);
            priceView.setText(priceText);
        } else {
            ViewUtils.show(pricePrefixView);
            pricePrefixView.setText(priceText.substring(0, 1));
            priceView.setText(priceText.substring(1));
        }
    }

    /**
     * Shown only for a positive selected price; an empty member name shows the visitor label. A
     * badge sets the brand drawable and returns, skipping the clear at the end, which every other
     * path reaches.
     */
    private void bindMember() {
        if (selectedPrice != null && !(selectedPrice.getPrice() <= 0)) {
            String text = selectedPrice.getMemberName();
            memberView.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(text)) {
                memberView.setText(text);
            } else {
                memberView.setText(R2.string.label_visitor);
            }

            if (selectedPrice.getMemberBadge() != null) {
                int brandDrawableId = StationBrands.getBadgeDrawable(selectedPrice.getMemberBadge());
                memberView.setCompoundDrawablesWithIntrinsicBounds(brandDrawableId, 0, 0, 0);
                return;
            }
        } else {
            memberView.setVisibility(View.GONE);
        }

        memberView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Without a positive selected price the row invites a tap to report one; otherwise it shows
     * the formatted posted time.
     */
    private void bindTime() {
        if (selectedPrice == null || selectedPrice.getPrice() <= 0) {
            timeView.setText(R2.string.label_tapToUpdate);
        } else {
            timeView.setText(TimeFormatUtils.format(getContext(), selectedPrice.getPostedTime()));
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks with no listener, no product or no prices, and with no price of the
        // current type.
        if (priceClickListener == null || fuelProduct == null || prices.size() == 0) {
            return;
        }

        WsPrice selectedPrice = getPrice();

        if (selectedPrice != null) {
            priceClickListener.onPriceClicked(selectedPrice.getPermissionId());
        }
    }

    /**
     * Reselects the price for the new type and rebinds all four parts.
     */
    public void setPriceType(int priceType) {
        this.priceType = priceType;
        findSelectedPrice(prices);
        bindViews();
    }

    /**
     * Returns the first price of the current type in list order, or null for an empty or null list
     * or no match.
     */
    @Nullable
    private WsPrice getPrice() {
        if (CollectionUtils.isEmpty(prices)) {
            return null;
        }

        for (WsPrice price : prices) {
            if (price.getPriceType() == priceType) {
                return price;
            }
        }

        return null;
    }

    public void setOnPriceClickedListener(PriceClickListener priceClickListener) {
        this.priceClickListener = priceClickListener;
    }
}
