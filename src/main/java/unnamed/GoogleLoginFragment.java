/*
 * signIn opens Google's picker for this fragment. onActivityResult either reports a cancel or
 * passes the ID token to login. login runs MemberSocialLoginQuery on the IO scheduler and routes
 * the reply, on the main thread, to onResponse. onResponse sorts the reply into success,
 * registration, email-in-use or failure for the one listener. Every step reports nothing while no
 * listener is set. The shared disposables are cleared in onDestroy.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.solbetor.mobile.common.entities.Registration;
import com.solbetor.mobile.common.entities.SocialMediaUser;
import com.solbetor.mobile.common.entities.responses.v3.WsMemberGeneralInfo;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.MemberSocialLoginQuery;

import gbis.gbandroid.GBApplication;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * The older sign-in screens' Google sign-in, a headless support fragment: Google's account picker,
 * then the account's token (or another network's, {@link #login}) at the members service. A member
 * is signed in; a token of no member needs a registration with the social account's details, or,
 * when its email is a member's already, the accounts linked.
 */
public class GoogleLoginFragment extends Fragment {
    public static final String TAG = "GoogleLoginFragment";
    /**
     * Matched in onActivityResult so results for other requests are ignored.
     */
    private static final int REQUEST_SIGN_IN = 9001;

    public interface GoogleLoginListener {
        void onLoginSuccess(WsMemberGeneralInfo memberGeneralInfo, String memberToken);

        void onCanceled();

        void onFailure(String message);

        void onRegistrationRequired(Registration registration);

        void onEmailInUse(Registration registration);
    }

    /**
     * Holds the login requests so onDestroy can cancel them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private GoogleLoginListener listener;
    /**
     * True when signIn ran before the fragment was added; onCreate then retries it.
     */
    private boolean signInPending;

    public static GoogleLoginFragment newInstance() {
        GoogleLoginFragment fragment = new GoogleLoginFragment();
        // A retained fragment keeps its fields and requests across activity recreation, and
        // onDestroy is not called for that.
        fragment.setRetainInstance(true);
        return fragment;
    }

    public void setListener(GoogleLoginListener listener) {
        this.listener = listener;
    }

    /** Opens Google's account picker, once the fragment is attached (it may just have been added). */
    public void signIn() {
        // Example: a fragment just committed in a transaction is not yet added, so the flag is set
        // and the picker opens from onCreate.
        signInPending = !isAdded();
        if (isAdded()) {
            // Requests the email on top of the default sign-in.
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
            startActivityForResult(GoogleSignIn.getClient(getActivity(), options).getSignInIntent(), REQUEST_SIGN_IN);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (signInPending) signIn();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no listener is dropped and is not kept for later.
        if (requestCode != REQUEST_SIGN_IN || listener == null) return;
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        // A missing or unsuccessful result, including a closed picker, counts as a cancel.
        if (result == null || !result.isSuccess()) {
            listener.onCanceled();
        } else {
            // The network id passed is GOOGLE; login takes any network's id and token.
            login(SocialMediaUser.SocialNetworkId.GOOGLE, result.getSignInAccount().getIdToken());
        }
    }

    /** Signs in with a social network's token (of SocialMediaUser.SocialNetworkId) and tells the listener how it went. */
    public void login(final int socialNetworkId, final String token) {
        // A null or empty token fails at once with a null message and sends no request.
        if (token == null || token.isEmpty()) {
            if (listener != null) listener.onFailure(null);
            return;
        }
        // The query runs on the IO scheduler and its reply returns on the main thread; a thrown
        // error reaches the listener's onFailure with its message.
        disposables.add(Single.fromCallable(() -> new MemberSocialLoginQuery(GBApplication.getInstance().getLastKnownLocation(), socialNetworkId, token).getResponseObject())
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(response -> onResponse(response, socialNetworkId, token),
                        error -> { if (listener != null) listener.onFailure(error.getMessage()); }));
    }

    private void onResponse(ResponseMessage<MemberSocialLoginQuery.ResponsePayload> response, int socialNetworkId, String token) {
        // The listener may have been removed while the request ran.
        if (listener == null) return;
        MemberSocialLoginQuery.ResponsePayload payload = response.getPayload();
        // Success needs the success code, a payload and a member; the member is stored in the data
        // manager before the listener hears of it.
        if (response.getResponseCode() == ResponseMessage.RESPONSE_CODE_SUCCESS && payload != null && payload.member != null) {
            GBApplication.getInstance().getDataManager().setMember(payload.member);
            listener.onLoginSuccess(payload.member.getGeneralInfo(), token);
        } else if (payload != null && payload.socialMediaUser != null) {
            Registration registration = new Registration();
            registration.setEmail(payload.socialMediaUser.getEmail());
            registration.setPostalCode(payload.socialMediaUser.getPostalCode());
            registration.setCountry(payload.socialMediaUser.getCountry());
            registration.setSocialToken(socialNetworkId, token);
            // An email error means that email is a member's already, so the listener is offered
            // the link instead of a new account.
            if (payload.errors != null && payload.errors.getEmailError() != null) {
                listener.onEmailInUse(registration);
            } else {
                listener.onRegistrationRequired(registration);
            }
        } else {
            // Anything else fails with the server's message.
            listener.onFailure(response.getResponseMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Clearing disposes requests in flight, so no listener call arrives after destroy.
        disposables.clear();
        super.onDestroy();
    }
}
