/*
 * Builds one horizontal row of a station's price table for a single fuel: the fuel label, up to
 * two price cells, and the time of the newest price with who reported it. The constructor runs
 * bindData, setupRow, findViews and updateViews in that order. The views exist only after setupRow
 * inflates the layout, and every update step reads both the bound fuel and the cached views.
 * Layout weights for the label, price and spotter areas come from integer resources, with one set
 * used for a single price and another for two or more. Tapping the row reports the first price's
 * fuel id and price id to the registered PriceClickListener.
 */
package gbis.gbandroid.ui.details;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.prices.Fuel;
import gbis.gbandroid.entities.prices.Price;
import gbis.gbandroid.entities.responses.v2.WsCountry;
import gbis.gbandroid.entities.responses.v2.WsFuelType;
import gbis.gbandroid.ui.PriceText;

import java.util.Locale;

import unnamed.DateParser;
import unnamed.FuelTypeRegistry;

public class StationPriceRow extends LinearLayout implements View.OnClickListener {

    public interface PriceClickListener {
        public void onPriceClicked(int fuelId, int priceId);
    }

    private Fuel fuel;
    private WsCountry country;
    private Price latestPrice;

    private TextView fuelTypeText;
    private ViewGroup spotterContainer;
    private TextView spotterText;
    private TextView timestampText;
    private PriceText priceText1;
    private PriceText priceText2;

    private PriceClickListener priceClickListener;

    /** Create a new StationPriceRow by injecting station data. */
    public StationPriceRow(Context context, Fuel fuel, WsCountry country) {
        super(context, null, 0);
        // With a null fuel or country the row stays an empty LinearLayout with no click listener,
        // and fuel stays null, which onClick checks for.
        if (fuel == null || country == null) {
            return;
        }
        bindData(fuel, country);
        setupRow(context);
        findViews();
        updateViews();
    }

    private void bindData(Fuel fuel, WsCountry country) {
        this.fuel = fuel;
        this.country = country;

        // Extract newest price
        for (Price price : fuel) {
            // Fuel is iterated as a sequence of prices, and the strict greater-than keeps the
            // earliest of equal timestamps. For example, times 100, 300, 300 select the price at
            // index 1.
            if (latestPrice == null || price.getTimeMillis() > latestPrice.getTimeMillis()) {
                latestPrice = price;
            }
        }
    }

