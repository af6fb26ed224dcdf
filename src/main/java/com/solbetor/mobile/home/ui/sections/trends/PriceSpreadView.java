/*
 * Price-range card that shows the cheapest and the most expensive nearby station and the gap
 * between their prices. bind stores the spread and a click listener, then fills the lowest and
 * highest columns and the range text; a null spread only hides the card. Tapping a column logs a
 * station click event when the context is an AnalyticsSource, and then opens that station's
 * details screen. Tapping the spread container calls the listener. The public collaborator fields
 * are not set in this class and must be ready before bind or any click.
 */
package com.solbetor.mobile.home.ui.sections.trends;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.PriceSpread;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;

import unnamed.AnalyticsHelper;
import unnamed.AnalyticsSource;
import unnamed.AnalyticsTracker;
import unnamed.AnalyticsUtils;
import com.solbetor.mobile.common.DataManagerDelegate;
import unnamed.Destroyable;
import com.solbetor.mobile.common.di.IntentDelegate;
import com.solbetor.mobile.common.utils.NumberFormatter;
import unnamed.StationPriceFormatter;
import unnamed.NumberParser;
import unnamed.PriceFormatUtils;
import unnamed.R;
import unnamed.StationClickEvent;
import unnamed.ViewInjector;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;

public class PriceSpreadView extends LinearLayout implements Destroyable {

    public DataManagerDelegate mDataManagerDelegate;
    public IntentDelegate mIntentFactory;
    public StationPriceFormatter priceFormatter;
    public AnalyticsHelper analyticsHelper;
    public AnalyticsTracker analyticsTracker;

    private ViewUnbinder visibilityHelper;
    private PriceSpreadPriceContainerView lowestView;
    private PriceSpreadPriceContainerView highestView;
    private TextView rangeText;

    /**
     * Set by bind; the spread-container click calls it without a null check, so that tap expects
     * bind to have run with a non-null spread.
     */
    private SpreadClickListener clickListener;

    /**
     * Last spread passed to bind; the click handlers and format helpers all read it, so they need
     * an earlier bind with a non-null spread.
     */
    private PriceSpread priceSpread;

    public PriceSpreadView(Context context) {
        super(context);
        initViews();
    }

    public PriceSpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PriceSpreadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void bind(PriceSpread priceSpread, SpreadClickListener clickListener) {
        if (priceSpread == null) {
            // A null spread only hides the card; the spread and listener stored earlier stay in
            // place.
            ViewUtils.hide(this);
            return;
        }

        this.clickListener = clickListener;
        this.priceSpread = priceSpread;

        bindLowest();
        bindHighest();
        bindRange();
        ViewUtils.show(this);
    }

    @Override
    public final void onDestroy() {
        visibilityHelper.unbind();
    }

    private void onHighestClicked() {
        // Uses the high-price station; onLowestClicked builds the same event and intent for the
        // low-price station.
        WsStation station = priceSpread.getHighestPriceStation().getStation();
        boolean isEnterprise = station.getInfo().isEnterprise();

        // Analytics is skipped when the context is not an AnalyticsSource, but the details screen
        // still opens.
        if (getContext() instanceof AnalyticsSource) {
            // The event carries the source, the fixed card name, the station id and name, an
            // Enterprise or Station kind, the data status, the display price and the price age.
            analyticsTracker.track(new StationClickEvent(
                    (AnalyticsSource) getContext(), "Price_Range_Card",
                    station.getId(), priceFormatter.getStationName(station),
                    isEnterprise ? "Enterprise" : "Station",
                    AnalyticsUtils.toAnalyticsValue(analyticsHelper.getStatus(mDataManagerDelegate)),
                    priceFormatter.getDisplayPrice(station), priceFormatter.getPriceAge(station)));
        }

        Intent intent = mIntentFactory.getStationDetailsIntent(getContext(), station, station.getId(), false);
        getContext().startActivity(intent);
    }

    private void onLowestClicked() {
        WsStation station = priceSpread.getLowestPriceStation().getStation();
        boolean isEnterprise = station.getInfo().isEnterprise();

        if (getContext() instanceof AnalyticsSource) {
            analyticsTracker.track(new StationClickEvent(
                    (AnalyticsSource) getContext(), "Price_Range_Card",
                    station.getId(), priceFormatter.getStationName(station),
                    isEnterprise ? "Enterprise" : "Station",
                    AnalyticsUtils.toAnalyticsValue(analyticsHelper.getStatus(mDataManagerDelegate)),
                    priceFormatter.getDisplayPrice(station), priceFormatter.getPriceAge(station)));

        }

        Intent intent = mIntentFactory.getStationDetailsIntent(getContext(), station, station.getId(), false);
        getContext().startActivity(intent);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_trends_price_spread_view, this, true);
        ViewInjector.inject(this);

