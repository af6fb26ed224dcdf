/*
 * Drives an instant-win contest screen. On creation it enters the contest, using either the entry
 * attached to the passed contest or a deep-link campaign id and prize token, and turns the server
 * reply into an InstantWinViewState published through uiState. One-off requests to the view, such
 * as finishing, go out through actionEvents, while an EventBus InstantWinRefreshEvent is posted on
 * some exits. A winner then submits an address, which claims the prize and moves the state to
 * CARDSENT or MISSINGINFO. Network calls run on the IO scheduler, deliver on the main thread and
 * are held in one CompositeDisposable that onCleared clears.
 */
package com.solbetor.mobile.ads.instantwin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.analytics.events.InstantWinAbandonClaimEvent
import com.solbetor.mobile.analytics.events.InstantWinContactFormOpenedEvent
import com.solbetor.mobile.analytics.events.InstantWinContactFormSubmittedEvent
import com.solbetor.mobile.analytics.events.InstantWinContestLostEvent
import com.solbetor.mobile.analytics.events.InstantWinContestWonEvent
import com.solbetor.mobile.analytics.events.InstantWinGetCardOpenedEvent
import com.solbetor.mobile.analytics.events.InstantWinSponsorOpenedEvent
import com.solbetor.mobile.analytics.events.InstantWinTermsandConditionsEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.entities.responses.v3.WsClaimPrizeDetails
import com.solbetor.mobile.common.entities.responses.v3.WsContestEntry
import com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest
import com.solbetor.mobile.common.entities.responses.v3.WsMemberAddressInfo
import com.solbetor.mobile.common.events.InstantWinRefreshEvent
import com.solbetor.mobile.common.utils.CollectionUtils
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.entities.webapi.instantwin.ClaimInstantWinPrizeResponsePayload
import com.solbetor.mobile.webservices.entities.webapi.instantwin.EnterInstantWinDrawResponsePayload
import com.solbetor.mobile.webservices.rx.webapi.instantwin.InstantWinQueryProvider
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import org.greenrobot.eventbus.EventBus
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.TrackingPixelHelper

/**
 * instantWinContest is a var because handleEnterResponse fills it from the enter reply when the
 * screen was opened only with the deep-link campaign id and token.
 */
