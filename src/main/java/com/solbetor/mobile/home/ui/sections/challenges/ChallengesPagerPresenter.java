/*
 * Drives the home screen's challenges section. It decides whether to reuse challenges held in a
 * ChallengesPagerContainerViewModel, start a ChallengesQuery, or show an error state, and pushes
 * the result into a ChallengesContainerView. The constructor registers the presenter as a
 * lifecycle observer, so ON_CREATE attaches a ChallengesObserver to the supplied live data.
 * Web-service results come back through the WebServiceListener methods, which clear the stored
 * request id; on success they also flatten the response groups into the view model before the
 * pager is shown. Clicks branch on the session's login state between opening challenge details and
 * opening registration, and event-bus subscribers react to visibility and refresh events.
 */
package com.solbetor.mobile.home.ui.sections.challenges;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.solbetor.mobile.common.entities.ChallengeRow;
import com.solbetor.mobile.common.entities.ChallengesDetailsInfo;
import com.solbetor.mobile.common.entities.HomeCardImpression;
import com.solbetor.mobile.common.entities.responses.v3.WsChallenge;
import com.solbetor.mobile.common.entities.responses.v3.WsChallengeGroup;
import com.solbetor.mobile.webservices.simplewebservices.CommonResponseHandler;
import com.solbetor.mobile.webservices.simplewebservices.SimpleWebServiceDelegate;
import com.solbetor.mobile.webservices.simplewebservices.SimpleWebServices;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.ChallengesQuery;

import java.util.Collections;
import java.util.List;

import unnamed.ButtonClickEvent;
import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.di.EventBusDelegate;
import unnamed.AnalyticsTracker;
import unnamed.ViewModelDelegate;
import unnamed.ChallengeCardEvent;
import unnamed.ChallengeClickEvent;
import unnamed.ChallengesLiveData;
import unnamed.ChallengesObserver;
import unnamed.ChallengesContainerView;
import unnamed.ChallengesVisibilityEvent;
import unnamed.ChallengesRefreshEvent;
import com.solbetor.mobile.common.utils.CollectionUtils;
import unnamed.HomeSection;
import unnamed.ImpressionLogger;
import org.greenrobot.eventbus.Subscribe;

public class ChallengesPagerPresenter implements LifecycleObserver, SimpleWebServices.WebServiceListener {
    private final ChallengesContainerView view;
    private ChallengesPagerContainerViewModel viewModel;
    private AnalyticsTracker analytics;
    private DataManagerDelegate session;
    private SimpleWebServiceDelegate webServiceDelegate;
    private EventBusDelegate eventBus;
    private final ChallengesLiveData liveData;
    private final LifecycleOwner lifecycleOwner;
    /**
     * Page index handed to the view whenever the pager is shown. It starts at the first page and
     * changes only through setPosition.
     */
    private int position = 0;

