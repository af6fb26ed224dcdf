/*
 * Keeps main-screen state in a ViewModel so that flags, the current instant-win contest, the
 * bottom bar notification and a pending root quote request survive configuration changes. Most
 * members are plain getter/setter pairs over one private field. The contest is the exception:
 * update loads it from the service locator's data manager and clear resets it to null. The quote
 * request's Disposable is disposed when the ViewModel is cleared.
 */
package com.solbetor.mobile.main.ui

import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.responses.BottomBarNotification
import com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest
import com.solbetor.mobile.common.webservices.apis.VehicleApi
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

/** The main screen's state that outlives its presenter (one per activity, kept across rotation). */
class MainViewModel : ViewModel() {
    /**
     * Starts true, so callers see initialization as pending until they set it false; a recreated
     * view gets this same instance and sees the stored value.
     */
    private var shouldInitialize = true
    private var searchActive = false
    private var instantWinMessageVisible = false
    private var instantWinContest: WsInstantWinContest? = null
    private var bottomBarNotification: BottomBarNotification? = null
    private var rootQuoteRequest: Single<VehicleApi.InsuranceDriverInfo>? = null
    private var rootQuoteDisposable: Disposable? = null

    fun shouldInitialize() = shouldInitialize
    fun setShouldInitialize(shouldInitialize: Boolean) { this.shouldInitialize = shouldInitialize }
    fun isSearchActive() = searchActive
    fun setSearchActive(active: Boolean) { searchActive = active }
    fun isInstantWinMessageVisible() = instantWinMessageVisible
    fun setInstantWinMessageVisible(visible: Boolean) { instantWinMessageVisible = visible }
    fun getInstantWinContest() = instantWinContest

    /** Takes the stored contest (the one the member won an entry to). */
    fun updateInstantWinContest() { instantWinContest = ServiceLocator.get().dataManagerDelegate.getInstantWinContest() }
    /**
     * After this, getInstantWinContest returns null until updateInstantWinContest reads the stored
     * contest again.
     */
    fun clearInstantWinContest() { instantWinContest = null }
    fun getBottomBarNotification() = bottomBarNotification
    fun setBottomBarNotification(notification: BottomBarNotification?) { bottomBarNotification = notification }
    fun getRootQuoteRequest() = rootQuoteRequest
    fun setRootQuoteRequest(request: Single<VehicleApi.InsuranceDriverInfo>?) { rootQuoteRequest = request }
    fun getRootQuoteDisposable() = rootQuoteDisposable
    fun setRootQuoteDisposable(disposable: Disposable?) { rootQuoteDisposable = disposable }

    override fun onCleared() {
        // The safe call skips disposal when no subscription was stored, and the Single held in
        // rootQuoteRequest is left untouched.
        rootQuoteDisposable?.dispose()
    }
}
