package unnamed;

/** The older home's win-gas card as its presenter sees it (written from WinGasHomeContainer). */
public interface WinGasHomeView {
    void showLoading();

    void showContent();

    void hideCountdown();

    /** The countdown to the draw's end (the date as the prize service gives it). */
    void showCountdown(String monthName);

    ActivityContext getAnalyticsSource();

    void openWinGas();

    void openWinRegister();

    void enableParent();

    void disableParent();

    void setTitle(String title);
}
