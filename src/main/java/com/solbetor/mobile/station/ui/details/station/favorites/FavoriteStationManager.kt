/*
 * Drives the station screen's favourite menu item. It inflates the menu and sizes the item's two
 * Lottie icons off the main thread. A tap becomes a login prompt, a list-picker dialog, or a
 * direct add or remove request. Each request path that completes re-reads the station's favourite
 * map into favouriteMap, then pushes the result into FavoritesViewModel and the icon. The menu
 * field and the lateinit animation views are only set in onCreateOptionsMenu, so icon updates
 * return early until then. Rx subscriptions and the coroutine scope are cleared in onDestroy.
 */
package com.solbetor.mobile.station.ui.details.station.favorites

import android.app.Activity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.solbetor.mobile.analytics.events.LoginDialogOpenedEvent
import com.solbetor.mobile.analytics.events.StationFavoriteAddedEvent
import com.solbetor.mobile.analytics.events.StationFavoriteRemovedEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.di.FavoriteManagerDelegate
import com.solbetor.mobile.common.entities.responses.v2.WsUpdatedFavourite
import com.solbetor.mobile.common.ui.FavouriteButtonDialogBuilder
import com.solbetor.mobile.common.utils.AnimationScaler
import com.solbetor.mobile.common.utils.applyScale
import com.solbetor.mobile.common.utils.IdLookupCache
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.R
import com.solbetor.mobile.station.StationDimens
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StringRes
import com.solbetor.mobile.station.ui.details.viewmodels.FavoritesViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.StationViewModel
import com.solbetor.mobile.station.ui.reviews.ReviewsCache
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.observers.DisposableObserver
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityCallbacks
import unnamed.ActivityOwner
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.ViewModelDelegate
import unnamed.addTo

