/*
 * Drives the email-in-use screen for its view. onViewReady picks the link-accounts state when a
 * social registration is held, else the try-again state. linkAccounts signs in with the typed
 * credentials off the main thread and, if that succeeds, links the held registration's social
 * account, then reports the outcome to the view on the main thread. The email and registration
 * survive recreation through saveState and restoreState, which should run before onViewReady so
 * the state it picks matches the restored registration.
 */
package unnamed;

import android.os.Bundle;
import android.widget.EditText;

import com.solbetor.mobile.common.entities.Registration;
import com.solbetor.mobile.common.events.AuthenticationEvent;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.LinkSocialToMemberQuery;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.MemberLoginQuery;

import org.greenrobot.eventbus.EventBus;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * The older "email already in use" screen's logic. With a social account's registration the member
 * whose email it is signs in with their password and the social account is linked to them; with an
 * email alone the screen offers another try (sign up, log in, reset the password).
 */
public class EmailInUsePresenter {
    /**
     * Bundle keys under which saveState writes and restoreState reads the two fields.
     */
    private static final String STATE_EMAIL = "EmailInUsePresenter.email";
    private static final String STATE_REGISTRATION = "EmailInUsePresenter.registration";
    private final EmailInUseView view;
    /**
     * A typed or given email; when null, getEmail falls back to the registration's.
     */
    private String email;
    private Registration registration;
    /**
     * The latest sign-in-and-link chain, kept so a new attempt can dispose the one before it.
     */
    private Disposable request;

    public EmailInUsePresenter(EmailInUseView view) {
        this.view = view;
    }

    public void restoreState(Bundle savedState) {
        // With no saved bundle, whatever setEmail and setRegistration stored stays as it is.
        if (savedState == null) return;
        email = savedState.getString(STATE_EMAIL);
        registration = savedState.getParcelable(STATE_REGISTRATION);
    }

    public void saveState(Bundle outState) {
        outState.putString(STATE_EMAIL, email);
        outState.putParcelable(STATE_REGISTRATION, registration);
    }

    /** The email in use: the one given, else the social account's. */
    public String getEmail() {
        // Returns the email when it is set; otherwise returns the registration's email; with
        // neither set it returns null.
        return email != null || registration == null ? email : registration.getEmail();
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Registration getRegistration() {
        return registration;
    }

    public void setRegistration(Registration registration) {
        this.registration = registration;
    }

    public void onViewReady() {
        if (registration != null) view.showLinkAccountsState();
        else view.showTryAgainState();
    }

    public void linkAccounts(EditText usernameField, EditText passwordField) {
        final String memberId = usernameField.getText().toString().trim();
        final String password = passwordField.getText().toString();
        view.hideKeyboard();
        // Only the member id is trimmed, so a password of spaces is sent as typed; either field
        // empty shows the error and starts no request.
        if (memberId.isEmpty() || password.isEmpty()) {
            view.showErrorMessage(view.getActivity().getString(R.string.messageError_loginEmpty));
            return;
        }
        view.showProgress();
        // Disposing the earlier chain means only the latest attempt's result reaches the view.
        if (request != null) request.dispose();
        request = Single.<ResponseMessage<?>>fromCallable(() -> {
            ResponseMessage<MemberLoginQuery.ResponsePayload> login = new MemberLoginQuery(null, memberId, password).getResponseObject();
            // A failed login, or one without a member, returns the login response itself, so its
            // code and message drive the error branch below.
            if (login.getResponseCode() != ResponseMessage.RESPONSE_CODE_SUCCESS || login.getPayload() == null || login.getPayload().getMember() == null) {
                return login;
            }
            // The member is stored before linking, so it stays set on the data manager even if the
            // link query then fails.
            GBApplication.getInstance().getDataManager().setMember(login.getPayload().getMember());
            // Reads registration inside the callable; with a null registration this throws, and
            // the error handler shows the generic message.
            return new LinkSocialToMemberQuery(GBApplication.getInstance().getLastKnownLocation(), registration.getSocialNetworkId(),
                    registration.getMemberToken()).getResponseObject();
        }).subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread()).subscribe(response -> {
            view.hideProgress();
            // Only the response code decides success; the result is the login's when that failed,
            // else the link query's.
            if (response.getResponseCode() == ResponseMessage.RESPONSE_CODE_SUCCESS) {
                EventBus.getDefault().post(new AuthenticationEvent(3));
                view.showAccountsLinkedState();
            } else {
                // The server's message is shown when present, else the generic error text.
                view.showErrorMessage(response.getResponseMessage() != null ? response.getResponseMessage()
                        : view.getActivity().getString(R.string.errorMessage_generic));
            }
        }, error -> {
            // Thrown errors, such as network failures, never show a server message, only the
            // generic one.
            view.hideProgress();
            view.showErrorMessage(view.getActivity().getString(R.string.errorMessage_generic));
        });
    }

    public void onForgotPasswordClicked() {
        // Only records the click; the reset itself is left to the view.
        App.getInstance().getAnalytics().trackClick(view.getUiCallback(), "Forgot_Password_Button");
    }
}
