/*
 * Fills the card in setStation from the station's info and the card presenter's formatted price
 * and distance. setStation also keeps the station and its list position for a later tap. A tap
 * passes them to the StationCardView given through attachView, so onCardClicked does nothing until
 * both attachView and setStation have run.
 */
package unnamed

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.BrandLogo
import com.solbetor.mobile.common.entities.Station

/**
 * Fills a home favourite station's card (name, address, city and state, price, distance, brand logo or the default
 * one); a tap logs the card's click and opens the station's details.
 */
class FavoritesPresenter(
    private val view: FavoritesCardContract,
    private val cardPresenter: CardPresenter,
    private val preferences: DataManagerDelegate?,
    private val analytics: AnalyticsTracker?
) {
    /**
     * Null until attachView; while null, taps neither log nor open anything.
     */
    private var stationView: StationCardView? = null
    private var station: Station? = null
    private var position = 0

    fun attachView(stationView: StationCardView) {
        this.stationView = stationView
    }

    fun setStation(station: Station, position: Int) {
        this.station = station
        this.position = position
        val info = station.station.info
        view.setVenueName(info?.name.orEmpty())
        view.setAddress(info?.address.orEmpty())
        // Blank or missing parts are dropped before joining: city "Austin" with state "" gives
        // "Austin", and both null gives "".
        view.setCityState(listOfNotNull(info?.city, info?.state).filter { it.isNotBlank() }.joinToString(", "))
        view.setPrice(cardPresenter.formatPrice(station))
        // A null distance hides the distance field rather than showing an empty one.
        cardPresenter.formatDistance(station)?.let(view::setDistance) ?: view.hideDistance()
        // A null info or a brand id of 0 or less falls to 0 and shows the default logo, so the !!
        // runs only when info is present.
        if ((info?.gasBrandId ?: 0) > 0) view.setBrandLogo(BrandLogo.Builder().id(info!!.gasBrandId).version(info.gasBrandVersion))
        else view.showDefaultPrimaryLogo()
        view.hideSecondaryLogo()
    }

    fun onCardClicked() {
        station?.let { stationView?.onStationClicked(it, position) }
    }

    fun onStationClicked(station: Station) {
        stationView?.let {
            // The tracker only gates the event; the event is sent through the static track call
            // with the attached view's analytics source.
            analytics?.let { _ -> AnalyticsTracker.track(it.analyticsSource, "Favorites_Card") }
            it.openStationDetails(station)
        }
    }
}
