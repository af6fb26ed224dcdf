/*
 * Drives the password-reset request for a ForgotPasswordView: it checks connectivity and the
 * email, sends a ResetPasswordQuery, and maps the outcome back to view calls. The request id and
 * the emailSent flag are kept in a ForgotPasswordViewModel fetched on ON_CREATE rather than in the
 * presenter itself. listenForResponse, cancelRequest and submitEmail all dereference viewModel, so
 * they need getViewModel to have run first. All three web-service callbacks go through
 * handleResponse, which ignores events whose id does not match the stored one.
 */
package com.solbetor.mobile.authentication.forgotpassword;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.solbetor.mobile.analytics.events.PasswordResetRequestedEvent;
import com.solbetor.mobile.common.entities.responses.AppMessage;
import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage;
import com.solbetor.mobile.webservices.simplewebservices.CommonResponseHandler;
import com.solbetor.mobile.webservices.simplewebservices.SimpleWebServiceDelegate;
import com.solbetor.mobile.webservices.simplewebservices.SimpleWebServices;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.ResetPasswordQuery;

import unnamed.AppComponent;
import com.solbetor.mobile.common.utils.EmailValidator;
import unnamed.ForgotPasswordView;
import unnamed.MessageCenter;
import unnamed.SessionManager;
import unnamed.ViewModelDelegate;

public class ForgotPasswordPresenter implements LifecycleObserver, SimpleWebServices.WebServiceListener {
    private final ForgotPasswordView view;
    private final ViewModelDelegate viewModelProvider;

    private ForgotPasswordViewModel viewModel;
    private SimpleWebServiceDelegate webServiceDelegate;
    private SessionManager session;

    public ForgotPasswordPresenter(ForgotPasswordView view, ViewModelDelegate viewModelProvider, SimpleWebServiceDelegate webServiceDelegate, SessionManager session, LifecycleOwner lifecycleOwner) {
        this.view = view;
        this.viewModelProvider = viewModelProvider;
        this.webServiceDelegate = webServiceDelegate;
        this.session = session;
        // LifecycleRegistry brings a new observer up to the owner's current state, so ON_CREATE
        // still reaches getViewModel if the owner is already created.
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void getViewModel() {
        viewModel = (ForgotPasswordViewModel) viewModelProvider.getViewModel(ForgotPasswordViewModel.class);
        // Restores the "sent" layout when a previous instance already got a successful response.
        if (viewModel.emailSent) {
            view.showEmailSentState();
        }
    }

    public final void listenForResponse() {
        // requestId is null when no request is pending or the last one has finished.
        SimpleWebServices.registerListener(viewModel.requestId, this);
    }

    public final void cancelRequest() {
        SimpleWebServices.unregisterListener(viewModel.requestId);
    }

    public final void goBack() {
        view.closeScreen();
    }

    public final void submitEmail(String email) {
        // The event is tracked on every tap, before the connectivity and format checks, so
        // rejected attempts are counted too.
        AppComponent.getInstance().getAnalyticsDelegate().track(new PasswordResetRequestedEvent(view.asScreen(), "Button"));

        // Connectivity is checked first, so an invalid address typed while offline only produces
        // the no-internet toast.
        if (!webServiceDelegate.isConnectedToInternet()) {
            view.showNoInternetError();
            return;
        }

        if (EmailValidator.isValidEmail(email)) {
            view.hideKeyboard();
            view.showLoading();
            sendResetRequest(email);
        } else {
            view.showInvalidEmailError();
        }
    }

    // Shared handling for success, failure and cancellation of the reset request.
    private void handleResponse(SimpleWebServices.WebServiceEvent event) {
        // Once requestId has been cleared, a repeat event for the old id fails this test because
        // equals(null) is false.
        if (event.requestId.equals(viewModel.requestId)) {
            view.hideLoading();
            // Failures and cancellations without a response only hide the dialog, leaving the
            // entry form visible; server messages reach the view through the handler from
            // overrideCommonResponseHandler.
            if (event.response != null) {
                ResetPasswordQuery.ResponsePayload responsePayload = (ResetPasswordQuery.ResponsePayload) event.response.getPayload();
                // Only an explicit isEmailHasBeenSent flag switches layouts; a response without it
                // leaves the form as it was.
                if (responsePayload != null && responsePayload.isEmailHasBeenSent()) {
                    viewModel.emailSent = true;
                    view.showEmailSentState();
                }
            }
            // Cleared for every matching outcome, so later listenForResponse or cancelRequest
            // calls no longer target the finished request.
            viewModel.requestId = null;
        }
    }

    private void sendResetRequest(String email) {
        ResetPasswordQuery query = new ResetPasswordQuery(session.getLastLocation(), email);
        // The id returned by execute is stored in the view model so handleResponse can match
        // incoming events to it.
        viewModel.requestId = webServiceDelegate.execute(query, this);
    }

    @Override
    public final void onWebServiceFailed(SimpleWebServices.WebServiceEvent event) {
        handleResponse(event);
    }

    @Override
    public final void onWebServiceResponse(SimpleWebServices.WebServiceEvent event) {
        handleResponse(event);
    }

    @Override
    public final void onWebServiceCanceled(SimpleWebServices.WebServiceEvent event) {
        handleResponse(event);
    }

    @Override
    public final CommonResponseHandler overrideCommonResponseHandler() {

        // A response message is shown inline as the screen's error text with its responseId
        // unused, while app and rewards messages go to the shared MessageCenter handler.
        return new CommonResponseHandler(
                new CommonResponseHandler.CommonResponseHandlerDelegate() {
                    @Override
                    public final void appMessageReceived(AppMessage appMessage) {
                        MessageCenter.getInstance().getMessageHandler().showAppMessage(appMessage);
                    }

                    @Override
                    public final void responseMessageReceived(String challenge, int responseId) {
                        view.showErrorMessage(challenge);
                    }

                    @Override
                    public final void challengeAndPriceRewardsMessageReceived(ChallengeAndPriceRewardsMessage challengeAndPriceRewardsMessage) {
                        MessageCenter.getInstance().getMessageHandler().showRewardsMessage(challengeAndPriceRewardsMessage);
                    }
                });
    }
}
