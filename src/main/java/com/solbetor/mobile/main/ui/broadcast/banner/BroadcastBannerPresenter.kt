package com.solbetor.mobile.main.ui.broadcast.banner

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.BroadcastUtilsDelegate
import com.solbetor.mobile.common.di.EventBusDelegate
import com.solbetor.mobile.common.entities.Broadcast
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityObserver
import unnamed.ActivityOwner
import unnamed.AdLocation
import unnamed.BackstackMonitor
import unnamed.BackstackOwner
import unnamed.UpdateBroadcastBannerByAuthChanged
import unnamed.UpdateBroadcastBannerByInstantWinUpdateEvent
import unnamed.UpdateBroadcastEvent
import unnamed.ViewModelDelegate

/**
 * A delegate responsible for facilitating communication between the broadcast banner and the active
 * activity.
 */
class BroadcastBannerPresenter(
    private val broadcastBannerDelegate: BroadcastBannerDelegate,
    private val viewModelDelegate: ViewModelDelegate,
    private val dataManagerDelegate: DataManagerDelegate,
    private val eventBusDelegate: EventBusDelegate,
    private val broadcastUtilsDelegate: BroadcastUtilsDelegate,
    activityOwner: ActivityOwner,
    private val broadcastClickDelegate: BroadcastClickDelegate,
    private val backstackOwner: BackstackOwner,
    lifecycleOwner: LifecycleOwner
) : LifecycleObserver, ActivityObserver, BackstackMonitor.Observer {

    /**
     * Clicks do nothing until initialize installs the delegate-backed listener.
     */
    private var onBroadCastClicked: (Broadcast?) -> Unit =
        DefaultBroadcastListener

    /**
     * The view model is looked up on first use, not at construction.
     */
    private val viewModel by lazy {
        viewModelDelegate.getViewModel(BroadcastBannerViewModel::class.java) as BroadcastBannerViewModel
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
        activityOwner.addActivityObserver(this)
    }

    fun setOnBroadcastClickListener(onBroadcastClicked: (Broadcast?) -> Unit) {
        onBroadCastClicked = onBroadcastClicked
    }

    override fun onActivityReenter(resultCode: Int, data: Intent) {
        // The banner is only re-initialized when the home tag is on top of the backstack.
        if (backstackOwner.getTopTag() != null && backstackOwner.getTopTag() == AdLocation.HOME.tag) {
            initialize()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        backstackOwner.addBackstackObserver(this)
        // Registration starts at ON_CREATE and is undone at ON_DESTROY, so events arrive only
        // between the two.
        eventBusDelegate.register(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        eventBusDelegate.unregister(this)
        broadcastBannerDelegate.release()
        // The no-op listener drops clicks after destroy, so broadcastClickDelegate is no longer
        // called.
        setOnBroadcastClickListener(ClearedBroadcastListener)
        backstackOwner.removeBackstackObserver(this)
    }

    override fun onNewIntent(intent: Intent) {
        if (backstackOwner.getTopTag() != null && backstackOwner.getTopTag() == AdLocation.HOME.tag) {
            initialize()
        }
    }

    override fun onBackstackChangeStarted(previousTag: String?, topTag: String?) {

    }

    override fun onBackstackChangeCompleted(previousTag: String?, topTag: String?) {
        if (topTag != null && topTag == AdLocation.HOME.tag) {
            initialize()
        }
    }

    /**
     * Retrieves the current broadcast from the data manager.
     *
     * @return the current broadcast
     */
    private val storedBroadcast
        get() = dataManagerDelegate.getBroadcast()

    /**
     * Process the specified broadcast.  If the given broadcast's modal should be shown, e.g. it has
     * not been shown before, the appropriate callback will be called.  The banner will also be
     * initialized, but not shown if there is no current broadcast.
     *
     * @param broadcast     the broadcast to process
     */
    internal fun processBroadcast(broadcast: Broadcast?) {
        if (broadcast == null) {
            broadcastBannerDelegate.hideBanner()
        } else {
            if (!viewModel.isModalShown()
                    && broadcast.modal != null
                    && broadcastUtilsDelegate.shouldShowModal(broadcast, dataManagerDelegate)
            ) {
                // The modal is marked shown in the view model before the callback runs, so a later
                // processBroadcast call through this view model skips it. The data manager records
                // it per broadcast id.
                viewModel.setModalShown(true)
                onBroadCastClicked(broadcast)
                dataManagerDelegate.setBroadcastModalShown(broadcast.id)
            }

            // The banner is refreshed from the stored broadcast, not from the argument.
            updateBroadcastBanner(true)
        }
    }

    /**
     * A handler method that can be added, e.g. tapped, to the broadcast view to perform the
     * onBroadcastClick logic.
     */
    internal fun onBroadcastViewClicked() {
        onBroadCastClicked(storedBroadcast)
    }

    /**
     * Handles the logic for updating the broadcast banner.  If there is no stored broadcast, it is
     * hidden.  If the broadcast is not within its period of relevancy, it is cleared and the
     * banner is hidden.  Otherwise, it is shown based on the previous state.
     *
     * @param shouldAnimate  Indicates whether it should animate if banner is shown.
     */
    internal fun updateBroadcastBanner(shouldAnimate: Boolean) {
        val broadcast = storedBroadcast

        if (broadcast == null) {
            broadcastBannerDelegate.hideBanner()
        } else {
            // An inactive broadcast is cleared from storage and is not shown.
            if (!broadcastUtilsDelegate.isBroadcastActive(broadcast)) {
                dataManagerDelegate.clearBroadcast()
                broadcastBannerDelegate.hideBanner()
            } else {
                broadcastBannerDelegate.showBanner(broadcast, shouldAnimate)
            }
        }
    }

    /**
     * Updates our broadcast banner with the latest information.
     *
     * @param event the instant win update event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onInstantWinUpdateEvent(event: UpdateBroadcastBannerByInstantWinUpdateEvent) {
        // A sticky subscriber is also called on register with the last posted event, so this acts
        // only while the bus still holds that sticky event; if it has been removed, nothing is
        // updated.
        eventBusDelegate.getStickyEvent(UpdateBroadcastBannerByInstantWinUpdateEvent::class.java)?.let {
            dataManagerDelegate.updateBroadcastForInstantWin()
            updateBroadcastBanner(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateBroadcastEvent) {
        updateBroadcastBanner(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onAuthHaveChangedEvent(event: UpdateBroadcastBannerByAuthChanged) {
        eventBusDelegate.getStickyEvent(UpdateBroadcastBannerByAuthChanged::class.java)?.let {
            updateBroadcastBanner(true)
        }
    }

    /**
     * Initializes the activity by setting the click behavior of the broadcast.
     */
    private fun initialize() {
        setOnBroadcastClickListener { broadcast ->
            broadcastClickDelegate.handleBroadcastClick(broadcast)
        }

        // The click listener is replaced first, so a modal triggered here goes to
        // broadcastClickDelegate rather than the no-op default.
        processBroadcast(storedBroadcast)
    }

    /**
     * Both listeners do nothing.
     */
    companion object {
        private val DefaultBroadcastListener: (Broadcast?) -> Unit = {}
        private val ClearedBroadcastListener: (Broadcast?) -> Unit = {}
    }
}
