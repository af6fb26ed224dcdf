/*
 * Displays one area's price trend: the area name, today's lowest and average prices, and an image
 * for the trend's direction. setTrend hides the view for a null trend. Otherwise it picks a
 * DecimalFormat from the country list by the trend's country, fills each part and shows the view.
 * Each price block, with its adjacent divider, appears only for a positive price.
 */
package gbis.gbandroid.ui.home.sections.trends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsCountry;
import gbis.gbandroid.entities.responses.v3.WsPriceTrend;

import java.text.DecimalFormat;

import unnamed.App;
import unnamed.CountryUtils;
import com.solbetor.mobile.common.utils.ViewUtils;

public class TrendsGeoView extends LinearLayout {
    @BindView public TextView nameTextView;

    @BindView public ViewGroup averagePriceContainer;
    @BindView public TextView averagePriceValueTextView;
    @BindView public TextView averagePriceLabelTextView;

    @BindView public ViewGroup trendingContainer;
    @BindView public ImageView trendingImageView;

    @BindView public ViewGroup lowestPriceContainer;
    @BindView public TextView lowestPriceValueTextView;
    @BindView public TextView lowestPriceLabelTextView;

    @BindView public View leftDivider;
    @BindView public View rightDivider;

    /**
     * Chains to the three-argument constructor with null attributes and style 0, so inflation and
     * binding happen in one place.
     */
    public TrendsGeoView(Context context) {
        this(context, null);
    }

    public TrendsGeoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendsGeoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // ButterKnife.bind then looks up; binding before inflation would find nothing.
        LayoutInflater.from(context)
                      .inflate(R.layout.component_trends_geo_view, this, true);
        ButterKnife.bind(this);

        setOrientation(LinearLayout.VERTICAL);
    }

    public void setTrend(WsPriceTrend priceTrend) {
        if (priceTrend == null) {
            ViewUtils.hide(this);
        } else {

            // indexOf gives a position in the country repository's list, which is then used to
            // fetch that country.
            int index = CountryUtils.indexOf(priceTrend.getCountry());

            // an unknown country (index -1) falls back to the first country
            if (index == -1) {
                index = 0;
            }

            // The cast reads the list element as a WsCountry. Its DecimalFormat formats both
            // prices, so they follow that country's number format.
            DecimalFormat decimalFormat = ((WsCountry) App.getInstance().getCountryRepository().getCountries().get(index)).getDecimalFormat();

            // Every part is bound before the view is shown, so it never appears with values from
            // an earlier trend.
            setName(priceTrend);
            bindLowestPrice(priceTrend, decimalFormat);
            bindAveragePrice(priceTrend, decimalFormat);
            setTrending(priceTrend);
            ViewUtils.show(this);
        }
    }

    private void setName(WsPriceTrend priceTrend) {
        this.nameTextView.setText(priceTrend.getAreaName());
    }

    private void bindLowestPrice(WsPriceTrend priceTrend, DecimalFormat decimalFormat) {
        // Only a positive low is shown; zero or below hides the block and the left divider, so a
        // trend with getTodayLow 0 shows just the average and the trend image.
        if (priceTrend.getTodayLow() > 0) {
            this.lowestPriceValueTextView.setText(decimalFormat.format(priceTrend.getTodayLow()));
            ViewUtils.show(this.lowestPriceContainer);
            ViewUtils.show(this.leftDivider);
        } else {
            ViewUtils.hide(this.lowestPriceContainer);
            ViewUtils.hide(this.leftDivider);
        }
    }

    private void bindAveragePrice(WsPriceTrend priceTrend, DecimalFormat decimalFormat) {
        // Same rule as the lowest price, paired with the right divider; with both prices at zero
        // only the name and trend image remain.
        if (priceTrend.getTodayAverage() > 0) {
            this.averagePriceValueTextView.setText(decimalFormat.format(priceTrend.getTodayAverage()));
            ViewUtils.show(this.averagePriceContainer);
            ViewUtils.show(this.rightDivider);
        } else {
            ViewUtils.hide(this.averagePriceContainer);
            ViewUtils.hide(this.rightDivider);
        }
    }

    /**
     * Sets the trend image and its content description for the direction of the price trend,
     * or hides the trending container when there is no trend.
     *
     * @param priceTrend the price trend to show
     */
    private void setTrending(WsPriceTrend priceTrend) {
        if (priceTrend == null) {
            ViewUtils.hide(this.trendingContainer);
        } else if (priceTrend.getTrend() < 0) {
            this.trendingImageView.setImageResource(R.drawable.trend_down);
            this.trendingImageView.setContentDescription(getContext().getString(R.string.trends_dropping));
        } else if (priceTrend.getTrend() == 0) {
            this.trendingImageView.setImageResource(R.drawable.trend_no_change);
            this.trendingImageView.setContentDescription(getContext().getString(R.string.trends_no_change));
        } else if (priceTrend.getTrend() > 0) {
            this.trendingImageView.setImageResource(R.drawable.trend_up);
            this.trendingImageView.setContentDescription(getContext().getString(R.string.trends_rising));
        }
    }
}
