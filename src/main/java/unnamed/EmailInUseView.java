package unnamed;

import android.app.Activity;

/** The older "email already in use" screen as its presenter drives it. */
public interface EmailInUseView {
    ActivityContext getUiCallback();

    void showTryAgainState();

    void showLinkAccountsState();

    void showErrorMessage(String message);

    void showAccountsLinkedState();

    void showProgress();

    void hideProgress();

    void hideKeyboard();

    Activity getActivity();
}
