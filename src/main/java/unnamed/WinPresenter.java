/*
 * Loads the challenge list through QueryManager and flattens its groups into one list that the
 * adapter shares. After each finished load it shows one state: a location error, the empty-results
 * error, or the list. queryId marks a query in flight; onAttach reattaches to it or starts the
 * first load, and onDetach drops the listener. shownError survives view-state saving, and it
 * decides whether coming back from settings or a first location fix starts another load. Error
 * buttons either ask the view for location access or refresh.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solbetor.mobile.analytics.events.ChallengesScrolledToBottomEvent;
import com.solbetor.mobile.common.entities.ErrorType;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.responses.v3.WsChallenge;
import com.solbetor.mobile.common.entities.responses.v3.WsChallengeGroup;
import com.solbetor.mobile.common.interfaces.LocationListener;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.ChallengesQuery;
import com.solbetor.mobile.win.challenges.ChallengeCardView;
import com.solbetor.mobile.win.ui.ChallengesErrorContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The older win tab's presenter (written from WinController): the challenges of the challenges service as
 * cards; no network shows that error, an unusable location its error (above the cards when there are some), no
 * challenges the empty one; the error's button asks for what is missing (location services, the permission, its
 * settings) or loads again. The achievements need a member: a guest is sent to the registration.
 */
