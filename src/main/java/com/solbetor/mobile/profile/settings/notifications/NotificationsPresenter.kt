/*
 * Fetches the member off the main thread and hands its subscriptions to the view; on back, it
 * saves changed subscriptions before finishing. Both calls go through run, which wraps a blocking
 * query in a Single subscribed on the io scheduler and observed on the main thread. Every
 * subscription sits in one CompositeDisposable, which onDestroy clears.
 */
package com.solbetor.mobile.profile.settings.notifications

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.EditedMemberInfo
import com.solbetor.mobile.common.entities.responses.v3.WsMember
import com.solbetor.mobile.common.entities.responses.v3.WsMemberSubscriptions
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.profile.webservices.EditMemberQuery
import com.solbetor.mobile.profile.webservices.MemberQuery
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The member's email notifications: loaded with the member (members/<id>), and on leaving, when changed, saved with the
 * member's profile as it stands (members/profiles).
 */
class NotificationsPresenter(
    private val view: NotificationsView,
    private val dataManagerDelegate: DataManagerDelegate,
    private val networkUtils: NetworkUtils
) {
    private val disposables = CompositeDisposable()
    private var member: WsMember? = null
    /**
     * Stops onResume from starting a second load while one is in flight; doFinally resets it on
     * both success and error.
     */
    private var loading = false

    fun onCreate() = load()

    /** Back from the network settings with nothing loaded: loading again. */
    fun onResume() {
        if (member == null && !loading) load()
    }

    private fun load() {
        // With no network, no dialog is shown and loading stays false, so the next onResume tries
        // again.
        if (!networkUtils.isConnected()) return view.showNoNetworkError()
        view.showLoadingDialog()
        loading = true
        val query = MemberQuery.MemberQueryBuilder(null, dataManagerDelegate.memberId, dataManagerDelegate).includeGeneral().includeAddress().build()
        disposables.add(run { query.responseObject }.doFinally { loading = false }.subscribe({ response ->
            view.dismissDialog()
            // A payload with any response code other than success leaves member null, which is
            // then shown as the network error.
            member = response.payload?.member?.takeIf { response.responseCode == ResponseMessage.RESPONSE_CODE_SUCCESS }
            member?.let { view.showSubscriptions(it.subscriptions ?: WsMemberSubscriptions()) } ?: view.showNoNetworkError()
        }, { view.dismissDialog(); view.showNoNetworkError() }))
    }

    /** Leaving: changed notifications are saved first; the screen closes either way. */
    fun onBackPressed(subscriptions: WsMemberSubscriptions?) {
        val loaded = member
        // Finishes without saving when no member was loaded, the address the save sends is null,
        // the view gave no subscriptions, or the boxes equal the loaded values.
        if (loaded?.addressInfo == null || subscriptions == null || subscriptions == loaded.subscriptions) return view.finish()
        view.showSavingDialog()
        disposables.add(run { EditMemberQuery(EditedMemberInfo(loaded.addressInfo), null, subscriptions, dataManagerDelegate).responseObject }
            .subscribe({ view.dismissDialog(); view.finish() }, { view.dismissDialog(); view.finish() }))
    }

    /**
     * A null answer becomes an IOException, so the error branch handles it like a failed call.
     */
    private fun <T : Any> run(call: () -> T?): Single<T> = Single.fromCallable { call() ?: throw java.io.IOException("no answer") }
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    fun onDestroy() = disposables.clear()
}
