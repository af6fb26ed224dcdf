/*
 * Drives the home card's fuel price prediction from three pieces of shared state: the area's zip
 * code, the prediction last received for it and the id of a request still running. setStations
 * sets the area and calls refresh, which picks what the card shows from those. onCheckNowClicked
 * starts a PricePredictionQuery whose callback clears the request id, drops replies for an area
 * that has since changed and stores the prediction for the zip asked. Until setStations gives an
 * area, refresh keeps the card loading and a click does nothing.
 */
package unnamed

import com.solbetor.mobile.analytics.events.PricePredictionCheckedEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.simplewebservices.SimpleWebServices
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.PricePredictionQuery

/**
 * The price prediction card: asks "should I fill up?" for the area of the stations around; "check now" asks the
 * price prediction service about their zip code and shows whether prices go up (buy today) or down (wait).
 */
class PricePredictionPresenter(
    private val view: HomeCard,
    private val dataManagerDelegate: DataManagerDelegate,
    private val analyticsDelegate: AnalyticsDelegate,
    private val locationProvider: LocationProvider
) {
    /**
     * Set only by refresh when no location is available; restoreState shows nothing while it is
     * set.
     */
    private var disabled = false
    /**
     * The viewed flag and row are only stored and returned here, for the caller's use.
     */
    private var viewed = false
    private var row = 0
    /**
     * Null until the stations give a non-blank zip, and refresh shows loading while it is null.
     */
    private var zipCode: String? = null
    /**
     * Belongs to the current zipCode and is cleared whenever the area changes.
     */
    private var prediction: PricePredictionQuery.Prediction? = null
    /**
     * Non-null while a query runs, so refresh leaves the predicting animation on screen.
     */
    private var requestId: String? = null

    fun isDisabled() = disabled
    fun wasSectionViewed() = viewed
    fun setWasSectionViewed(wasViewed: Boolean) { viewed = wasViewed }
    fun setRow(row: Int) { this.row = row }
    fun getRow() = row

    /** The area is the first station's zip code; another area drops the prediction had. */
    fun setStations(stations: List<Station>) {
        // Blank and missing zips are skipped: zips "", null and "12345" give "12345"; stations
        // with none give null.
        val zip = stations.firstNotNullOfOrNull { it.station?.info?.zip?.takeIf(String::isNotBlank) }
        // The same area keeps its prediction, so reordered stations with the same first zip show
        // the result again.
        if (zip != zipCode) {
            zipCode = zip
            prediction = null
        }
        refresh()
    }

    /** Off without a location or an area; loading until the stations come; then the prompt or the prediction had. */
    fun refresh() {
        // disable() returns Unit, so this both switches the card off and ends refresh.
        if (!view.isLocationAvailable(locationProvider)) return disable()
        disabled = false
        view.enable()
        if (zipCode == null) return view.showLoading()
        view.hideLoading()
        // The running request's callback shows the result or the prompt when it ends.
        if (requestId != null) return
        val had = prediction ?: return showPrompt()
        view.showResult(animationFor(had), had.hasToBuyToday())
    }

    fun restoreState() {
        // Shows the stored result without the result animation that a fresh reply plays.
        prediction?.takeIf { !disabled }?.let { view.showResult(animationFor(it), it.hasToBuyToday()) }
    }

    fun onCheckNowClicked() {
        // With no area the click is ignored and no analytics event is logged.
        val zip = zipCode ?: return
        analyticsDelegate.logEvent(PricePredictionCheckedEvent(view.getAnalyticsSource(), "Button"))
        view.hidePredictionDetails()
        view.showPredicting()
        view.playLoopingAnimation(PREDICTING_ANIMATION)
        requestId = SimpleWebServices.execute(PricePredictionQuery(zip, dataManagerDelegate), object : SimpleWebServices.WebServiceListener {
            override fun onWebServiceResponse(event: SimpleWebServices.WebServiceEvent) {
                requestId = null
                // The area changed while the request ran: the reply is dropped and refresh draws
                // the new area, whose prediction was cleared.
                if (zip != zipCode) return refresh()
                // Any other response shape falls to null through the safe casts and ends at the
                // prompt.
                val payload = (event.response as? ResponseMessage<*>)?.payload as? PricePredictionQuery.ResponsePayload
                // Only the zip asked is kept: predictions for "10001" and "12345" with zip "12345"
                // give the second; no match shows the prompt.
                val result = payload?.predictions?.firstOrNull { it.zipCode == zip } ?: return showPrompt()
                prediction = result
                view.playResultAnimation(animationFor(result), result.hasToBuyToday())
            }

            // Cancelling only clears the request id and leaves the card as it is.
            override fun onWebServiceCanceled(event: SimpleWebServices.WebServiceEvent) { requestId = null }

            // On failure the prompt returns and any stored prediction stays unchanged.
            override fun onWebServiceFailed(event: SimpleWebServices.WebServiceEvent) {
                requestId = null
                showPrompt()
            }

            override fun overrideCommonResponseHandler() = null
        })
    }

    private fun disable() {
        disabled = true
        view.disable()
    }

    private fun showPrompt() {
        view.showFillUpPrompt()
        view.playLoopingAnimation(PROMPT_ANIMATION)
    }

    /**
     * Buy today means prices are going up, so it gets the up animation; otherwise the down one.
     */
    private fun animationFor(prediction: PricePredictionQuery.Prediction) =
        if (prediction.hasToBuyToday()) PRICE_UP_ANIMATION else PRICE_DOWN_ANIMATION

    companion object {
        const val PROMPT_ANIMATION = "price_prediction_prompt.json"
        const val PREDICTING_ANIMATION = "price_prediction_predicting.json"
        const val PRICE_UP_ANIMATION = "price_prediction_up.json"
        const val PRICE_DOWN_ANIMATION = "price_prediction_down.json"
    }
}
