package unnamed

import com.solbetor.mobile.common.entities.Station

/**
 * The home header: its button pops in (a premium member's plays the premium animation, then the fill loops); a tap
 * finds gas when the location may be used, else asks for it; the best price is the lowest price of the search's fuel
 * type among the stations around that are in the first one's country, in that country's format.
 */
class HomeHeaderPresenter(
    private val view: HeaderView,
    private val isPremiumMember: () -> Boolean,
    private val priceFormatter: StationPriceFormatter
) {
    private var permissionsView: PermissionsView? = null

    fun initialize() {
        if (isPremiumMember()) view.playPremiumAnimation(PREMIUM_ANIMATION, FILL_ANIMATION) else view.playPopInAnimation(POP_IN_ANIMATION)
    }

    fun onButtonClick() {
        if (permissionsView?.hasLocationPermission() == true) view.notifyButtonClicked() else view.requestLocationPermission()
    }

    fun setPermissionsView(permissionsView: PermissionsView?) {
        this.permissionsView = permissionsView
    }

    fun setStations(stations: List<Station>) {
        val best = priceFormatter.bestPrice(stations)
        if (best == null) view.hideBestPrice() else view.showBestPrice(best)
    }

    companion object {
        const val POP_IN_ANIMATION = "home_button_pop_in.json"
        const val PREMIUM_ANIMATION = "home_button_premium.json"
        const val FILL_ANIMATION = "home_button_fill.json"
    }
}