        visibilityHelper = new ViewUnbinder();
        lowestView = findViewById(R.id.component_trends_price_spread_lowest);
        highestView = findViewById(R.id.component_trends_price_spread_highest);
        rangeText = findViewById(R.id.component_trends_price_spread_range_price);
        visibilityHelper.register(lowestView, highestView, rangeText);

        // Click actions go through the unbinder, so onDestroy releases them along with the views.
        ViewUtils.setOnClick(lowestView, visibilityHelper, () -> {
            onLowestClicked();
            return null;
        });

        ViewUtils.setOnClick(highestView, visibilityHelper, () -> {
            onHighestClicked();
            return null;
        });

        View container = findViewById(R.id.component_trends_price_spread_spread_container);
        ViewUtils.setOnClick(container, visibilityHelper, () -> {
            clickListener.onSpreadClicked();
            return null;
        });
        setOrientation(LinearLayout.VERTICAL);
    }

    private void bindLowest() {
        String lowestPrice = formatLowestPrice(priceSpread);
        String lowestStationDetail = lowestStationDetail(priceSpread);
        lowestView.bind(PriceSpreadPriceContainerView.PriceSpreadType.LOWEST, lowestPrice, lowestStationDetail);
    }

    private void bindHighest() {
        String highestPrice = formatHighestPrice(priceSpread);
        String highestStationDetail = highestStationDetail(priceSpread);
        highestView.bind(PriceSpreadPriceContainerView.PriceSpreadType.HIGHEST, highestPrice, highestStationDetail);
    }

    private void bindRange() {
        rangeText.setText(formatRange(priceSpread));
    }

    private String formatLowestPrice(final PriceSpread priceSpread) {
        return priceFormatter.formatPrice(priceSpread.getLowestPriceStation());
    }

    private String formatHighestPrice(final PriceSpread priceSpread) {
        return priceFormatter.formatPrice(priceSpread.getHighestPriceStation());
    }

    private Double lowestPriceValue(final PriceSpread priceSpread) {
        return NumberParser.toDouble(priceFormatter.getPriceValue(priceSpread.getLowestPriceStation(), priceSpread.getDecimalFormat()));
    }

    private Double highestPriceValue(final PriceSpread priceSpread) {
        return NumberParser.toDouble(priceFormatter.getPriceValue(priceSpread.getHighestPriceStation(), priceSpread.getDecimalFormat()));
    }

    private String formatRange(final PriceSpread priceSpread) {
        // Both prices are parsed back from strings formatted with the spread's DecimalFormat, so
        // the difference uses the displayed precision.
        double rawValue = highestPriceValue(priceSpread) - lowestPriceValue(priceSpread);
        // The difference is kept as it is for "USA" and divided by 100 for any other country. For
        // example, 152.9 and 139.9 give 13.0, shown as 0.13, while in the USA 3.49 and 3.19 give
        // about 0.30 unchanged.
        double value = priceSpread.getCountry().equals("USA") ? rawValue : rawValue / 100;
        return PriceFormatUtils.INSTANCE.format(roundToCents(value));
    }

    private static String lowestStationDetail(final PriceSpread priceSpread) {
        // The distance text is built from the station's distance in meters and the unit that
        // NumberFormatter picks from its venue info.
        return NumberFormatter.formatDistance(priceSpread.getLowestPriceStation().getDistanceInMeters(), NumberFormatter.getDistanceUnit(priceSpread.getLowestPriceStation().getVenueInfo()));
    }

    private static String highestStationDetail(final PriceSpread priceSpread) {
        return NumberFormatter.formatDistance(priceSpread.getHighestPriceStation().getDistanceInMeters(), NumberFormatter.getDistanceUnit(priceSpread.getHighestPriceStation().getVenueInfo()));
    }

    private static double roundToCents(double value) {
        // Rounds half up to two decimals: 0.29999 scales to 29.999, rounds to 30 and returns 0.30,
        // which removes floating-point noise left by the subtraction.
        return Math.round(value * 100.0d) / 100.0d;
    }

    /**
     * Callback for taps on the spread container, wired up in initViews.
     */
    public interface SpreadClickListener {
        void onSpreadClicked();
    }
}
