package unnamed

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.FavoriteManagerDelegate
import com.solbetor.mobile.common.entities.HomeCardImpression
import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.common.interfaces.HomeSection.ContentType
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.home.ui.sections.favorites.FavoritesStaticCardView
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The home favourites pager: a card for each station on the signed-in member's default favourite list (the
 * favourites services), the page kept across reloads. Signed out, static content, no favourite or a failed fetch: the
 * static card that opens the favourites.
 */
class FavoritesPagerPresenter(
    private val favorites: FavoriteManagerDelegate,
    private val dataManager: DataManagerDelegate,
    private val locationManager: LocationManager2
) {
    /** The pager, which also opens the favourites (its static card's action). */
    interface View : FavoritesPagerView, FavoritesStaticCardView.FavoritesStaticCardListener

    private var view: View? = null
    private var contentType = ContentType.Dynamic
    private var refreshingListener: HomeCardSection.RefreshingListener? = null
    private var page = 0
    private var row = 0
    private val requests = CompositeDisposable()

    /** The stations of the cards shown. */
    var stations: List<Station> = emptyList()
        private set

    fun attachView(view: View) {
        this.view = view
    }

    fun detachView() {
        requests.clear()
        view = null
    }

    fun setContentType(contentType: ContentType) {
        this.contentType = contentType
    }

    fun setRefreshingListener(listener: HomeCardSection.RefreshingListener?) {
        refreshingListener = listener
    }

    fun setRow(row: Int) {
        this.row = row
    }

    fun refresh() = load()

    fun reload() = load()

    private fun load() {
        if (contentType == ContentType.Static || !dataManager.isLoggedIn) return showStatic()
        requests.add(favorites.getDefaultListStations().subscribe({ found ->
            stations = found.map { Station(it, locationManager.lastLocation) }
            if (stations.isEmpty()) return@subscribe showStatic()
            view?.showFavorites()
            view?.showSection()
            view?.setCurrentPage(page.coerceAtMost(stations.size - 1))
            refreshingListener?.onRefreshFinished()
        }, { showStatic() }))
    }

    private fun showStatic() {
        stations = emptyList()
        view?.showStaticFavorites()
        refreshingListener?.onRefreshFinished()
    }

    fun onViewAllClicked() {
        view?.onStaticCardClicked()
    }

    fun onPageSelected(position: Int) {
        page = position
    }

    fun onLastPageSelected() = ImpressionLogger.logImpression(HomeCardImpression("favorites-final-card", true, row))
}
