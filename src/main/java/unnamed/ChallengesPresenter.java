/*
 * Drives a challenge card view through load, a challenge query and its callbacks. load picks the
 * static promo, a no-location card or a fetch; the response keeps the first challenge of the first
 * non-empty group and shows it, while a failure or an empty answer shows the promo. A tap runs a
 * chain of location, sign-in and challenge checks. detach drops the view and any pending request,
 * and each method that touches the view checks it first.
 */
package unnamed;

import android.os.Bundle;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.interfaces.HomeSection.ContentType;
import com.solbetor.mobile.common.entities.responses.v3.WsChallenge;
import com.solbetor.mobile.common.entities.responses.v3.WsChallengeGroup;
import com.solbetor.mobile.webservices.simplewebservices.CommonResponseHandler;
import com.solbetor.mobile.webservices.simplewebservices.SimpleWebServiceDelegate;
import com.solbetor.mobile.webservices.simplewebservices.SimpleWebServices;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.ChallengesQuery;

import java.util.List;

/**
 * the older home challenges card's presenter (written from ChallengesContainer). Static content shows the
 * promo; dynamic content asks for the location while it is not usable, else fetches the challenges (ChallengesQuery)
 * and shows the first live one with "view all", or the promo when there is none or the fetch failed. A tap on the card
 * asks for the location, sends a guest to the win registration, or opens the challenge (all challenges from the
 * promo). The challenge shown is kept in the section's saved state.
 */
public class ChallengesPresenter implements SimpleWebServices.WebServiceListener {
    /**
     * The class-name prefix keeps this key apart from other keys in a shared state bundle.
     */
    private static final String KEY_CHALLENGE = ChallengesPresenter.class.getName() + ".challenge";
    private ChallengesView view;
    private final DataManagerDelegate session;
    private final SimpleWebServiceDelegate webServices;
    private ContentType contentType = ContentType.Dynamic;
    private WsChallenge challenge;
    /**
     * Id of the pending query, needed to unregister it; each callback clears it.
     */
    private String requestId;

    public ChallengesPresenter(ChallengesView view, DataManagerDelegate session, SimpleWebServiceDelegate webServices) {
        this.view = view;
        this.session = session;
        this.webServices = webServices;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public void load() {
        if (view == null) {
            return;
        }
        // Static content skips the location check and the network.
        if (contentType == ContentType.Static) {
            showStatic();
        } else if (!locationUsable()) {
            view.showNoLocationCard();
        } else {
            view.showLoading();
            // The returned id is what detach passes to unregisterListener.
            requestId = webServices.execute(new ChallengesQuery(), this);
        }
    }

    public void onChallengeClicked() {
        if (view == null) {
            return;
        }
        // Checks run in order and the first match wins: location permission, then location turned
        // on (both only for dynamic content), then sign-in, so a guest goes to registration before
        // any challenge opens, and a member with no fetched challenge gets the full list.
        if (contentType == ContentType.Dynamic && !view.hasLocationPermission()) {
            // Otherwise the permission settings screen is opened instead of a request.
            if (view.shouldRequestPermission() || view.shouldShowPermissionRationale()) {
                view.requestLocationPermission();
            } else {
                view.openPermissionSettings();
            }
        } else if (contentType == ContentType.Dynamic && !view.isLocationEnabled()) {
            view.requestLocation();
        } else if (!session.isLoggedIn()) {
            view.openWinRegistration();
        } else if (challenge != null) {
            view.openChallengeDetails(challenge);
        } else {
            view.openAllChallenges();
        }
    }

    public void detach() {
        if (requestId != null) {
            webServices.unregisterListener(requestId);
            requestId = null;
        }
        view = null;
    }

    public void saveState(Bundle bundle) {
        // A null challenge is stored too, so restoring gives null rather than an older value.
        bundle.putParcelable(KEY_CHALLENGE, challenge);
    }

    public void restoreState(Bundle bundle) {
        challenge = bundle == null ? null : bundle.getParcelable(KEY_CHALLENGE);
        // The restored challenge is drawn only when a view is attached and a challenge was saved.
        if (view != null && challenge != null) {
            showChallenge();
        }
    }

    @Override
    public void onWebServiceResponse(SimpleWebServices.WebServiceEvent event) {
        requestId = null;
        // Reset before scanning so a response with no challenges falls back to the promo; for
        // groups [empty, [A, B], [C]] the card keeps A.
        challenge = null;
        List<WsChallengeGroup> groups = ((ChallengesQuery.ResponsePayload) event.response.getPayload()).getChallengeGroups();
        if (groups != null) {
            for (WsChallengeGroup group : groups) {
                // The null test stops later groups from replacing the first challenge found.
                if (challenge == null && group.getChallenges() != null && !group.getChallenges().isEmpty()) {
                    challenge = group.getChallenges().get(0);
                }
            }
        }
        // The challenge is kept even without a view, so saveState can still store it.
        if (view == null) {
            return;
        }
        if (challenge != null) {
            showChallenge();
        } else {
            showStatic();
        }
    }

    @Override
    public void onWebServiceCanceled(SimpleWebServices.WebServiceEvent event) {
        // A cancel only forgets the request; the view is left as it is.
        requestId = null;
    }

    @Override
    public void onWebServiceFailed(SimpleWebServices.WebServiceEvent event) {
        requestId = null;
        if (view != null) {
            showStatic();
        }
    }

    @Override
    public CommonResponseHandler overrideCommonResponseHandler() {
        return null;
    }

    private boolean locationUsable() {
        // Only reached from load, after its null check of view.
        return view.hasLocationPermission() && view.isLocationEnabled();
    }

    private void showChallenge() {
        view.showChallenge(challenge);
        view.showViewAllButton();
        // Loading is hidden last, once the content is in place.
        view.hideLoading();
    }

    private void showStatic() {
        view.hideProgressLine();
        view.hideViewAllButton();
        view.showStaticChallenge();
        view.hideLoading();
    }
}
