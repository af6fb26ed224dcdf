/*
 * Trend card for one area, showing its name, today's lowest and average price, and an image for
 * the price direction. setTrend picks the number format of the trend's country, falls back to the
 * first country in the list when the country is unknown, and formats both prices with it. A price
 * of zero or less hides its block and the divider beside it, and a null trend hides the whole
 * view. The public countryIndexer and countries fields are not set here and must be in place
 * before setTrend.
 */
package com.solbetor.mobile.home.ui.sections.trends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.responses.v3.WsPriceTrend;

import java.text.DecimalFormat;

import unnamed.CountryProvider;
import unnamed.Destroyable;
import unnamed.Indexer;
import unnamed.R;
import unnamed.ViewInjector;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;

public class TrendsGeoView extends LinearLayout implements Destroyable {

    public Indexer countryIndexer;
    public CountryProvider countries;

    private ViewUnbinder visibilityHelper;

    private TextView nameText;
    private TextView lowestPriceText;
    private TextView averagePriceText;

    private ImageView trendImage;

    private TextView lowestLabel;
    private TextView averageLabel;

    private ViewGroup lowestContainer;
    private ViewGroup averageContainer;
    private ViewGroup trendingContainer;

    private View leftDivider;
    private View rightDivider;

    public TrendsGeoView(Context context) {
        this(context, null);
    }

    public TrendsGeoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain to this one, so inflation and view lookup happen once
     * whichever constructor is used.
     */
    public TrendsGeoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // attachToRoot is true, so findViewById on this view finds the inflated children.
        LayoutInflater.from(context).inflate(R.layout.component_trends_geo_view, this, true);
        ViewInjector.inject(this);

        visibilityHelper = new ViewUnbinder();
        nameText = findViewById(R.id.component_trends_geoview_name);
        lowestPriceText = findViewById(R.id.component_trends_geoview_lowestprice_value);
        averagePriceText = findViewById(R.id.component_trends_geoview_averageprice_value);
        trendImage = findViewById(R.id.component_trends_geoview_trending_image);
        lowestLabel = findViewById(R.id.component_trends_geoview_lowestprice_label);
        averageLabel = findViewById(R.id.component_trends_geoview_averageprice_label);
        lowestContainer = findViewById(R.id.component_trends_geoview_lowest_container);
        averageContainer = findViewById(R.id.component_trends_geoview_average_container);
        trendingContainer = findViewById(R.id.component_trends_geoview_trending_container);
        leftDivider = findViewById(R.id.component_trends_geoview_left_divider);
        rightDivider = findViewById(R.id.component_trends_geoview_right_divider);
        // Every looked-up view goes to the unbinder, which onDestroy releases in one call.
        visibilityHelper.register(nameText, lowestPriceText, averagePriceText, trendImage, lowestLabel, averageLabel,
                lowestContainer, averageContainer, trendingContainer, leftDivider, rightDivider);

        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public final void onDestroy() {
        visibilityHelper.unbind();
    }

    public void setTrend(WsPriceTrend trend) {
        if (trend == null) {
            ViewUtils.hide(this);
            return;
        }

        int position = countryIndexer.indexOfCountry(trend.getCountry());
        // An unknown country, reported as -1, maps to index 0, so the prices are formatted with
        // the first country's format.
        if (position == -1) {
            position = 0;
        }

        // The country list must not be empty, since index 0 is read even in the fallback case.
        DecimalFormat df = countries.getCountries().get(position).getDecimalFormat();
        setName(trend);
        showLowest(trend, df);
        showAverage(trend, df);
        setTrending(trend);
        ViewUtils.show(this);
    }

    private void setName(WsPriceTrend trend) {
        nameText.setText(trend.getAreaName());
    }

    private void showLowest(WsPriceTrend trend, DecimalFormat df) {
        // A low of zero or below counts as missing: the block and the left divider are hidden
        // instead of showing 0.
        if (trend.getTodayLow() > 0.0D) {
            lowestPriceText.setText(df.format(trend.getTodayLow()));
            ViewUtils.show(lowestContainer);
            ViewUtils.show(leftDivider);
        } else {
            ViewUtils.hide(lowestContainer);
            ViewUtils.hide(leftDivider);
        }
    }

    private void showAverage(WsPriceTrend trend, DecimalFormat df) {
        // The average follows the same rule, paired with the right divider.
        if (trend.getTodayAverage() > 0.0D) {
            averagePriceText.setText(df.format(trend.getTodayAverage()));
            ViewUtils.show(averageContainer);
            ViewUtils.show(rightDivider);
        } else {
            ViewUtils.hide(averageContainer);
            ViewUtils.hide(rightDivider);
        }
    }

    private void setTrending(WsPriceTrend trend) {
        if (trend == null) {
            ViewUtils.hide(trendingContainer);
            return;
        }

        // The sign of the trend value picks the image and its content description: below zero
        // means dropping, zero means no change, and above zero means rising.
        if (trend.getTrend() < 0) {
            trendImage.setImageResource(R.drawable.trend_down);
            trendImage.setContentDescription(getContext().getString(R.string.trends_dropping));
        } else if (trend.getTrend() == 0) {
            trendImage.setImageResource(R.drawable.trend_no_change);
            trendImage.setContentDescription(getContext().getString(R.string.trends_no_change));
        } else if (trend.getTrend() > 0) {
            trendImage.setImageResource(R.drawable.trend_up);
            trendImage.setContentDescription(getContext().getString(R.string.trends_rising));
        }
    }
}