public class WinPresenter implements Presenter, SwipeRefreshLayout.OnRefreshListener,
        ChallengesErrorContainer.ErrorContainerListener, LocationListener, QueryManager.Listener {
    /**
     * onActivityResult matches results against this code and reloads only when location has become
     * usable.
     */
    static final int REQUEST_ENABLE_LOCATION = 1936;

    private final WinView view;
    private final List<WsChallenge> challenges = new ArrayList<>();
    /**
     * The adapter holds the same list object as challenges, so loaded refills that list in place
     * and then notifies, instead of replacing it.
     */
    private final ChallengesAdapter adapter = new ChallengesAdapter(challenges);
    /**
     * Null when no query runs; onActivityResumed and onLocationUpdate only reload while it is
     * null.
     */
    private String queryId;
    private boolean refreshing;
    /**
     * Set by every finished load, failed ones included, and never cleared, so onAttach starts a
     * load only until the first one ends.
     */
    private boolean loaded;
    private boolean bottomTracked;
    /**
     * The error last shown, or null while the list is shown.
     */
    private ErrorType shownError;

    public WinPresenter(WinView view) {
        this.view = view;
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return adapter;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * A cancelled query clears queryId without setting loaded, so the next attach starts a new
     * load.
     */
    public void onAttach() {
        if (queryId != null) QueryManager.attachListener(queryId, this);
        else if (!loaded) refresh();
    }

    /** Back from the permission dialog or the system settings: the location may be usable now. */
    public void onActivityResumed() {
        // Example: the list loaded, the screen showed NoGPSRequestPermission, and the user granted
        // the permission and came back; all four checks pass and the list loads again. If any
        // check fails, coming back does nothing.
        if (loaded && queryId == null && isLocationError(shownError) && view.canUseLocation()) {
            view.startActivityRouter();
            refresh();
        }
    }

    public void onDetach() {
        // queryId is kept, so a later onAttach reattaches to the same id.
        QueryManager.detachListener(queryId);
        App.getInstance().getLocationProvider().removeLocationListener(this);
    }

    public void onDestroy() {
        onDetach();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ENABLE_LOCATION && view.canUseLocation()) {
            view.startActivityRouter();
            refresh();
        }
    }

    public void onSaveViewState(Bundle state) {
        // Only the error is saved, not the challenges; on restore, the at-least-two flag passed to
        // showError is computed from whatever the list holds then.
        if (shownError != null) state.putSerializable("WIN_ERROR", shownError);
    }

    public void onRestoreViewState(Bundle state) {
        // getSerializable returns null when no error was saved, and then nothing is shown.
        ErrorType error = (ErrorType) state.getSerializable("WIN_ERROR");
        if (error != null) showError(error);
    }

    public void refresh() {
        // Without network no query starts, so queryId and refreshing keep their current values.
        if (!QueryManager.isNetworkAvailable()) {
            showError(ErrorType.NoNetworkConnectivity);
            return;
        }
        refreshing = true;
        view.setRefreshing(true);
        // A refresh while a query runs overwrites queryId, so only the newest query's id is
        // reattached or detached later.
        queryId = QueryManager.execute(new ChallengesQuery(), this);
    }

    @Override
    public void onRefresh() {
        view.refresh();
    }

    @Override
    public void onQuerySucceeded(QueryManager.Result result) {
        // Groups may come back null, which loaded handles the same way as a failure.
        loaded(((ChallengesQuery.ResponsePayload) result.response).getChallengeGroups());
    }

    @Override
    public void onQueryFailed(QueryManager.Result result) {
        // A failure empties the list, so it ends in a location error or the empty-results error,
        // never in a separate failure error.
        loaded(null);
    }

    @Override
    public void onQueryCancelled(QueryManager.Result result) {
        // A cancel stops the spinner but leaves loaded, the list and shownError unchanged.
        queryId = null;
        refreshing = false;
        view.setRefreshing(false);
    }

    @Override
    public QueryManager.Options getQueryOptions() {
        return new QueryManager.Options();
    }

    private void loaded(List<WsChallengeGroup> groups) {
        queryId = null;
        refreshing = false;
        loaded = true;
        // Each load allows the scrolled-to-bottom event to be sent once more.
        bottomTracked = false;
        challenges.clear();
        if (groups != null) {
            for (WsChallengeGroup group : groups) {
                // Groups with no challenge list are skipped, and the challenges keep the service's
                // order: groups A(2), B(null), C(1) give three cards A1, A2, C1.
                if (group.getChallenges() != null) challenges.addAll(group.getChallenges());
            }
        }
        adapter.notifyDataSetChanged();
        view.setRefreshing(false);
        // Location is checked before emptiness, so a location problem wins even when challenges
        // arrived.
        if (!view.canUseLocation()) {
            showError(locationError());
        } else if (challenges.isEmpty()) {
            showError(ErrorType.NoChallengeResults);
        } else {
            // Clearing shownError stops later returns from settings and later location fixes from
            // reloading.
            shownError = null;
            view.hideError();
            view.scrollToTop();
        }
    }

    /** What keeps the location from being used: the permission (still to ask, or refused for good), else the services. */
    private ErrorType locationError() {
        // When permission is granted, the choice depends only on sign-in; this method is reached
        // only after canUseLocation was false.
        if (!view.hasLocationPermission()) {
            return view.canRequestLocationPermission() ? ErrorType.NoGPSRequestPermission : ErrorType.NoGPSPermissionRequired;
        }
        return App.getInstance().getDataManager().isLoggedIn() ? ErrorType.NoGPS : ErrorType.NotLoggedInAndNoGps;
    }

    private static boolean isLocationError(ErrorType error) {
        // NoChallengeResults and NoNetworkConnectivity are not listed, so they never cause the
        // automatic reloads.
        return error == ErrorType.NoGPS || error == ErrorType.NotLoggedInAndNoGps
                || error == ErrorType.NoGPSRequestPermission || error == ErrorType.NoGPSPermissionRequired;
    }

    private void showError(ErrorType error) {
        shownError = error;
        // The flag is true from two challenges up, false with zero or one.
        view.showError(error, challenges.size() >= 2);
    }

    @Override
    public void onErrorAction(ChallengesErrorContainer errorContainer, ErrorType errorId) {
        // NotLoggedInAndNoGps is not matched here, so it falls to the last branch and refreshes
        // like any other error.
        if (errorId == ErrorType.NoGPS) {
            view.requestEnableLocation();
        } else if (errorId == ErrorType.NoGPSRequestPermission) {
            // The request is recorded before the system dialog opens.
            App.getInstance().getDataManager().setLocationPermissionRequested(true);
            view.requestLocationPermission();
        } else if (errorId == ErrorType.NoGPSPermissionRequired) {
            view.openLocationSettings();
        } else {
            view.refresh();
        }
    }

    /** The first fix after the location was started: the challenges are asked for again. */
    @Override
    public void onLocationUpdate(GPSLocation gpsLocation) {
        // The listener is dropped on the first fix, so later fixes never reload; this one reloads
        // only if a location error is still shown and no query runs.
        App.getInstance().getLocationProvider().removeLocationListener(this);
        if (queryId == null && isLocationError(shownError)) refresh();
    }

    public void onAchievementsClicked() {
        if (App.getInstance().getDataManager().isLoggedIn()) view.openAchievements();
        else view.openRegistration();
    }

    /** A card shown for the first time tells of its view: its analytics event and its button's view pixels. */
    public void onChallengeSeen(WsChallenge challenge, boolean seenBefore) {
        // seenBefore comes from the caller, so a card seen again sends nothing, and a null
        // challenge is ignored.
        if (seenBefore || challenge == null) return;
        if (challenge.getViewedAnalyticsEvent() != null) {
            App.getInstance().getAnalyticsTracker().trackEvent(challenge.getViewedAnalyticsEvent());
        }
        if (challenge.getButton() != null && challenge.getButton().getViewTrackingPixelUrls() != null) {
            // Each pixel url is fired once per first sighting, in the order the button lists them.
            for (String url : challenge.getButton().getViewTrackingPixelUrls()) {
                App.getComponent().trackingPixelQuery().fire(url);
            }
        }
    }

    /** The list scrolled to its end: the whole list came in one reply, so this is only told once per load. */
    public void loadMore() {
        // An empty list never sends the event, and only loaded clears bottomTracked.
        if (!bottomTracked && !challenges.isEmpty()) {
            bottomTracked = true;
            App.getInstance().getAnalyticsTracker().track(new ChallengesScrolledToBottomEvent(view.getActivityContext(), "List"));
        }
    }

    /** A card per challenge. */
    static final class ChallengesAdapter extends RecyclerView.Adapter<ChallengesAdapter.Holder> {
        /**
         * The presenter's own list, not a copy; getItemCount reads it live.
         */
        private final List<WsChallenge> challenges;

        ChallengesAdapter(List<WsChallenge> challenges) {
            this.challenges = challenges;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Cards are built in code at full width with wrapped height; viewType is not read, so
            // every row is the same kind of card.
            ChallengeCardView card = new ChallengeCardView(parent.getContext());
            card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(card);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ((ChallengeCardView) holder.itemView).setChallenge(challenges.get(position));
        }

        @Override
        public int getItemCount() {
            return challenges.size();
        }

        static final class Holder extends RecyclerView.ViewHolder {
            Holder(ChallengeCardView card) {
                super(card);
            }
        }
    }
}
