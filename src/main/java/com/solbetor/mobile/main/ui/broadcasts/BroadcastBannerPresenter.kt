/*
 * Keeps a broadcast banner in step with the broadcast held by the data manager, hiding it when
 * none is stored or the stored one fails validation. At construction the presenter subscribes to
 * lifecycle and activity callbacks. On ON_CREATE it also registers with the backstack and the
 * event bus, and on ON_DESTROY it undoes both, resets the click listener and destroys the banner.
 * When the home screen becomes the top of the backstack, or the activity reenters or gets a new
 * intent while home is on top, it routes clicks to the click delegate and processes the stored
 * broadcast, which may open it once on its own. Event bus events refresh the banner on the main
 * thread.
 */
package com.solbetor.mobile.main.ui.broadcasts

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Intent
import com.solbetor.mobile.common.entities.Broadcast
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityObserver
import unnamed.ActivityOwner
import unnamed.BackstackMonitor
import unnamed.BackstackOwner
import unnamed.BroadcastBannerDelegate
import unnamed.BroadcastClickDelegate
import unnamed.BroadcastUtils
import unnamed.DataManagerDelegate
import unnamed.EventBusDelegate
import unnamed.ScreenTag
import unnamed.UpdateBroadcastBannerByAuthChanged
import unnamed.UpdateBroadcastBannerByInstantWinUpdateEvent
import unnamed.UpdateBroadcastEvent
import unnamed.ViewModelDelegate

class BroadcastBannerPresenter(
    private val broadcastBannerDelegate: BroadcastBannerDelegate,
    private val viewModelDelegate: ViewModelDelegate,
    private val dataManagerDelegate: DataManagerDelegate,
    private val eventBusDelegate: EventBusDelegate,
    activityOwner: ActivityOwner,
    private val broadcastClickDelegate: BroadcastClickDelegate,
    private val backstackOwner: BackstackOwner,
    lifecycleOwner: LifecycleOwner) : LifecycleObserver, ActivityObserver, BackstackMonitor.Observer {

    init {
        // Adding the observer here is what lets ON_CREATE reach onCreate, where the backstack and
        // event bus registration happens.
        lifecycleOwner.lifecycle.addObserver(this)
        activityOwner.addActivityObserver(this)
    }

    /**
     * Fetched on first use, so the auto-opened flag lives in the view model rather than in this
     * presenter.
     */
    private val viewModel: BroadcastBannerViewModel by lazy {
        viewModelDelegate.getViewModel(BroadcastBannerViewModel::class.java) as BroadcastBannerViewModel
    }

    /**
     * Starts as a no-op, so a banner click before processStoredBroadcast has run does nothing.
     */
    private var broadcastClickListener: ((broadcast: Broadcast?) -> Unit) = {}

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        backstackOwner.addBackstackObserver(this)
        eventBusDelegate.register(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        eventBusDelegate.unregister(this)
        broadcastBannerDelegate.destroy()
        // Putting back a no-op drops the lambda that holds a reference to the click delegate.
        setOnBroadcastClickListener {}
        backstackOwner.removeBackstackObserver(this)
    }

    override fun onBackstackChangeCompleted(previousTag: String?, newTag: String?) {
        // Only a completed change that lands on the home tag triggers processing; changes to any
        // other screen are ignored.
        if (newTag != null && newTag == ScreenTag.HOME.tag) {
            processStoredBroadcast()
        }
    }

    override fun onBackstackChangeStarted(previousTag: String?, newTag: String?) {}

    override fun onActivityReenter(intent: Intent) {
        if (backstackOwner.topTag != null && backstackOwner.topTag == ScreenTag.HOME.tag) {
            processStoredBroadcast()
        }
    }

    override fun onNewIntent(intent: Intent) {
        if (backstackOwner.topTag != null && backstackOwner.topTag == ScreenTag.HOME.tag) {
            processStoredBroadcast()
        }
    }

    private fun getStoredBroadcast(): Broadcast? {
        return dataManagerDelegate.storedBroadcast
    }

    fun setOnBroadcastClickListener(onBroadcastClicked: (broadcast: Broadcast?) -> Unit) {
        broadcastClickListener = onBroadcastClicked
    }

    private fun processBroadcast(broadcast: Broadcast?) {
        if (broadcast == null) {
            broadcastBannerDelegate.hideBanner()
            return
        }

        // Opens the broadcast once on its own when it asks for that and has not been opened yet
        if (!viewModel.hasAutoOpened() && broadcast.autoOpen != null) {
            if (BroadcastUtils.shouldAutoOpen(broadcast, dataManagerDelegate)) {
                viewModel.markAutoOpened()
                broadcastClickListener.invoke(broadcast)
                // Runs after the listener call, so the id is saved only once the click has been
                // handled.
                dataManagerDelegate.saveAutoOpenedBroadcastId(broadcast.id)
            }
        }

        // This reads the store again rather than using the passed broadcast, so an invalid stored
        // broadcast is cleared and hidden here.
        updateBroadcastBanner(true)
    }

    fun onBroadcastViewClicked() {
        broadcastClickListener.invoke(getStoredBroadcast())
    }

    fun updateBroadcastBanner(animate: Boolean) {
        val broadcast = getStoredBroadcast()

        if (broadcast == null) {
            broadcastBannerDelegate.hideBanner()
            return
        }

        if (!BroadcastUtils.isBroadcastValid(broadcast)) {
            // Clearing means the next update finds null and just hides, without checking validity
            // again.
            dataManagerDelegate.clearBroadcast()
            broadcastBannerDelegate.hideBanner()
            return
        }

        broadcastBannerDelegate.showBanner(broadcast, animate)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onInstantWinUpdateEvent(event: UpdateBroadcastBannerByInstantWinUpdateEvent) {
        // Sticky events replay on registration. Acting only when this call actually removed the
        // event lets a given posting run the update once.
        if (eventBusDelegate.removeStickyEvent(UpdateBroadcastBannerByInstantWinUpdateEvent::class.java) != null) {
            dataManagerDelegate.updateInstantWinBroadcast()
            updateBroadcastBanner(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateBroadcastEvent) {
        updateBroadcastBanner(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onAuthHaveChangedEvent(event: UpdateBroadcastBannerByAuthChanged) {
        if (eventBusDelegate.removeStickyEvent(UpdateBroadcastBannerByAuthChanged::class.java) != null) {
            updateBroadcastBanner(true)
        }
    }

    private fun processStoredBroadcast() {
        // The listener is set again on every processing, so clicks reach the click delegate from
        // then on.
        setOnBroadcastClickListener {
            broadcastClickDelegate.onBroadcastClicked(it)
        }
        processBroadcast(getStoredBroadcast())
    }

    companion object
}
