package unnamed;

/** What the feedback presenter drives on its screen. */
public interface FeedbackView {
    void showProgress();

    void hideProgress();

    ActivityContext getActivityContext();

    void clearInputs();

    void showEmptyFeedbackError();

    void showInvalidEmailError();

    void showNoInternetError();

    void confirmAbandon();

    boolean hasFeedbackText();

    void finish();
}
