/*
 * Runs the send in order: submit validates, then hands the message to the repository with this
 * presenter as its listener and keeps the request id. One of the three web-service callbacks then
 * clears that id and updates the view. detach cancels any running request and drops the view, so
 * callbacks that arrive later touch nothing. The abandon prompt's state survives recreation
 * through saveState and restoreState.
 */
package unnamed;

import android.os.Bundle;
import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.di.AppComponent;
import com.solbetor.mobile.webservices.simplewebservices.CommonResponseHandler;
import com.solbetor.mobile.webservices.simplewebservices.SimpleWebServices;

/**
 * The feedback form's logic: checks the message and (for a guest) the email, sends them, closes the screen once
 * sent, and asks before abandoning a written message.
 */
public class FeedbackPresenter implements SimpleWebServices.WebServiceListener {
    /**
     * Bundle key under which saveState stores the abandoning flag.
     */
    private static final String STATE_ABANDONING = "feedback_abandoning";

    private FeedbackView view;
    private final UserSession session;
    private final FeedbackRepository repository;
    private final DataManagerDelegate preferences;
    /**
     * Set from outside through setAbandoning; while true, Back with text present does not open a
     * second prompt.
     */
    private boolean abandoning;
    /**
     * Kept so detach can cancel the request in flight; every callback resets it to null.
     */
    private String requestId;

    public FeedbackPresenter(FeedbackView view, UserSession session, FeedbackRepository repository, DataManagerDelegate preferences) {
        this.view = view;
        this.session = session;
        this.repository = repository;
        this.preferences = preferences;
    }

    public boolean isLoggedIn() {
        return session.isLoggedIn();
    }

    public String getUserEmail() {
        return session.getEmail();
    }

    public void submit(String email, String feedback) {
        view.clearInputs();
        // The checks run in order and only the first failure shows: a blank message with a bad
        // guest email reports only the empty message.
        if (feedback.trim().isEmpty()) {
            view.showEmptyFeedbackError();
        } else if (!isLoggedIn() && !EmailUtils.isValid(email)) {
            view.showInvalidEmailError();
        } else if (!AppComponent.getInstance().networkUtils().isNetworkAvailable()) {
            view.showNoInternetError();
        } else {
            view.showProgress();
            // The repository reports the reply to this presenter on the main thread.
            requestId = repository.send(email, feedback, this);
        }
    }

    /** Back asks first while a message is written; otherwise it leaves. */
    public void onBackPressed() {
        if (view.hasFeedbackText()) {
            if (!abandoning) view.confirmAbandon();
        } else {
            view.finish();
        }
    }

    public void setAbandoning(boolean abandoning) {
        this.abandoning = abandoning;
    }

    public void saveState(Bundle state) {
        state.putBoolean(STATE_ABANDONING, abandoning);
    }

    /** A screen recreated while it asked about abandoning asks again. */
    public void restoreState(Bundle state) {
        // Null on a first creation; when the saved flag is true, the prompt is shown again.
        if (state != null && state.getBoolean(STATE_ABANDONING)) view.confirmAbandon();
    }

    public void detach() {
        // A null id, when nothing is in flight, makes the repository skip the cancel.
        repository.cancel(requestId);
        view = null;
    }

    @Override
    public void onWebServiceResponse(SimpleWebServices.WebServiceEvent event) {
        requestId = null;
        // Once detached, the reply only clears the id.
        if (view == null) return;
        view.hideProgress();
        // A successful send closes the screen.
        view.finish();
    }

    @Override
    public void onWebServiceCanceled(SimpleWebServices.WebServiceEvent event) {
        requestId = null;
        // A cancel only stops the progress; the screen stays.
        if (view != null) view.hideProgress();
    }

    @Override
    public void onWebServiceFailed(SimpleWebServices.WebServiceEvent event) {
        requestId = null;
        if (view == null) return;
        view.hideProgress();
        // Any failure is reported as the no-internet error.
        view.showNoInternetError();
    }

    @Override
    public CommonResponseHandler overrideCommonResponseHandler() {
        return null;
    }
}
