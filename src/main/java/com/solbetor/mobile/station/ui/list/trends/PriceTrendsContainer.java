/*
 * Shows price trend data as a vertical, centered block: average price, lowest price, a trend arrow
 * image and a status label. It acts as the view side of a TrendsPresenter. The constructor builds
 * the presenter with this object as both its TrendsView and its NetworkCountryProvider, together
 * with the country and data managers from the AppComponent singleton. It then inflates the layout
 * and looks up each child view. updateTrends hands the trend list to the presenter, and the
 * TrendsView overrides below are the operations the presenter is given for showing or hiding each
 * part. Hiding uses INVISIBLE, so the hidden parts keep their space in the layout.
 */
package com.solbetor.mobile.station.ui.list.trends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbetor.mobile.common.entities.responses.v3.WsPriceTrend;
import com.solbetor.mobile.common.ui.views.TypeFaceTextView;

import java.util.List;

import unnamed.AppComponent;
import unnamed.NetworkCountryProvider;
import unnamed.R;
import unnamed.TrendsPresenter;
import unnamed.TrendsView;

public class PriceTrendsContainer extends LinearLayout implements TrendsView, NetworkCountryProvider {

    /**
     * Created before the layout is inflated, so the presenter holds this view before any child
     * view is looked up. Nothing in this class calls into it until updateTrends.
     */
    private TrendsPresenter trendsPresenter;
    private TypeFaceTextView averagePriceText;
    private TypeFaceTextView averagePriceLabel;
    private ImageView priceStatusImage;
    private TypeFaceTextView priceStatusLabel;
    private TypeFaceTextView priceLowestLabel;
    private TypeFaceTextView priceLowestText;
    private LinearLayout innerContainer;
    private View dividerView;
    private LinearLayout outContainer;
    private LinearLayout lowestPriceContainer;
    private LinearLayout averagePriceContainer;

    private Context context;

    /**
     * Both shorter constructors chain to the three-argument one with null attributes and a zero
     * default style, so all setup runs in one place.
     */
    public PriceTrendsContainer(Context context) {
        this(context, null);
    }

    public PriceTrendsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceTrendsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trendsPresenter = new TrendsPresenter(this, this,
                AppComponent.getInstance().getCountryManager(), AppComponent.getInstance().getDataManager());

        this.context = context;

        // set the layout to vertical
        this.setOrientation(LinearLayout.VERTICAL);

        // center align the linear layout
        this.setGravity(Gravity.CENTER);

        LayoutInflater.from(context).inflate(R.layout.component_price_trends_container, this, true);

        averagePriceText = findViewById(R.id.averagePriceText);
        averagePriceLabel = findViewById(R.id.averagePriceLabel);
        priceStatusImage = findViewById(R.id.priceStatusImage);
        priceStatusLabel = findViewById(R.id.priceStatusLabel);
        priceLowestLabel = findViewById(R.id.priceLowestLabel);
        priceLowestText = findViewById(R.id.priceLowestText);
        lowestPriceContainer = findViewById(R.id.lowestPriceContainer);
        averagePriceContainer = findViewById(R.id.averagePriceContainer);
        innerContainer = findViewById(R.id.innerContainer);
        dividerView = findViewById(R.id.dividerView);
        outContainer = findViewById(R.id.outContainer);

    }

    /**
     * Makes the container visible again in case hideLowestPrice hid it earlier, then fills in the
     * value and the label.
     */
    @Override
    public void setLowestPriceText(String priceString) {
        lowestPriceContainer.setVisibility(VISIBLE);
        priceLowestText.setText(priceString);
        priceLowestLabel.setText(R.string.trends_lowest_label);
    }

    /**
     * Follows the same pattern as the lowest price: it undoes hideAveragePrice before setting the
     * text.
     */
    @Override
    public void setAvgPriceText(String priceString) {
        averagePriceContainer.setVisibility(VISIBLE);
        averagePriceText.setText(priceString);
        averagePriceLabel.setText(R.string.trends_avg_label);
    }

    @Override
    public final void showTrendUp() {
        priceStatusImage.setImageResource(R.drawable.trend_up);
    }

    @Override
    public final void showTrendDown() {
        priceStatusImage.setImageResource(R.drawable.trend_down);
    }

    @Override
    public final void showTrendNoChange() {
        priceStatusImage.setImageResource(R.drawable.trend_no_change);
    }

    /**
     * Joins the resolved string resource and the status with a single space. For example, a
     * resource reading "Trend" and a status of "+2%" give "Trend +2%".
     */
    @Override
    public final void setStatusLabel(int stringRes, String priceStatus) {
        priceStatusLabel.setText(String.format("%s %s", context.getString(stringRes), priceStatus));
    }

    @Override
    public final void showInnerContainer() {
        // Only innerContainer is null-checked. outContainer and the divider are assumed to exist
        // whenever it does, and all three are toggled together.
        if (innerContainer != null) {
            outContainer.setVisibility(VISIBLE);
            innerContainer.setVisibility(VISIBLE);
            dividerView.setVisibility(VISIBLE);
        }
    }

    @Override
    public final void hideLowestPrice() {
        // INVISIBLE rather than GONE keeps the block's space, so the other price block stays in
        // place.
        lowestPriceContainer.setVisibility(INVISIBLE);
    }

    @Override
    public final void hideAveragePrice() {
        averagePriceContainer.setVisibility(INVISIBLE);
    }

    @Override
    public final void hideInnerContainer() {
        if (innerContainer != null) {
            outContainer.setVisibility(INVISIBLE);
            innerContainer.setVisibility(INVISIBLE);
            dividerView.setVisibility(INVISIBLE);
        }
    }

    /**
     * The boolean goes straight to the presenter along with the list; this container does no
     * filtering of its own.
     */
    public final void updateTrends(List<WsPriceTrend> trends, boolean areAverageAndLowestEnabled) {
        trendsPresenter.updateTrends(trends, areAverageAndLowestEnabled);
    }

    /**
     * Answers the presenter's NetworkCountryProvider request by reading the country manager from
     * the AppComponent singleton on each call.
     */
    @Override
    public String getNetworkCountry() {
        return AppComponent.getInstance().getCountryManager().getNetworkCountry();
    }

}