    public ChallengesPagerPresenter(ChallengesContainerView view,
                                    AnalyticsTracker analytics,
                                    DataManagerDelegate session,
                                    SimpleWebServiceDelegate webServiceDelegate,
                                    EventBusDelegate eventBus,
                                    ViewModelDelegate viewModelDelegate,
                                    LifecycleOwner lifecycleOwner,
                                    final ChallengesLiveData liveData) {
        this.view = view;
        this.analytics = analytics;
        this.session = session;
        this.webServiceDelegate = webServiceDelegate;
        this.eventBus = eventBus;
        // The loaded challenges, the pending request id, the refresh flag and the content type all
        // live in this view model rather than in the presenter, so every load decision reads them
        // from here.
        this.viewModel = (ChallengesPagerContainerViewModel) viewModelDelegate.getViewModel(ChallengesPagerContainerViewModel.class);
        this.lifecycleOwner = lifecycleOwner;
        this.liveData = liveData;
        // Registering here makes initializeLiveDataObservers run when the owner reaches ON_CREATE.
        // If the owner is already past that state, the lifecycle library replays the event at
        // registration.
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    public final void reload() {
        loadChallenges();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void initializeLiveDataObservers() {
        liveData.getLiveData().observe(lifecycleOwner, new ChallengesObserver(this));
    }

    public final void unregisterEvents() {
        eventBus.unregister(this);
    }

    public final void loadChallenges() {
        // Without a delegate no request can be registered or sent, so the load is skipped without
        // any view change.
        if (webServiceDelegate == null) {
            return;
        }

        // Re-attaches this presenter to a request still in flight under the stored id, so a
        // response started earlier is delivered here.
        webServiceDelegate.registerListener(viewModel.getRequestId(), this);

        // When offline, the error state replaces whatever is on screen and nothing is fetched.
        if (!view.isNetworkAvailable()) {
            view.showErrorState();
            return;
        }

        // Only dynamic content is backed by the web service; every other content type ends in the
        // error state.
        if (viewModel.getContentType() == HomeSection.ContentType.Dynamic) {
            showChallenges();
        } else {
            showStaticContent();
        }
    }

    /**
     * A pending refresh always refetches and then clears the flag. Otherwise, stored challenges
     * are shown directly, and an empty list triggers a fetch. For example, after forceRefresh one
     * fetch runs, and the next loadChallenges reuses the stored list.
     */
    private void showChallenges() {
        if (viewModel.isRefreshRequested()) {
            fetchChallenges();
            viewModel.setRefreshRequested(false);
        } else if (!viewModel.getChallenges().isEmpty()) {
            showChallengeList(viewModel.getChallenges());
        } else {
            fetchChallenges();
        }
    }

    private void showStaticContent() {
        view.showErrorState();
    }

    /**
     * The flag is set before loading, so showChallenges bypasses the stored list exactly once.
     */
    public final void forceRefresh() {
        viewModel.setRefreshRequested(true);
        loadChallenges();
    }

    /**
     * The index must fall within the stored challenges list. An empty list makes the click do
     * nothing beyond the event-bus registration.
     */
    public final void onChallengeClicked(int index) {
        eventBus.register(this);

        if (viewModel.getChallenges().isEmpty()) {
            return;
        }

        if (isSignedIn()) {
            openChallengeDetail(index);
        } else {
            trackButtonClick();
        }
    }

    public final void onViewAttached() {
        eventBus.register(this);

        handleVisibility();
    }

    public final void onCardClicked() {
        if (isSignedIn()) {
            analytics.track(new ChallengeCardEvent(view.getAnalyticsSource(), "Challenges_Card"));
            view.onViewAllClicked();
        } else {
            trackButtonClick();
        }
    }

    @Override
    public final void onWebServiceFailed(SimpleWebServices.WebServiceEvent webServiceEvent) {
        // Clearing the id lets the next fetchChallenges start a new query instead of waiting on
        // this one.
        viewModel.setRequestId(null);
    }

    @Override
    public final void onWebServiceResponse(SimpleWebServices.WebServiceEvent webServiceEvent) {
        onChallengesLoaded(webServiceEvent);
    }

    @Override
    public final void onWebServiceCanceled(SimpleWebServices.WebServiceEvent webServiceEvent) {
        // Same reset as on failure: without an id, the next fetch sends a fresh query.
        viewModel.setRequestId(null);
    }

    @Override
    public final CommonResponseHandler overrideCommonResponseHandler() {
        return null;
    }

    /**
     * The id is cleared first. The payload cast assumes every response routed to this listener
     * came from a ChallengesQuery.
     */
    private void onChallengesLoaded(SimpleWebServices.WebServiceEvent webServiceEvent) {
        viewModel.setRequestId(null);

        populateChallenges(((ChallengesQuery.ResponsePayload) webServiceEvent.response.getPayload()).getChallengeGroups());

        showChallengeList(viewModel.getChallenges());
    }

    private void fetchChallenges() {
        // A new query is sent when no id is stored or when re-registering under the stored id
        // fails. The id returned by execute becomes the stored id. Otherwise a request is already
        // running, so only the spinner is shown while this presenter waits for its callback.
        if (viewModel.getRequestId() == null || !webServiceDelegate.registerListener(viewModel.getRequestId(), this)) {
            view.showLoading();

            ChallengesQuery challengesQuery = new ChallengesQuery();
            viewModel.setRequestId(webServiceDelegate.execute(challengesQuery, this));
        } else {
            view.showLoading();
        }
    }

    /**
     * Rebuilds the details info from scratch on each response. Null or empty input stores an empty
     * list. Otherwise every challenge of each group with non-null challenges becomes a row, and
     * after each such group the list is reset to all rows gathered so far. For groups of 3 and 2
     * challenges, the final list holds 5. If every group has null challenges, the earlier
     * challenge list stays.
     */
    private void populateChallenges(List<WsChallengeGroup> response) {
        viewModel.setDetailsInfo(new ChallengesDetailsInfo());

        if (CollectionUtils.isNullOrEmpty(response)) {
            viewModel.setChallenges(Collections.emptyList());
        } else {
            for (WsChallengeGroup challengeGroup : response) {
                if (challengeGroup.getChallenges() != null) {
                    for (WsChallenge challenge : challengeGroup.getChallenges()) {
                        viewModel.getDetailsInfo().addChallengeRow(
                                new ChallengeRow(challenge),
                                "base_transition_name_home_challenges"
                        );
                    }

                    viewModel.setChallenges(viewModel.getDetailsInfo().getChallenges());
                }
            }
        }
    }

    /**
     * Loading is hidden first so every outcome leaves the spinner off. The view-all button is then
     * set from the login state before choosing between the pager and the empty state.
     */
    private void showChallengeList(List<WsChallenge> challengesList) {
        view.hideLoading();

        updateLayoutForSession();

        if (!CollectionUtils.isNullOrEmpty(challengesList)) {
            view.showContainer();

            view.showChallengePager(viewModel.getDetailsInfo(), position);
        } else {
            view.showEmptyState();
        }
    }

    /**
     * The position indexes both the stored challenge list, for the analytics id, and the details
     * info passed to the detail screen.
     */
    private void openChallengeDetail(int position) {
        analytics.track(new ChallengeClickEvent(view.getAnalyticsSource(),
                "Challenges_Card",
                ((WsChallenge) viewModel.getChallenges().get(position)).getId()));
        view.startChallengeDetail(viewModel.getDetailsInfo(), position);
    }

    private void trackButtonClick() {
        analytics.track(new ButtonClickEvent(view.getAnalyticsSource(), "Button"));
        view.openRegistration();
    }

    /**
     * The intro shows only when it is not disabled and the view allows it. The first display
     * records in the session that the intro was shown; later displays play the animation when one
     * exists.
     */
    private void handleVisibility() {
        if (!view.isIntroDisabled()) {
            if (!view.canShowIntro()) {
                view.hideIntro();
            } else {
                view.showIntro();
                if (view.isFirstIntroView()) {
                    session.setChallengesIntroShown(true);
                } else if (view.hasIntroAnimation()) {
                    view.playIntroAnimation();
                }
            }
        } else {
            view.hideIntro();
        }
    }

    private boolean isSignedIn() {
        return session.isLoggedIn();
    }

    private void updateLayoutForSession() {
        if (isSignedIn()) {
            view.showViewAllButton();
        } else {
            view.hideViewAllButton();
        }
    }

    /**
     * Stores the type and toggles the view-all button. The content itself changes only at the next
     * loadChallenges, which reads this type.
     */
    public final void onContentTypeChanged(HomeSection.ContentType contentType) {
        viewModel.setContentType(contentType);
        switch (contentType) {
            case Dynamic:
                view.showViewAllButton();
                break;
            case Static:
                view.hideViewAllButton();
                break;
            default:
                break;
        }
    }

    /**
     * The row is always stored. A row impression is logged only once the final-card impression has
     * already been recorded.
     */
    final void recordImpression(int row) {
        viewModel.setRow(row);

        if (viewModel.isFinalCardImpressionLogged()) {
            ImpressionLogger.logRowImpression(new HomeCardImpression("blog-final-card", true, row));
        }
    }

    @Subscribe
    public void onEvent(final ChallengesVisibilityEvent challengesVisibilityEvent) {
        if (challengesVisibilityEvent.getStatus() == 2) {
            view.onViewAllClicked();
            eventBus.unregister(this);
        }
    }

    @Subscribe
    public void onEvent(final ChallengesRefreshEvent challengesRefreshEvent) {
        if (challengesRefreshEvent.getStatus() == 2) {
            view.onViewAllClicked();
            eventBus.unregister(this);
        }
    }

    final void setPosition(int position) {
        this.position = position;
    }

    /**
     * The view-model flag limits the final-card impression to one log per view model, tagged with
     * the row stored by recordImpression.
     */
    final void recordFinalCardImpression() {
        if (!viewModel.isFinalCardImpressionLogged()) {
            viewModel.setFinalCardImpressionLogged();
            ImpressionLogger.logImpression(new HomeCardImpression("challenges-final-card", true, viewModel.getRow()));
        }
    }
}