class FavoriteStationManager(private val activity: Activity,
                             private val dm: DataManagerDelegate,
                             private val favoriteManagerDelegate: FavoriteManagerDelegate,
                             private val viewModelDelegate: ViewModelDelegate,
                             private val analyticsDelegate: AnalyticsDelegate,
                             private val analyticsSource: AnalyticsSource,
                             private val dataManagerDelegate: DataManagerDelegate,
                             private val activityOwner: ActivityOwner,
                             private val lifecycleOwner: LifecycleOwner,
                             private val liveDataManager: LiveDataManager,
                             private val menuInflater: MenuInflater,
                             private val listener: FavouriteListListener) :
    FavouriteButtonDialogBuilder.SelectionListener, ActivityCallbacks, DefaultLifecycleObserver {

    /**
     * Both view models are resolved lazily, so the delegate is only asked for them when a callback
     * first touches them.
     */
    private val stationViewModel: StationViewModel by lazy { viewModelDelegate.getViewModel(StationViewModel::class.java) as StationViewModel }
    private val favoritesViewModel: FavoritesViewModel by lazy { viewModelDelegate.getViewModel(FavoritesViewModel::class.java) as FavoritesViewModel }

    /**
     * Set by onCreateOptionsMenu; while it is null, every icon-state and enable update is skipped.
     */
    private var menu: Menu? = null
    /**
     * Assigned from the first menu item's action view; it must not be read before
     * onCreateOptionsMenu has run.
     */
    private lateinit var menuAnimationOnView: LottieAnimationView
    private lateinit var menuAnimationOffView: LottieAnimationView
    private val disposables = CompositeDisposable()
    /**
     * Default-dispatcher scope used only for animation scaling; it is cancelled in onDestroy, so
     * scaling that is still pending is dropped.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Membership of the current station per list, keyed by list id, where true means the station
     * is in that list; null until the first refresh, or when the delegate returns null.
     */
    private var favouriteMap: Map<Int, Boolean>? = null
    /**
     * Pixel size read once in init and passed to AnimationScaler for both animations.
     */
    private val animationSize: Int

    /**
     * Property initializers run in declaration order, so disposables and scope already exist here
     * even if addObserver delivers onCreate at once to catch up with a lifecycle that is already
     * created.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
        activityOwner.addActivityObserver(this)
        animationSize = activity.resources.getDimensionPixelSize(StationDimens.favouriteAnimationSize)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // A non-null station triggers a silent refresh with no animation and no favouritesChanged
        // signal, so only refreshes that follow a user request raise that flag.
        stationViewModel.station.observe(lifecycleOwner, Observer {
            it?.let {
                refreshFavourites(shouldAnimate = false, shouldUpdateFavoritesChanged = false)
            }
        })

        // Any favourite update enables or disables the menu item by login state alone; it does not
        // refresh favouriteMap.
        liveDataManager.favouriteUpdates().observe(lifecycleOwner, Observer {
            it?.let {
                setMenuEnabled(dataManagerDelegate.isLoggedIn())
            }
        })
    }

    override fun onStart(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}

    /**
     * Undoes the activity registration from init, then stops in-flight request subscriptions and
     * animation scaling.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        activityOwner.removeActivityObserver(this)
        disposables.dispose()
        scope.cancel()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Storing the menu here unlocks the icon-state methods, which bail out while menu is null.
        menuInflater.inflate(R.menu.station_menu, menu)
        this.menu = menu

        // The first inflated item must be the favourite item, with an action view holding both
        // animation views; taps on that custom view are re-dispatched through the menu as the
        // item's own action.
        menu.getItem(0).also { menuItem ->
            menuAnimationOnView = menuItem.actionView.findViewById(StationIds.menuItemFavoriteOn)
            menuAnimationOffView = menuItem.actionView.findViewById(StationIds.menuItemFavoriteOff)
            menuItem.actionView.setOnClickListener(MenuFavouriteClickListener(menu, menuItem))
        }
        // Both JSON animations are scaled in parallel on the Default dispatcher, then applied on
        // Main because views must be touched there; hardware layers are set only after scaling.
        scope.launch {
            val favoriteAddedDeferred = async { AnimationScaler.scaleFor("Favorite.json", activity, animationSize) }
            val favoriteRemovedDeferred = async { AnimationScaler.scaleFor("Unfavorite.json", activity, animationSize) }
            withContext(Dispatchers.Main) {
                menuAnimationOnView.applyScale(favoriteAddedDeferred.await())
                menuAnimationOffView.applyScale(favoriteRemovedDeferred.await())
                menuAnimationOnView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                menuAnimationOffView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            }
        }

        // Draws the current state right away instead of waiting for the scaling coroutine.
        updateFavouriteIcon(shouldAnimate = false)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // An unknown favourite state counts as not favourited, so the click adds.
        return if (item.itemId == StationIds.menuItemFavorite) {
            onFavouriteClicked(favoritesViewModel.isFavourite.value ?: false)
            true
        } else {
            false
        }
    }

    /**
     * Called by the list dialog with the lists whose membership the user chose.
     */
    override fun onSelected(favouriteListChanges: IdLookupCache<Boolean>) {
        val requests = ArrayList<Observable<WsUpdatedFavourite>>()

        for (listId in favouriteListChanges.keys()) {
            // True adds the station to that list, while false or a missing value removes it. For
            // example, {4: true, 9: false} sends addToList(4) and removeFromList(9).
            val add = favouriteListChanges.get(listId) ?: false
            val request = if (add) {
                addToListRequest(listId)
            } else {
                removeFromListRequest(listId)
            }

            requests.add(request)
        }

        // merge runs all requests together and completes only after each one has completed, so a
        // single animated refresh follows the whole batch. An empty batch completes at once and
        // still refreshes. The first error ends the merge, is swallowed, and skips the refresh.
        Observable.merge(requests)
            .ignoreElements()
            .hide()
            .subscribe({ refreshFavourites(shouldAnimate = true, shouldUpdateFavoritesChanged = true) }, { })
            .addTo(disposables)
    }

    private fun showNotFavouritedState(shouldAnimate: Boolean) {
        // Returns before the lateinit animation views are touched when the menu does not exist
        // yet.
        val menuItem = menu?.findItem(StationIds.menuItemFavorite) ?: return

        menuItem.title = activity.getString(StringRes.addFavourite)
        // When animated, the on view is shown playing forward while the off view is hidden and
        // rewound; without animation, the off view is shown instead.
        if (shouldAnimate) {
            ViewUtils.show(menuAnimationOnView)
            menuAnimationOnView.playForward()

            ViewUtils.hide(menuAnimationOffView)
            menuAnimationOffView.reverseAnimation()
        } else {
            ViewUtils.show(menuAnimationOffView)
            menuAnimationOffView.playForward()

            ViewUtils.hide(menuAnimationOnView)
            menuAnimationOnView.playForward()
        }
    }

    /**
     * Mirror of showNotFavouritedState, with the two views' roles swapped and the remove title.
     */
    private fun showFavouritedState(shouldAnimate: Boolean) {
        val menuItem = menu?.findItem(StationIds.menuItemFavorite) ?: return

        menuItem.title = activity.getString(StringRes.removeFavourite)
        if (shouldAnimate) {
            ViewUtils.show(menuAnimationOffView)
            menuAnimationOffView.playForward()

            ViewUtils.hide(menuAnimationOnView)
            menuAnimationOnView.reverseAnimation()
        } else {
            ViewUtils.show(menuAnimationOnView)
            menuAnimationOnView.playForward()

            ViewUtils.hide(menuAnimationOffView)
            menuAnimationOffView.playForward()
        }
    }

    /**
     * Adds the station by the view model's station id; the mapper feeds flatMapIterable, so each
     * WsUpdatedFavourite reaches doOnEach separately.
     */
    private fun addFavouriteRequest(): Observable<WsUpdatedFavourite> {
        return favoriteManagerDelegate.addFavourite(stationViewModel.station.value?.id ?: 0)
            .flatMapIterable(FavouriteAddListMapper)
            .doOnEach(object : DisposableObserver<WsUpdatedFavourite>() {
                override fun onNext(favourite: WsUpdatedFavourite) {
                    if (favourite.isSuccessful) {
                        dm.setFavouritesChanged(true)
                    }

                    ToastFactory.INSTANCE.showToast(activity, favourite.updateStatusText, Toast.LENGTH_LONG)
                }

                override fun onError(e: Throwable) {
                    ToastFactory.INSTANCE.showToast(activity, StringRes.favouriteAddError, Toast.LENGTH_SHORT)
                    dispose()
                }

                override fun onComplete() {
                    trackFavouriteAdded()
                    dispose()
                }
            })
    }

    /**
     * Same side effects as addFavouriteRequest, but for the single list id chosen in the dialog.
     */
    private fun addToListRequest(listId: Int): Observable<WsUpdatedFavourite> {
        return favoriteManagerDelegate.addToList(stationViewModel.station.value?.id ?: 0, listId)
            .flatMapIterable(FavouriteAddToListMapper)
            .doOnEach(object : DisposableObserver<WsUpdatedFavourite>() {
                override fun onNext(favourite: WsUpdatedFavourite) {
                    if (favourite.isSuccessful) {
                        dm.setFavouritesChanged(true)
                    }

                    ToastFactory.INSTANCE.showToast(activity, favourite.updateStatusText, Toast.LENGTH_LONG)
                }

                override fun onError(e: Throwable) {
                    ToastFactory.INSTANCE.showToast(activity, StringRes.favouriteAddError, Toast.LENGTH_SHORT)
                    dispose()
                }

                override fun onComplete() {
                    trackFavouriteAdded()
                    dispose()
                }
            })
    }

    /**
     * Unlike the add paths, removal takes the station id from ReviewsCache and reports through the
     * remove error text and the remove event.
     */
    private fun removeFavouriteRequest(): Observable<WsUpdatedFavourite> {
        return favoriteManagerDelegate.removeFavourite(ReviewsCache.currentStationId())
            .flatMapIterable(FavouriteRemoveMapper)
            .doOnEach(object : DisposableObserver<WsUpdatedFavourite>() {
                override fun onNext(favourite: WsUpdatedFavourite) {
                    if (favourite.isSuccessful) {
                        dm.setFavouritesChanged(true)
                    }

                    ToastFactory.INSTANCE.showToast(activity, favourite.updateStatusText, Toast.LENGTH_LONG)
                }

                override fun onError(e: Throwable) {
                    ToastFactory.INSTANCE.showToast(activity, StringRes.favouriteRemoveError, Toast.LENGTH_SHORT)
                    dispose()
                }

                override fun onComplete() {
                    trackFavouriteRemoved()
                    dispose()
                }
            })
    }

    /**
     * List-specific counterpart of removeFavouriteRequest, called from onSelected for lists set to
     * false.
     */
    private fun removeFromListRequest(listId: Int): Observable<WsUpdatedFavourite> {
        return favoriteManagerDelegate.removeFromList(ReviewsCache.currentStationId(), listId)
            .flatMapIterable(FavouriteRemoveFromListMapper)
            .doOnEach(object : DisposableObserver<WsUpdatedFavourite>() {
                override fun onNext(favourite: WsUpdatedFavourite) {
                    if (favourite.isSuccessful) {
                        dm.setFavouritesChanged(true)
                    }

                    ToastFactory.INSTANCE.showToast(activity, favourite.updateStatusText, Toast.LENGTH_LONG)
                }

                override fun onError(e: Throwable) {
                    ToastFactory.INSTANCE.showToast(activity, StringRes.favouriteRemoveError, Toast.LENGTH_SHORT)
                    dispose()
                }

                override fun onComplete() {
                    trackFavouriteRemoved()
                    dispose()
                }
            })
    }

    /**
     * Both tracking events carry the ReviewsCache station id and the fixed button source label.
     */
    private fun trackFavouriteAdded() {
        analyticsDelegate.track(StationFavoriteAddedEvent(analyticsSource, "Favorites_Button",ReviewsCache.currentStationId()))
    }

    private fun trackFavouriteRemoved() {
        analyticsDelegate.track(StationFavoriteRemovedEvent(analyticsSource, "Favorites_Button",ReviewsCache.currentStationId()))
    }

    /**
     * The dialog gets the user's favourite lists and the current per-list membership, with an
     * empty map when none has been loaded, and reports choices back to onSelected.
     */
    private fun createDialog(): AlertDialog {
        val builder = FavouriteButtonDialogBuilder(activity)
        builder.setFavourites(favoriteManagerDelegate.getFavourites())
        builder.setFavouriteMap(favouriteMap ?: emptyMap())
        builder.setListener(this)
        return builder.create()
    }

    private fun hasMultipleFavouriteLists(): Boolean {
        // False when the map is null or holds a single list; for example, size 1 makes a click add
        // or remove directly.
        return favouriteMap != null && favouriteMap!!.size > 1
    }

    private fun updateFavouriteIcon(shouldAnimate: Boolean) {
        // Only an explicit true shows the favourited state; null or false shows the other one.
        if (favoritesViewModel.isFavourite.value == true) {
            showFavouritedState(shouldAnimate)
        } else {
            showNotFavouritedState(shouldAnimate)
        }
    }

    /**
     * The station counts as a favourite if it is in any list, so {3: false, 7: true} gives true.
     * setValue here requires the main thread.
     */
    private fun applyFavouriteMap(favouriteStationAssociationArray: Map<Int, Boolean>, shouldAnimate: Boolean, shouldUpdateFavoritesChanged: Boolean) {
        if (favouriteStationAssociationArray.values.contains(true)) {
            favoritesViewModel.isFavourite.value = true
            updateFavouriteIcon(shouldAnimate)
        } else {
            favoritesViewModel.isFavourite.value = false
            updateFavouriteIcon(shouldAnimate)
        }

        if (shouldUpdateFavoritesChanged) {
            favoritesViewModel.favouritesChanged.value = true
        }
    }

    private fun updateFromFavouriteMap(shouldAnimate: Boolean, shouldUpdateFavoritesChanged: Boolean) {
        // The button is enabled once the map is loaded, or whenever the user is logged out so a
        // tap can show the login prompt; a logged-in user with no map gets a disabled button.
        val enabled = favouriteMap != null || !dm.isLoggedIn()
        // postValue works from any thread; with a null map, this posts false and the icon update
        // below is skipped.
        if (favouriteMap?.values?.contains(true) == true) {
            favoritesViewModel.isFavourite.postValue(true)
        } else {
            favoritesViewModel.isFavourite.postValue(false)
        }
        favoritesViewModel.isEnabled.postValue(enabled)
        if (favouriteMap != null) {
            // applyFavouriteMap then sets the same isFavourite value synchronously and redraws the
            // icon.
            applyFavouriteMap(favouriteMap!!, shouldAnimate, shouldUpdateFavoritesChanged)
        }
    }

    private fun refreshFavourites(shouldAnimate: Boolean, shouldUpdateFavoritesChanged: Boolean) {
        // Re-reads membership for ReviewsCache's station id, not the view model's.
        favouriteMap = favoriteManagerDelegate.getFavouriteMap(ReviewsCache.currentStationId())
        updateFromFavouriteMap(shouldAnimate, shouldUpdateFavoritesChanged)
    }

    private fun setMenuEnabled(isEnabled: Boolean) {
        // No-op until the menu is created.
        menu?.findItem(StationIds.menuItemFavorite)?.isEnabled = isEnabled
    }

    /**
     * isFavorited only matters in the direct path, where it chooses between remove and add.
     */
    private fun onFavouriteClicked(isFavorited: Boolean) {
        // Don't handle any favourite actions while the station is not set
        if (stationViewModel.station.value == null) {
            return
        }

        when {
            // Tell the user they need to log in before continuing
            !dm.isLoggedIn() -> {
                analyticsDelegate.track(LoginDialogOpenedEvent(analyticsSource, "Favorites_Button"))
                listener.showMessage(StringRes.loginRequired)
            }
            // If the user has more than one favourite station list, launch a dialog
            hasMultipleFavouriteLists() -> createDialog().show()
            // Otherwise favourite / unfavourite the station directly and refresh the UI
            else -> {
                val favouriteObservable = if (isFavorited) {
                    removeFavouriteRequest()
                } else {
                    addFavouriteRequest()
                }
                // The refresh runs only after the request completes; errors were already toasted
                // by doOnEach, so the error handler does nothing.
                favouriteObservable
                    .ignoreElements()
                    .hide()
                    .subscribe({ refreshFavourites(shouldAnimate = true, shouldUpdateFavoritesChanged = true) }, { })
                    .addTo(disposables)
            }
        }
    }

    /**
     * Receives a string resource id, such as the login-required message.
     */
    interface FavouriteListListener {
        fun showMessage(message: Int)
    }
}

/** Lottie's reverseAnimation, which newer Lottie dropped: plays the animation from its end to its start. */
private fun LottieAnimationView.reverseAnimation() {
    // Taking the absolute value first keeps repeated calls reversed instead of flipping the
    // direction back.
    speed = -Math.abs(speed)
    playAnimation()
}

/** Plays the animation from its start to its end. */
private fun LottieAnimationView.playForward() {
    // Clears any negative speed left by reverseAnimation before playing.
    speed = Math.abs(speed)
    playAnimation()
}
