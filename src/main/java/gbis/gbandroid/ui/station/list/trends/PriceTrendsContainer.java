/*
 * Custom LinearLayout that inflates the price trends layout and acts as the passive view for a
 * PriceTrendsPresenter. Callers hand a trend list and a lowest-station flag to loadPriceTrends,
 * and the presenter works out the texts and the trend direction. It then calls back into the
 * setters and show or hide methods here to fill the labels, the arrow image and the containers.
 * The same instance answers the presenter's country queries by reading the app-wide data manager.
 */
package gbis.gbandroid.ui.station.list.trends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import com.solbetor.mobile.common.entities.responses.v3.WsPriceTrend;
import gbis.gbandroid.ui.TypeFaceTextView;

import java.util.List;

import unnamed.App;
import unnamed.NetworkCountryProvider;
import unnamed.PriceTrendsPresenter;
import unnamed.PriceTrendsView;

public class PriceTrendsContainer extends LinearLayout implements PriceTrendsView, NetworkCountryProvider {
    private Context context;

    /**
     * Field initializers run after super() returns but before the constructor body, so the
     * presenter already holds this view and country provider before the layout is inflated and the
     * fields below are bound.
     */
    private PriceTrendsPresenter presenter = new PriceTrendsPresenter(this, this, App.getInstance().getDataManager());

    @BindView(R.id.averagePriceContainer)
    public LinearLayout averagePriceContainer;
    @BindView(R.id.lowestPriceContainer)
    public LinearLayout lowestPriceContainer;
    @BindView(R.id.priceLowestText)
    public TypeFaceTextView priceLowestText;
    @BindView(R.id.averagePriceText)
    public TypeFaceTextView averagePriceText;
    @BindView(R.id.averagePrizeLabel)
    public TypeFaceTextView averagePrizeLabel;
    @BindView(R.id.prizeLowestLabel)
    public TypeFaceTextView prizeLowestLabel;
    @BindView(R.id.priceStatusLabel)
    public TypeFaceTextView priceStatusLabel;
    /**
     * Shows the price trend direction.
     */
    @BindView(R.id.prizeStatusImageView)
    public ImageView prizeStatusImageView;

    @BindView(R.id.outContainer)
    public LinearLayout outContainer;
    @BindView(R.id.innerContainer)
    public LinearLayout innerContainer;
    @BindView(R.id.dividerView)
    public View dividerView;


    /**
     * The other two constructors chain into this one: one argument passes null attributes, and two
     * arguments pass a default style of 0.
     */
    public PriceTrendsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // Inflating with attachToRoot true adds the layout's views as children of this container.
        // Binding must come after it, because ButterKnife fills the annotated fields by finding
        // those children.
        LayoutInflater.from(context).inflate(R.layout.component_price_trends_container, this, true);
        ButterKnife.bind(this);
    }

    public PriceTrendsContainer(Context context) {
        this(context, null);
    }

    public PriceTrendsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void loadPriceTrends(List<WsPriceTrend> trends, boolean lowestStation) {
        // Only relays the list and flag; every display decision is left to the presenter.
        presenter.loadPriceTrends(trends, lowestStation);
    }

    @Override
    public void setLowestPriceText(String text) {
        lowestPriceContainer.setVisibility(View.VISIBLE);
        priceLowestText.setText(text);
        prizeLowestLabel.setText(R.string.trends_lowest_label);
    }

    @Override
    public void hideLowestPrice() {
        // INVISIBLE keeps the container's layout space, so neighbouring views keep their positions
        // when the lowest price is hidden.
        lowestPriceContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setAvgPriceText(final String text) {
        averagePriceContainer.setVisibility(View.VISIBLE);
        averagePriceText.setText(text);
        averagePrizeLabel.setText(R.string.trends_avg_label);
    }

    @Override
    public void hideAveragePrice() {
        averagePriceContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showTrendDown() {
        prizeStatusImageView.setImageResource(R.drawable.trend_down);
    }

    @Override
    public void setPriceStatus(int stringResource, String time) {
        // Joins the resolved string and the time with one space, so a resource reading "Updated"
        // and a time of "5 min" give "Updated 5 min".
        priceStatusLabel.setText(String.format("%s %s", context.getString(stringResource), time));
    }

    @Override
    public void showTrendNoChange() {
        prizeStatusImageView.setImageResource(R.drawable.trend_no_change);
    }

    @Override
    public void showTrendUp() {
        prizeStatusImageView.setImageResource(R.drawable.trend_up);
    }

    @Override
    public void showContainer() {
        // Only innerContainer is checked; when it is bound, the outer container and the divider
        // are switched together with it.
        if (innerContainer != null) {
            outContainer.setVisibility(View.VISIBLE);
            innerContainer.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideContainer() {
        if (innerContainer != null) {
            outContainer.setVisibility(View.INVISIBLE);
            innerContainer.setVisibility(View.INVISIBLE);
            dividerView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public String getNetworkCountry() {
        // Read on every call rather than cached, so the presenter gets the data manager's current
        // country.
        return App.getInstance().getDataManager().getCountry();
    }
}