class InstantWinViewModel(
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    private val dataManagerDelegate: DataManagerDelegate,
    private val mappingsManagerDelegate: MappingsManager,
    private val instantWinQueryProvider: InstantWinQueryProvider,
    private val crashUtilsDelegate: CrashReporter,
    private var instantWinContest: WsInstantWinContest?,
    private val deepLinkCampaignId: Int?,
    private val deepLinkPrizeToken: String? ) : ViewModel() {

    /**
     * Parallel lists built by populateTerritories: the same index names the same territory in
     * both, and they hold only territories of the member's country.
     */
    private var territoryAbbreviations: MutableList<String>? = null
    private var territoryStateNames: MutableList<String>? = null
    private var impressionsTracked = false
    /**
     * Index into territoryStateNames, or -1 while nothing is selected; it is passed to the view
     * state so the view can preselect it.
     */
    private var selectedTerritoryIndex = -1
    // Abbreviation of the selected territory
    private var selectedStateName = ""
    /**
     * Holds every pending enter and claim request so onCleared can cancel them together.
     */
    private var compositeDisposable = CompositeDisposable()
    /**
     * The setter is private, but claimPrize changes fields of the current state object in place
     * and then re-emits it with forceRefresh.
     */
    var uiState = MutableLiveData<InstantWinViewState>()
        private set
    /**
     * A PublishSubject delivers only to subscribers present at emission time; nothing is replayed
     * to later subscribers.
     */
    val actionEvents: Subject<InstantWinEvent> = PublishSubject.create()
    // True when the contest is entered through the deep link, so entries are refreshed after a successful claim
    private var refreshRequired = false

    /**
     * The INIT state is set before any request starts, and the enter reply arrives later on the
     * main thread through handleEnterResponse.
     */
    init {

        if (instantWinContest == null && (deepLinkCampaignId == null || deepLinkPrizeToken == null)) {
            reportMissingContest()
        }

        uiState.value = InstantWinViewState(ActionType.INIT)

        instantWinContest?.contestEntryDetails?.let {
            enterContest(it.entry)
        } ?: run {
            // Set whenever the passed contest has no entry details, so a successful claim later
            // also refreshes contest entries through the data manager.
            refreshRequired = true
            // A deep-link entry needs a positive campaign id and a non-blank token; otherwise the
            // screen is asked to finish.
            if (deepLinkCampaignId != null && deepLinkCampaignId > 0 && deepLinkPrizeToken != null && !deepLinkPrizeToken.isBlank()) {
                enterWithDeepLink(deepLinkCampaignId, deepLinkPrizeToken)
            } else {
                reportMissingContest()
            }
        }
    }

    /**
     * Fires each non-blank impression URL of the current state's uiContent. The flag is set only
     * when the list is non-empty, so an empty list leaves it false and a later call can still
     * fire.
     */
    private fun trackImpressions() {
        uiState.value?.let {
            it.uiContent?.let {
                if (!impressionsTracked && !CollectionUtils.isEmpty(it.impressionTrackingUrls)) {
                    it.impressionTrackingUrls.forEach {
                        if (!it.isNullOrBlank()) {
                            TrackingPixelHelper.fire(it!!)
                        }
                    }
                    impressionsTracked = true
                }
            }
        }
    }

    /**
     * Clearing disposes any request still in flight, so its callbacks do not update a cleared
     * model.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    private fun reportMissingContest() {
        crashUtilsDelegate.log("Entered instant win activity without a deep link token and without a contest entry details object")
        actionEvents.onNext(FinishRequestedEvent())
    }

    /**
     * Does nothing when there are no claim details. Example: territories CA and TX in country A
     * and ON in country B, with member country A and state TX, give lists [CA, TX] and select
     * index 1, which sets selectedStateName to TX.
     */
    private fun populateTerritories(claimPrizeDetails: WsClaimPrizeDetails?) {

        if(claimPrizeDetails == null) return

        val territories = mappingsManagerDelegate.territories
        territoryAbbreviations = ArrayList(territories.size)
        territoryStateNames = ArrayList(territories.size)
        for (territory in territories) {
            val shortName = mappingsManagerDelegate.countries[territory.countryCode]!!.shortName
            // The country comparison ignores case, but the state match below is exact.
            if (shortName.equals(claimPrizeDetails.memberInformation?.country, ignoreCase = true)) {
                territoryAbbreviations?.add(territory.abbreviation)
                territoryStateNames?.add(territory.stateName)
            }
        }

        // Every matching abbreviation calls selectTerritory, so with duplicates the last match
        // wins.
        for (i in territoryAbbreviations?.indices!!) {
            val abbreviation = territoryAbbreviations!![i]
            if (abbreviation == claimPrizeDetails.memberInformation?.state) {
                selectTerritory(i)
            }
        }
    }

    /**
     * Shared reply handler for both ways of entering the contest.
     */
    private fun handleEnterResponse(payload: EnterInstantWinDrawResponsePayload) {
        if (instantWinContest == null) {
            instantWinContest = payload.claimPrizeDetails?.instantWinContest
        }

        val entry = instantWinContest?.contestEntryDetails?.entry

        // Attaches an entry built from the deep-link values when the contest has none, so
        // submitAddress can later claim with it.
        if (entry == null) {
            instantWinContest?.contestEntryDetails?.entry = WsContestEntry(deepLinkCampaignId!!, deepLinkPrizeToken!!)
        }

        populateTerritories(payload.claimPrizeDetails)

        // A reply without uiContent cannot be shown, so the screen is asked to finish instead.
        val errorMsg = payload.uiContent

        if (errorMsg != null) {
            // The reply's isSuccess picks the type: true gives WIN, false gives FAIL; cardSent
            // starts false.
            val type: ActionType = if (payload.isSuccess) ActionType.WIN else ActionType.FAIL
            uiState.value = InstantWinViewState(type, errorMsg, payload.claimPrizeDetails, payload.isSuccess, false, territoryStateNames, selectedTerritoryIndex, selectedStateName)
        } else {
            actionEvents.onNext(FinishRequestedEvent())
        }

        // Analytics read whatever state is current, including the INIT state when no new state was
        // set above.
        uiState.value?.let {
            trackImpressions()

            if (it.success) {
                trackEvent(InstantWinAnalyticsEvents.ContestWonEvent)
                trackEvent(InstantWinAnalyticsEvents.ContactFormOpenedEvent)
            } else {
                trackEvent(InstantWinAnalyticsEvents.ContestLostEvent)
            }
        }
    }

    /**
     * Enters using the campaign id and prize token from the deep link. Any error finishes the
     * screen; a reply without a payload leaves the INIT state unchanged.
     */
    private fun enterWithDeepLink(deepLinkCampaignId: Int, deepLinkToken: String) {
        instantWinQueryProvider.enterByDeepLink(WsContestEntry(deepLinkCampaignId, deepLinkToken))
                .toSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<ResponseMessage<EnterInstantWinDrawResponsePayload>>() {
            override fun onSuccess(responseMessage: ResponseMessage<EnterInstantWinDrawResponsePayload>) {
                responseMessage.payload?.let { handleEnterResponse(it) }
                dispose()
            }

            override fun onError(e: Throwable) {
                actionEvents.onNext(FinishRequestedEvent())
                dispose()
            }
        }).addTo(compositeDisposable)
    }

    /**
     * Same flow as enterWithDeepLink, but using an entry that already exists.
     */
    private fun enterContest(entry: WsContestEntry) {
        instantWinQueryProvider.enterContest(entry)
                .toSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<ResponseMessage<EnterInstantWinDrawResponsePayload>>() {
            override fun onSuccess(responseMessage: ResponseMessage<EnterInstantWinDrawResponsePayload>) {
                responseMessage.payload?.let { handleEnterResponse(it) }
                dispose()
            }

            override fun onError(e: Throwable) {
                actionEvents.onNext(FinishRequestedEvent())
                dispose()
            }
        }).addTo(compositeDisposable)
    }

    /**
     * Posts the refresh event only after a won prize has been sent; in every other case it does
     * nothing.
     */
    private fun postPrizeClaimedEvent() {
        if (uiState.value != null) {
            if (uiState.value!!.success && uiState.value!!.cardSent) {
                EventBus.getDefault().post(InstantWinRefreshEvent())
            }
        }
    }

    // Sets the current value again so that observers are notified
    fun <T> MutableLiveData<T>.forceRefresh() {
        // Needed because claimPrize mutates the state object itself, which LiveData cannot detect;
        // this runs on the main thread, where claim replies are delivered.
        value = value
    }

    /**
     * A winner who has not yet sent the card gets ActionButtonClickedEvent. Every other state
     * posts a refresh and finishes, and no state at all just finishes.
     */
    fun onPrimaryAction() {
        uiState.value?.let {
            if (it.success && !it.cardSent) {
                actionEvents.onNext(ActionButtonClickedEvent())
            } else {
                EventBus.getDefault().post(InstantWinRefreshEvent())
                actionEvents.onNext(FinishRequestedEvent())
            }
        } ?: run {
            actionEvents.onNext(FinishRequestedEvent())
        }
    }

    /**
     * Fires the click pixel first. A winner without a sent card has the country from the claim
     * details and the selected territory abbreviation filled into the address, then the claim
     * starts. A sent card refreshes and finishes. A loss tracks the sponsor event and emits
     * FailButtonClickedEvent. Nothing happens while there is no state.
     */
    fun submitAddress(addressInfo: WsMemberAddressInfo) {
        uiState.value?.let {
            fireClickTracking()
            if (it.success) {
                if (!it.cardSent) {
                    addressInfo.country = it.claimPrizeDetails?.memberInformation?.country
                    addressInfo.state = selectedStateName
                    // Emitted before the claim request starts, carrying the state as it is at this
                    // point.
                    actionEvents.onNext(SuccessButtonClickedEvent(it))
                    instantWinContest?.contestEntryDetails?.let { claimPrize(it.entry, addressInfo) }
                } else {
                    EventBus.getDefault().post(InstantWinRefreshEvent())
                    actionEvents.onNext(FinishRequestedEvent())
                }
            } else {
                trackEvent(InstantWinAnalyticsEvents.SponsorOpenedEvent)
                actionEvents.onNext(FailButtonClickedEvent(it.uiContent))
            }
        }
    }

    fun onTermsClicked() {
        trackEvent(InstantWinAnalyticsEvents.TermsandConditionsEvent)
    }

    fun onGetCardClicked() {
        trackEvent(InstantWinAnalyticsEvents.GetCardOpenedEvent)
    }

    fun onAbandonClaim() {
        trackEvent(InstantWinAnalyticsEvents.AbandonClaimEvent)
        postPrizeClaimedEvent()
    }

    /**
     * On success the state becomes CARDSENT with cardSent true; otherwise it becomes MISSINGINFO
     * and the view can ask for the address again. Errors finish the screen.
     */
    fun claimPrize(entry: WsContestEntry, addressInfo: WsMemberAddressInfo) {

        instantWinQueryProvider.claimInstantWinPrize(entry, addressInfo)
                .toSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<ResponseMessage<ClaimInstantWinPrizeResponsePayload>>() {
            override fun onSuccess(responseMessage: ResponseMessage<ClaimInstantWinPrizeResponsePayload>) {
                (responseMessage.payload as? ClaimInstantWinPrizeResponsePayload)?.let {
                    val isSuccess = it.success
                    uiState.value?.type = if (isSuccess) ActionType.CARDSENT else ActionType.MISSINGINFO
                    uiState.value?.cardSent = isSuccess
                    uiState.forceRefresh()

                    if (isSuccess) {
                        trackEvent(InstantWinAnalyticsEvents.FormSubmittedEvent)
                        fireClickTracking()

                        if (refreshRequired) {
                            dataManagerDelegate.refreshContestEntries()
                        }
                    }

                }

                dispose()
            }

            override fun onError(e: Throwable) {
                actionEvents.onNext(FinishRequestedEvent())
                dispose()
            }
        }).addTo(compositeDisposable)
    }

    /**
     * The index is always stored, but the abbreviation changes only when the lists exist and the
     * index is not negative, so -1 keeps the previous abbreviation.
     */
    fun selectTerritory(value: Int) {
        if (territoryAbbreviations != null && value >= 0) {
            selectedStateName = territoryAbbreviations!![value]
        }
        selectedTerritoryIndex = value
    }

    /**
     * Tracks nothing while instantWinContest is null, for example before a deep-link reply
     * arrives. Each enum value maps to one analytics event class with a fixed trigger label of
     * "Button", "Dialog", "App" or null, plus station, campaign, brand, sponsor and prize from the
     * contest.
     */
    fun trackEvent(eventType: InstantWinAnalyticsEvents) {
        instantWinContest?.let {
            val stationId = it.contestEntryDetails!!.stationId
            val campaignId = it.campaignId
            val brandId = it.brandId
            val sponsor = it.campaignSponsorName
            val prize = it.prize

            when (eventType) {
                InstantWinAnalyticsEvents.TermsandConditionsEvent -> analyticsDelegate.track(InstantWinTermsandConditionsEvent(analyticsSource, "Button", stationId, campaignId, brandId, sponsor, prize))
                InstantWinAnalyticsEvents.GetCardOpenedEvent -> analyticsDelegate.track(InstantWinGetCardOpenedEvent(analyticsSource, "Button", stationId, campaignId, brandId, sponsor, prize))
                InstantWinAnalyticsEvents.AbandonClaimEvent -> analyticsDelegate.track(InstantWinAbandonClaimEvent(analyticsSource, "Dialog", stationId, campaignId, brandId, sponsor, prize))
                InstantWinAnalyticsEvents.ContestWonEvent -> analyticsDelegate.track(InstantWinContestWonEvent(analyticsSource, null, stationId, campaignId, brandId, sponsor, prize))
                InstantWinAnalyticsEvents.ContactFormOpenedEvent -> analyticsDelegate.track(InstantWinContactFormOpenedEvent(analyticsSource, null, stationId, campaignId, brandId, sponsor, prize))
                InstantWinAnalyticsEvents.ContestLostEvent -> analyticsDelegate.track(InstantWinContestLostEvent(analyticsSource, "App", stationId, campaignId, brandId, sponsor, prize))
                InstantWinAnalyticsEvents.FormSubmittedEvent -> analyticsDelegate.track(InstantWinContactFormSubmittedEvent(analyticsSource, "Button", stationId, campaignId, brandId, sponsor, prize))
                InstantWinAnalyticsEvents.SponsorOpenedEvent -> analyticsDelegate.track(InstantWinSponsorOpenedEvent(analyticsSource, "Button", stationId, campaignId, brandId, sponsor, prize))
            }
        }
    }

    /**
     * Reads the pixel URL from the current state, so it fires only after an enter reply with
     * uiContent has been shown.
     */
    fun fireClickTracking() {
        val pixelUrl = uiState.value?.uiContent?.clickedTrackingPixelUrl
        if (!pixelUrl.isNullOrBlank()) {
            TrackingPixelHelper.fire(pixelUrl!!)
        }
    }

    /**
     * INIT is used before any reply, WIN and FAIL come from the enter reply, and CARDSENT and
     * MISSINGINFO come from the claim reply.
     */
    enum class ActionType {
        INIT,
        WIN,
        FAIL,
        CARDSENT,
        MISSINGINFO
    }

    /**
     * Selects which analytics event trackEvent builds.
     */
    enum class InstantWinAnalyticsEvents {
        TermsandConditionsEvent,
        GetCardOpenedEvent,
        AbandonClaimEvent,
        ContestWonEvent,
        ContactFormOpenedEvent,
        ContestLostEvent,
        FormSubmittedEvent,
        SponsorOpenedEvent
    }
}
