/*
 * Drives a screen that shows one saveable item in a web view and lets the user save it to the home
 * screen, remove it, and switch its notifications on or off. Screen state lives in the nested view
 * model, so it outlasts recreation, and initialize re-applies that state to the view, reopening
 * whichever dialog was open. The expected order is onLoadArguments to set the id, initialize to
 * build the UI and load the page, then onPostCreate to fetch the saveable. The save button and
 * menu item stay hidden until the page reports back through onWebViewValidation. Get, add and
 * remove requests run on the io scheduler, each with its own observer that clears the matching
 * request id in the view model when it finishes.
 */
package com.solbetor.mobile.ads.saveables

import androidx.lifecycle.ViewModel
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.solbetor.mobile.ads.saveables.webservices.SaveablesQueryProvider
import com.solbetor.mobile.ads.saveables.webservices.entities.Saveable
import com.solbetor.mobile.ads.saveables.webservices.entities.SaveablePayload
import com.solbetor.mobile.common.DataManagerDelegate
import unnamed.GbAnalyticsDelegate
import unnamed.ViewModelDelegate
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl.Companion.toHttpUrl
import com.solbetor.mobile.analytics.events.SaveableNotificationsEnabledEvent
import com.solbetor.mobile.analytics.events.SaveableRemovedEvent
import com.solbetor.mobile.analytics.events.SaveableSavedEvent
import unnamed.AddToHomeScreenEvent
import unnamed.TrackingPixelHelper
import unnamed.WebApiUtils

