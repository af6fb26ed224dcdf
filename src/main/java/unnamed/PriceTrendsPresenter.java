package unnamed;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.responses.v2.WsCountry;
import com.solbetor.mobile.common.entities.responses.v3.WsPriceTrend;

import gbis.gbandroid.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * the older station list's price trends header (written from `PriceTrendsContainer`): the trend of the user's
 * country (else the first), its lowest and average price today in that country's format (a price of 0 hidden), its
 * direction, and its area; none hides the header.
 */
public class PriceTrendsPresenter {
    private final PriceTrendsView view;
    private final NetworkCountryProvider countryProvider;

    public PriceTrendsPresenter(PriceTrendsView view, NetworkCountryProvider countryProvider, DataManagerDelegate settings) {
        this.view = view;
        this.countryProvider = countryProvider;
    }

    public void loadPriceTrends(List<WsPriceTrend> trends, boolean lowestStation) {
        if (trends == null || trends.isEmpty()) {
            view.hideContainer();
            return;
        }
        WsPriceTrend trend = trends.get(0);
        String country = countryProvider.getNetworkCountry();
        for (WsPriceTrend each : trends) {
            if (each.getCountry() != null && each.getCountry().equalsIgnoreCase(country)) {
                trend = each;
                break;
            }
        }
        view.showContainer();
        DecimalFormat format = ((WsCountry) CountryStore.getInstance().get(CountryKeys.fromCode(trend.getCountry()))).getDecimalFormat();
        if (trend.getTodayLow() > 0) view.setLowestPriceText(format.format(trend.getTodayLow()));
        else view.hideLowestPrice();
        if (trend.getTodayAverage() > 0) view.setAvgPriceText(format.format(trend.getTodayAverage()));
        else view.hideAveragePrice();
        int status;
        if (trend.getTrend() < 0) {
            view.showTrendDown();
            status = R.string.trends_dropping;
        } else if (trend.getTrend() > 0) {
            view.showTrendUp();
            status = R.string.trends_rising;
        } else {
            view.showTrendNoChange();
            status = R.string.trends_no_change;
        }
        view.setPriceStatus(status, trend.getAreaName());
    }
}
