/*
 * Shows one fuel product's price for one price type as a vertical, clickable cell with four rows:
 * the product name, the price, the reporting member and the time of the report. The public
 * constructor first stores the data and picks the newest price of the requested type. It then
 * inflates the layout, binds the views with ButterKnife and fills them. setPriceType repeats that
 * selection and refresh for another type, and a click hands the selected price to the
 * PriceClickListener.
 */
package gbis.gbandroid.ui.station.details;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsCountry;
import gbis.gbandroid.entities.responses.v3.WsFuelProduct;
import gbis.gbandroid.entities.responses.v3.WsPrice;

import java.util.ArrayList;
import java.util.Locale;

import com.solbetor.mobile.common.utils.CollectionUtils;
import unnamed.DeviceInfo;

public class StationPriceCell extends LinearLayout implements View.OnClickListener {

    @BindColor(R.color.blue_highways)
    public int blueHighways;
    @BindColor(R.color.cash_green)
    public int cashGreen;
    @BindView(R.id.component_details_pricerow_fueltype)
    public TextView fuelTypeTextView;
    @BindView(R.id.component_details_pricerow_price)
    public TextView priceTextView;
    @BindView(R.id.component_details_pricerow_member)
    public TextView memberTextView;
    @BindView(R.id.component_details_pricerow_timestamp)
    public TextView timestampTextView;
    private WsFuelProduct fuelProduct;
    private ArrayList<WsPrice> prices;
    private WsCountry country;
    /**
     * Compared against WsPrice.getPriceTypeId() to decide which prices count; a value of 2 also
     * switches the price text to the cash color.
     */
    private int priceType;
    /**
     * The newest price whose type matches priceType, or null when none matches. The price, member
     * and timestamp views and onClick all read it.
     */
    private WsPrice selectedPrice;
    private PriceClickListener priceClickListener;

    /**
     * These constructors are private, so the cell can only be built through the public
     * constructor, which supplies the data.
     */
    private StationPriceCell(Context context) {
        this(context, null);
    }

    private StationPriceCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private StationPriceCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The steps run in this order because the views must be inflated before ButterKnife can bind
     * them, and bound before updateViews writes to them.
     */
    public StationPriceCell(Context context, WsFuelProduct fuelProduct, WsCountry country, int priceType) {
        this(context);

        // With a null product or country the cell is returned with no layout inflated and no views
        // bound.
        if (fuelProduct == null || country == null) {
            return;
        }

        bindData(fuelProduct, country, priceType);
        initView(context);
        ButterKnife.bind(this);
        updateViews();
    }

    void updateViews() {
        updateFuelType();
        updatePrice();
        updateMember();
        updateTimestamp();
    }

    private void bindData(WsFuelProduct fuelProduct, WsCountry country, int priceType) {
        this.fuelProduct = fuelProduct;
        this.prices = fuelProduct.getPrices();
        this.country = country;
        this.priceType = priceType;

        selectLatestPrice(fuelProduct.getPrices());
    }

    /**
     * Before each price is checked, a selection of a different type is dropped, which matters
     * after setPriceType changes the type. A price is then taken only if it has the current type
     * and is strictly newer than the one held. For example, with type 1 and prices (type 1,
     * t=100), (type 2, t=300), (type 1, t=200), the result is t=200. When two prices share a time,
     * the earlier one in the list stays selected.
     */
    private void selectLatestPrice(ArrayList<WsPrice> prices) {
        for (WsPrice price : prices) {
            clearMismatchedPrice();

            if ((selectedPrice != null
                    && price.getTimeMillis() <= selectedPrice.getTimeMillis())
                    || priceType != price.getPriceTypeId()) {
                continue;
            }

            selectedPrice = price;
        }
    }

    private void clearMismatchedPrice() {
        if (selectedPrice != null && selectedPrice.getPriceTypeId() != priceType) {
            selectedPrice = null;
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_details_pricerow, this, true);
        // The width comes from a dimension resource and the height fills the parent, so each cell
        // takes a fixed-width column.
        setLayoutParams(new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.details_price_report_row_width), ViewGroup.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);

        setClickable(true);
        setFocusable(true);
        setOnClickListener(this);

        int verticalPadding = (int) getResources().getDimension(R.dimen.details_price_report_row_vertical_padding);
        setPadding(0, verticalPadding, 0, verticalPadding);

        setBackgroundResource(R.drawable.button_white);
    }

    private void updateFuelType() {
        // Upper-casing with Locale.ENGLISH keeps the result the same whatever the device locale
        // is; under a Turkish locale, for instance, "i" would otherwise become a dotted capital.
        fuelTypeTextView.setText(fuelProduct.getName().toUpperCase(Locale.ENGLISH));
    }

    private void updatePrice() {
        // With an empty price list, the text and color set by the layout are left unchanged.
        if (prices.size() > 0) {
            // This is selectedPrice, the newest matching price, also used by the member and
            // timestamp views.
            WsPrice price = selectedPrice;
            double priceValue = 0;
            if (price != null) {
                priceValue = price.getValue();
            }

            // "---" is shown when there is no selected price or its value is zero or negative.
            if (price != null && !(priceValue <= 0)) {
                // The country's own DecimalFormat decides the digits and separators.
                priceTextView.setText(country.getDecimalFormat().format(priceValue));
            } else {
                priceTextView.setText("---");
            }

            // price type 2 is shown in the cash color
            if (priceType == 2) {
                priceTextView.setTextColor(cashGreen);
            } else {
                priceTextView.setTextColor(blueHighways);
            }
        }
    }

    private void updateMember() {
        // The member row appears only for a positive selected price; a null or empty member id
        // shows the visitor label.
        if (selectedPrice != null && !(selectedPrice.getValue() <= 0)) {
            String memberId = selectedPrice.getMemberId();
            memberTextView.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(memberId)) {
                memberTextView.setText(memberId);
            } else {
                memberTextView.setText(R.string.label_visitor);
            }
        } else {
            memberTextView.setVisibility(GONE);
        }
    }

    private void updateTimestamp() {
        // Uses the same condition as the member row, so when there is no usable price the
        // timestamp row asks the user to report one.
        if (selectedPrice == null || selectedPrice.getValue() <= 0) {
            timestampTextView.setText(R.string.label_tapToUpdate);
            return;
        }
        timestampTextView.setText(DeviceInfo.formatTimestamp(selectedPrice.getTimeMillis()));
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until a listener is set and there are prices to choose from.
        if (priceClickListener == null || fuelProduct == null || prices.size() == 0)
            return;
        WsPrice selectedPrice = this.selectedPrice;

        if (selectedPrice != null) {
            // The value passed on is the raw one and may be zero or negative, unlike the displayed
            // price.
            priceClickListener.onPriceClicked(selectedPrice.getFuelProductId(), selectedPrice.getPriceTypeId(), selectedPrice.getValue());
        }
    }

    /**
     * Works only on a cell built with non-null data, because updateViews writes to the bound
     * views.
     */
    public void setPriceType(int priceType) {
        this.priceType = priceType;
        selectLatestPrice(prices);
        updateViews();
    }

    @Nullable
    private WsPrice getPrice() {
        if (CollectionUtils.isEmpty(prices)) {
            return null;
        } else {
            for (WsPrice price : prices) {
                if (price.getPriceTypeId() == priceType) {
                    return price;
                }
            }

            return null;
        }
    }

    public void setOnPriceClickedListener(PriceClickListener listener) {
        priceClickListener = listener;
    }

    public interface PriceClickListener {
        void onPriceClicked(int fuelProductId, int priceTypeId, double currentPrice);
    }
}