class SaveablesPresenter(
    private val delegate: SaveablesView,
    private val dataManagerDelegate: DataManagerDelegate,
    private val analyticsDelegate: GbAnalyticsDelegate,
    viewModelDelegate: ViewModelDelegate,
    private val saveablesQueryProvider: SaveablesQueryProvider
) {
    /**
     * Built on first access, and initialize reads it, so viewModelDelegate is asked for it then
     * rather than at construction.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    val viewModel: SaveablesViewModel by lazy {
        viewModelDelegate.getViewModel(SaveablesViewModel::class.java) as SaveablesViewModel
    }

    // staging builds use the test host
    private val url: String = if ("production" == "staging") {
        "https://webviewstest.solbetor.com/Saveables/"
    } else {
        "https://webviews.solbetor.com/Saveables/"
    }

    /**
     * Stays -1 until onLoadArguments runs; with -1 the page URL and every query use -1.
     */
    private var id: Int = -1

    /**
     * When false, the get and add queries are skipped entirely, and remove skips only its network
     * call, so its analytics event is still logged.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    var shouldExecuteWebServices = true
    /**
     * Each field holds the latest subscription of its kind; creating a new observer disposes the
     * one before it.
     */
    private var addObserver: DisposableSingleObserver<Any>? = null
    private var removeObserver: DisposableSingleObserver<Any>? = null
    private var getObserver: DisposableSingleObserver<ResponseMessage<SaveablePayload>>? = null

    internal fun onLoadArguments(extras: Bundle?) {
        // Null extras give -1, but a bundle without "Id" gives getInt's default of 0.
        id = extras?.getInt("Id") ?: -1
    }

    internal fun initialize() {
        // Recomputed from the stored ids on every initialize; a null list counts as not saved.
        viewModel.isSaved = dataManagerDelegate.getSavedSaveableIds()?.contains(id) ?: false

        initializeLoading()

        initializeWebView()

        restoreDropdown()

        initializeMenu()

        initializeSaveButton()

        // Only one dialog is reopened; if both flags are set, the notifications popup wins.
        if (viewModel.isShowNotificationsPopupShowing) {
            delegate.showSaveDialog()
        } else if (viewModel.isRemoveCardPopupShowing) {
            delegate.showRemoveDialog(viewModel.title)
        }
    }

    private fun initializeWebView() {
        // For id 42 the base becomes ".../Saveables/42". Each common parameter is then appended
        // with addQueryParameter, which encodes it.
        val urlBuilder = (url + "$id").toHttpUrl().newBuilder()
        for ((key, value) in WebApiUtils.getCommonQueryParameters()) {
            urlBuilder.addQueryParameter(key, value)
        }
        val urlString = urlBuilder.build().toString()
        val headers = WebApiUtils.getCommonHeaders()
        delegate.loadUrl(urlString, headers)
    }

    private fun initializeLoading() {
        // A non-null title means titleUpdated already ran for this view model, so the page had
        // loaded and the spinner is skipped.
        if (viewModel.title != null) {
            delegate.setTitle(viewModel.title)
            delegate.hideProgressBar()
            delegate.showWebView()
        } else {
            delegate.showLoading()
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    fun initializeMenu() {
        // With hasValidatedWebview false, this and initializeSaveButton both hide their views.
        // Once validated, exactly one of the menu item and the save button shows, depending on
        // isSaved.
        if (viewModel.isSaved && viewModel.hasValidatedWebview) {
            delegate.showMenuItem()
        } else {
            delegate.hideMenuItem()
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    fun initializeSaveButton() {
        if (!viewModel.isSaved && viewModel.hasValidatedWebview) {
            delegate.showSaveButton()
        } else {
            delegate.hideSaveButton()
        }
    }

    private fun sendTrackingPixel() {
        // Fires at most once per view model. The flag is set before firing, so a repeat call does
        // nothing.
        if (viewModel.hasSentTrackingPixel.not() && viewModel.saveable?.trackingPixelUrl != null) {
            viewModel.hasSentTrackingPixel = true
            TrackingPixelHelper.fire(viewModel.saveable!!.trackingPixelUrl!!)
        }
    }

    fun onPostCreate() {
        startGetSaveableQuery()
    }

    /** The screen is gone: the get's result, which updates its views, is no longer delivered. */
    fun onDestroy() {
        getObserver?.dispose()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    fun onSaveToHomeScreenClick() {
        // The id is stored first, and the popup flag is set before the dialog opens, so a
        // recreation while it is open reopens it.
        dataManagerDelegate.addSavedSaveableId(id)
        viewModel.isShowNotificationsPopupShowing = true
        viewModel.isSaved = true
        delegate.hideSaveButton()
        delegate.showMenuItem()
        delegate.showSaveDialog()
        analyticsDelegate.logEvent(SaveableSavedEvent(delegate.getAnalyticsSource(), "Button", id))
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    fun onMoreOverflowClick() {
        // Flips the stored state, then applies it to the view.
        viewModel.isDropdownShowing = !viewModel.isDropdownShowing
        restoreDropdown()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    fun onNotificationsToggled(checked: Boolean) {
        // Ignores changes while the dropdown is closed, and changes that match the value already
        // held, so setting the switch to its current state sends no request.
        if (viewModel.isDropdownShowing && viewModel.isNotificationsEnabled != checked) {
            viewModel.isNotificationsEnabled = checked

            startAddToHomeScreenQuery(checked)
            if (checked) {
                analyticsDelegate.logEvent(SaveableNotificationsEnabledEvent(delegate.getAnalyticsSource(), "Button", id))
            }
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    fun onRemoveCardClick() {
        viewModel.isRemoveCardPopupShowing = true
        delegate.showRemoveDialog(viewModel.title)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    fun onShowNotificationsPositiveClick() {
        viewModel.isNotificationsEnabled = true

        // Even the negative button below sends an add query, only with notifications off, because
        // the item was already saved locally.
        startAddToHomeScreenQuery(true)
        analyticsDelegate.logEvent(SaveableNotificationsEnabledEvent(delegate.getAnalyticsSource(), "Dialog", id))
        delegate.checkNotifications()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    fun onShowNotificationsNegativeClick() {
        viewModel.isNotificationsEnabled = false

        startAddToHomeScreenQuery(false)
        delegate.uncheckNotifications()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    fun onRemoveCardPositiveClick() {
        // Order: local removal first, then the view, then the server call.
        dataManagerDelegate.removeSavedSaveableId(id)
        viewModel.isSaved = false
        viewModel.isDropdownShowing = false
        delegate.hideMenuItem()
        delegate.hideDropdown()
        delegate.showSaveButton()
        startRemoveFromHomeScreenQuery()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    fun titleUpdated(title: String?) {
        // Keeping the title lets initializeLoading skip the spinner after recreation.
        viewModel.title = title
        delegate.setTitle(title)
        delegate.hideProgressBar()
        delegate.showWebView()
    }

    private fun restoreDropdown() {
        if (viewModel.isDropdownShowing) {
            delegate.showDropdown()
        } else {
            delegate.hideDropdown()
        }
    }

    /**
     * These listeners clear the popup flags, so initialize does not reopen a dialog the user
     * already closed.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    val removeCardDismissListener = DialogInterface.OnDismissListener { dismissedRemoveCardDialog() }

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    val showNotificationsDismissListener = DialogInterface.OnDismissListener { dismissedShowNotificationsDialog() }

    private fun dismissedRemoveCardDialog() {
        viewModel.isRemoveCardPopupShowing = false
    }

    private fun dismissedShowNotificationsDialog() {
        viewModel.isShowNotificationsPopupShowing = false
    }

    fun shouldOverrideUrlLoading(url: String?): Boolean {
        // Returning false lets the web view load the URL itself. Both checks are substring
        // matches, so "/Error" anywhere in the URL, even in a query string, is swallowed without
        // navigating.
        if (url == null) return false

        return when {
            url.contains("/Error") -> true
            url.contains("/GBWebView/Close") -> {
                delegate.finish()
                true
            }
            else -> false
        }
    }

    fun onWebViewPageFinishedLoading() {
        // Validation is requested on every page finish until it succeeds once.
        if (viewModel.hasValidatedWebview.not()) {
            delegate.checkWebViewLoaded()
        }
    }

    fun onWebViewValidation(value: String?) {
        // Marked validated whatever the value, even null. Only a case-insensitive "true" shows the
        // button directly, and initializeSaveButton then recomputes it. For example, with isSaved
        // true and value "true", the button is shown and then hidden again.
        viewModel.hasValidatedWebview = true
        if (value?.toBoolean() == true) {
            delegate.showSaveButton()
        }
        initializeSaveButton()
        initializeMenu()
    }

    private fun startGetSaveableQuery() {
        if (!shouldExecuteWebServices) {
            return
        }

        // A saveable cached from an earlier fetch means no request; only the switch is brought
        // back in line with the stored flag.
        if (viewModel.saveable != null) {
            if (viewModel.isNotificationsEnabled) {
                delegate.checkNotifications()
            } else {
                delegate.uncheckNotifications()
            }

            return
        }

        createGetObserver()
        // Hands the previous request id kept in the view model to execute and stores the id it
        // returns; the id is cleared when the observer finishes.
        val request = saveablesQueryProvider.getSaveableQuery(id).execute(viewModel.getRequestId, Schedulers.io())
        viewModel.getRequestId = request.requestId
        // Results are delivered on the main thread because onSuccess touches views. getObserver is
        // non-null here because createGetObserver just set it.
        request.single.observeOn(AndroidSchedulers.mainThread()).subscribe(getObserver!!)
    }

    private fun startAddToHomeScreenQuery(enableNotifications: Boolean) {
        if (!shouldExecuteWebServices) {
            return
        }

        createAddObserver()
        // Logged on every add, whether it came from the dialog buttons or the dropdown switch.
        analyticsDelegate.logEvent(AddToHomeScreenEvent(delegate.getAnalyticsSource()))
        val request =
            saveablesQueryProvider.addSaveableQuery(id, enableNotifications)
                .execute(viewModel.addRequestId, Schedulers.io())
        viewModel.addRequestId = request.requestId
        request.single.subscribe(addObserver!!)
    }

    private fun startRemoveFromHomeScreenQuery() {
        // Logged before the shouldExecuteWebServices check, unlike the add path.
        analyticsDelegate.logEvent(SaveableRemovedEvent(delegate.getAnalyticsSource(), "Dialog", id))

        if (!shouldExecuteWebServices) {
            return
        }

        createRemoveObserver()
        val request =
            saveablesQueryProvider.removeSaveableQuery(id).execute(viewModel.removeRequestId, Schedulers.io())
        viewModel.removeRequestId = request.requestId
        request.single.subscribe(removeObserver!!)
    }

    private fun createAddObserver() {
        addObserver?.dispose()
        addObserver = object : DisposableSingleObserver<Any>() {
            // The response body is ignored; the observer only clears the pending id.
            override fun onSuccess(t: Any) {
                viewModel.addRequestId = null
                dispose()
            }

            override fun onError(e: Throwable) {
                viewModel.addRequestId = null
                dispose()
            }
        }
    }

    private fun createRemoveObserver() {
        removeObserver?.dispose()
        removeObserver = object : DisposableSingleObserver<Any>() {
            override fun onError(e: Throwable) {
                viewModel.removeRequestId = null
                dispose()
            }

            override fun onSuccess(t: Any) {
                viewModel.removeRequestId = null
                dispose()
            }
        }
    }

    private fun createGetObserver() {
        getObserver?.dispose()
        getObserver = object : DisposableSingleObserver<ResponseMessage<SaveablePayload>>() {
            override fun onSuccess(t: ResponseMessage<SaveablePayload>) {
                // A response without a payload goes through onError, which clears getRequestId and
                // disposes without setting the saveable.
                val resp = t.payload ?: return onError(IllegalStateException("no saveable"))
                viewModel.saveable = resp.saveable
                viewModel.isNotificationsEnabled = resp.notificationsEnabled

                if (viewModel.isNotificationsEnabled) {
                    delegate.checkNotifications()
                } else {
                    delegate.uncheckNotifications()
                }

                viewModel.getRequestId = null
                // Runs after saveable is set, because it reads the tracking URL from it.
                sendTrackingPixel()
                dispose()
            }

            override fun onError(e: Throwable) {
                viewModel.getRequestId = null
                dispose()
            }
        }
    }

    companion object

    /**
     * Plain mutable fields that outlast screen recreation. Each request id is null when no request
     * of that kind is pending.
     */
    class SaveablesViewModel : ViewModel() {
        var title: String? = null
        var saveable: Saveable? = null

        var isSaved: Boolean = false
        var isNotificationsEnabled: Boolean = false
        var isDropdownShowing: Boolean = false
        var isShowNotificationsPopupShowing: Boolean = false
        var isRemoveCardPopupShowing: Boolean = false

        var hasValidatedWebview: Boolean = false

        var addRequestId: String? = null
        var removeRequestId: String? = null
        var getRequestId: String? = null

        var hasSentTrackingPixel: Boolean = false
    }
}
