/*
 * PriceTrendsPresenter calls either hideContainer alone, or showContainer, then the price texts or
 * hides, one trend arrow and the status with the area name.
 */
package unnamed;

/** The older station list's price trends header (`ui/station/list/trends/PriceTrendsContainer`). */
public interface PriceTrendsView {
    void setLowestPriceText(String text);

    void hideLowestPrice();

    void setAvgPriceText(String text);

    void hideAveragePrice();

    void showTrendUp();

    void showTrendDown();

    void showTrendNoChange();

    void setPriceStatus(int stringResource, String time);

    void showContainer();

    void hideContainer();
}