    private void setupRow(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_details_pricerow, this, true);
        // Inside a LinearLayout subclass, LayoutParams resolves to LinearLayout.LayoutParams. The
        // width fills the parent, and the height is a fixed pixel size taken from a dimension
        // resource.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                                         getResources().getDimensionPixelSize(R.dimen.details_pricerow_height)));
        setOrientation(HORIZONTAL);
        setClickable(true);
        setFocusable(true);
        setBackgroundResource(R.drawable.button_simple_white);
        setOnClickListener(this);
    }

    private void findViews() {
        fuelTypeText = (TextView) findViewById(R.id.details_price_fueltype_text);
        spotterContainer = (ViewGroup) findViewById(R.id.details_price_spotter_container);
        spotterText = (TextView) findViewById(R.id.details_price_spotter_text);
        timestampText = (TextView) findViewById(R.id.details_price_timestamp_text);
        priceText1 = (PriceText) findViewById(R.id.details_price_text1);
        priceText2 = (PriceText) findViewById(R.id.details_price_text2);
    }

    private void updateViews() {
        updateFuelType();
        updateFuelTypeWeight();
        updatePriceTexts();
        updatePriceWeights();
        updateTimestampAndSpotter();
        updateSpotterWeight();
    }

    private void updateFuelType() {
        WsFuelType fuelType = (WsFuelType) FuelTypeRegistry.getInstance().getFuelType(fuel.getFuelGroupId());
        String fuelTypeString;

        // One price shows the fuel type's name, while two or more show its type label.
        // Upper-casing with Locale.ENGLISH keeps the result independent of the device locale.
        if (fuel.size() <= 1) {
            fuelTypeString = fuelType.getName();
        } else {
            fuelTypeString = fuelType.getTypeLabel();
        }

        fuelTypeText.setText(fuelTypeString.toUpperCase(Locale.ENGLISH));
    }

    private void updateFuelTypeWeight() {
        int fuelTypeWeight;

        if (fuel.size() <= 1) {
            fuelTypeWeight = getResources().getInteger(R.integer.details_pricerow_fueltype_weight_single);
        } else {
            fuelTypeWeight = getResources().getInteger(R.integer.details_pricerow_fueltype_weight_double);
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fuelTypeText.getLayoutParams();
        // The weight is changed on the existing params object without calling setLayoutParams.
        // This takes effect because it runs inside the constructor, before the row is first laid
        // out.
        layoutParams.weight = fuelTypeWeight;
    }

    private void updatePriceTexts() {
        // Only the first two prices are bound, and any third or later price is never shown.
        // priceText2 keeps its layout-defined visibility unless a second price exists.
        if (fuel.size() > 0) {
            bindPriceText(priceText1, fuel.get(0));
        }
        if (fuel.size() > 1) {
            bindPriceText(priceText2, fuel.get(1));
        }
    }

    private void bindPriceText(PriceText priceText, Price price) {
        if (priceText == null || price == null) {
            return;
        }
        priceText.setVisibility(VISIBLE);
        if (country != null) {
            // Country type 2 turns the display-nine flag on, and any other type turns it off. The
            // country's decimal format is passed through unchanged.
            priceText.setDisplayNineThing(country.getType() == 2);
            priceText.setDecimalFormat(country.getDecimalFormat());
        }
        // A zero or negative value is shown as 0.0 rather than as the raw value.
        if (price.getValue() > 0) {
            priceText.setPrice(price.getValue());
        } else {
            priceText.setPrice(0.0);
        }
    }

    private void updatePriceWeights() {
        int priceWeight;
        if (fuel.size() <= 1) {
            priceWeight = getResources().getInteger(R.integer.details_pricerow_price_weight_single);
        } else {
            priceWeight = getResources().getInteger(R.integer.details_pricerow_price_weight_double);
        }
        LinearLayout.LayoutParams priceLayoutParams = (LinearLayout.LayoutParams) priceText1.getLayoutParams();
        priceLayoutParams.weight = priceWeight;
        // The second cell's weight is set only when it holds a price, matching updatePriceTexts.
        if (fuel.size() >= 2) {
            priceLayoutParams = (LinearLayout.LayoutParams) priceText2.getLayoutParams();
            priceLayoutParams.weight = priceWeight;
        }
    }

    /**
     * Uses the latestPrice chosen in bindData, not the first price. A missing or non-positive
     * newest price shows the tap-to-update prompt and hides the spotter text. A valid price shows
     * its formatted time and the spotter label.
     */
    private void updateTimestampAndSpotter() {
        // No valid price present
        if (latestPrice == null || latestPrice.getValue() <= 0) {
            timestampText.setText(R.string.station_price_row_tap_to_update);
            spotterText.setVisibility(GONE);
        }
        // Spotted price present
        else {
            timestampText.setText(DateParser.format(latestPrice.getTimeMillis()));
            String spotter = latestPrice.getMemberId();
            // A non-empty member id is inserted into the spotter string, and a null or empty one
            // shows the visitor label instead.
            if (!TextUtils.isEmpty(spotter)) {
                spotterText.setText(getContext().getString(R.string.component_station_price_row_spotter_text, spotter));
            } else {
                spotterText.setText(R.string.station_price_row_visitor);
            }
        }
    }

    private void updateSpotterWeight() {
        int spotterWeight;
        if (fuel.size() <= 1) {
            spotterWeight = getResources().getInteger(R.integer.details_pricerow_spotter_weight_single);
        } else {
            spotterWeight = getResources().getInteger(R.integer.details_pricerow_spotter_weight_double);
        }
        LinearLayout.LayoutParams spotterLayoutParams = (LinearLayout.LayoutParams) spotterContainer.getLayoutParams();
        spotterLayoutParams.weight = spotterWeight;
    }

    /** Set click listener with callback for price clicks. */
    public void setOnPriceClickedListener(PriceClickListener listener) {
        priceClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The fuel null check covers the constructor's early return. An empty fuel has no price to
        // report, so the click is dropped.
        if (priceClickListener != null && fuel != null && fuel.size() != 0) {
            // Only the first price is reported
            Price firstPrice = fuel.get(0);
            priceClickListener.onPriceClicked(firstPrice.getFuelId(), firstPrice.getPriceId());
        }
    }
}
