package unnamed;

/** A home card and the view its presenter drives: the price prediction card. */
public interface HomeCard extends RefreshableSection {
    void start();

    void stop();

    void reset();

    void reload();

    String getCardName();

    void showLoading();

    void hideLoading();

    boolean isLocationAvailable(LocationProvider provider);

    AnalyticsSource getAnalyticsSource();

    void showFillUpPrompt();

    void hidePredictionDetails();

    void showPredicting();

    void playLoopingAnimation(String animInfo);

    void playResultAnimation(String animInfo, boolean priceUp);

    void showResult(String animInfo, boolean priceUp);
}
