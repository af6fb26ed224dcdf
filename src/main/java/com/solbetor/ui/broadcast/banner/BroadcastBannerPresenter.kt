/*
 * Keeps the home screen's broadcast banner in step with the stored broadcast: it shows, animates
 * or hides the banner through BroadcastBannerContract, and can open a broadcast's modal once. The
 * broadcast is read from DataManagerDelegate on every access, so each refresh sees the latest
 * stored value. Refreshes come from backstack changes to the home tag, activity re-entry, new
 * intents, and bus events for auth, broadcast and instant-win changes. Bus and backstack
 * registration happens in onCreate and is undone in onDestroy, which also swaps the click action
 * for a no-op.
 */
package com.solbetor.ui.broadcast.banner

import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.BroadcastUtils
import com.solbetor.mobile.common.di.EventBusDelegate
import com.solbetor.mobile.common.entities.Broadcast
import com.solbetor.mobile.common.events.AuthChangedEvent
import com.solbetor.mobile.common.events.BroadcastChangedEvent
import com.solbetor.mobile.common.events.InstantWinUpdateEvent
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.ui.backstack.BackstackManager
import com.solbetor.ui.backstack.ContentStateMonitor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityCallbacks
import unnamed.ActivityOwner
import kotlin.jvm.functions.Function1
import unnamed.ViewModelDelegate

class BroadcastBannerPresenter(private val broadcastBannerDelegate: BroadcastBannerContract,
                               private val viewModelDelegate: ViewModelDelegate,
                               private val dataManagerDelegate: DataManagerDelegate,
                               private val eventBusDelegate: EventBusDelegate,
                               private val broadcastUtilsDelegate: BroadcastUtils,
                               activityOwner: ActivityOwner,
                               private val broadcastClickDelegate: BroadcastClickDelegate,
                               private val backstackOwner: BackstackManager,
                               lifecycleOwner: LifecycleOwner) : DefaultLifecycleObserver,
    ContentStateMonitor.TagChangeListener, ActivityCallbacks {

    /**
     * Adding the lifecycle observer leads to onCreate, where the bus and backstack subscriptions
     * are made.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)

        activityOwner.addActivityObserver(this)
    }

    /**
     * Created on first use, so the view model is looked up only once showBroadcast reaches a
     * non-null broadcast.
     */
    private val viewModel by lazy {
        viewModelDelegate.getViewModel(BroadcastBannerViewModel::class.java) as BroadcastBannerViewModel
    }
    /**
     * Starts as a no-op; refreshBanner replaces it with the click delegate, and onDestroy resets
     * it to another no-op.
     */
    private var onBroadcastClicked: Function1<Broadcast, Unit> = DefaultBroadcastClickAction

    /**
     * Null means no broadcast is stored, which hides the banner in both showBroadcast and
     * updateBanner.
     */
    private val broadcast: Broadcast?
        get() = dataManagerDelegate.getBroadcast()

    override fun onStart(owner: LifecycleOwner) {

    }

    override fun onResume(owner: LifecycleOwner) {

    }

    /**
     * Installs the click delegate before showBroadcast, so an auto-opened modal goes through
     * handleBroadcastClick.
     */
    private fun refreshBanner() {
        setOnBroadcastClicked(object : Function1<Broadcast, Unit> {
            override fun invoke(broadcast: Broadcast) {
                broadcastClickDelegate.handleBroadcastClick(broadcast)
            }
        })
        showBroadcast(broadcast)
    }

    fun showCurrentBroadcast() = broadcastBannerDelegate.launchBroadcast(broadcast)

    fun showBroadcast(broadcast: Broadcast?) {
        if (broadcast == null) {
            broadcastBannerDelegate.hide()
            return
        }

        // All three conditions must hold; for example, a second refresh skips the modal because
        // the view model's flag is already true.
        if (!viewModel.isModalShown() && broadcast.modal != null
            && broadcastUtilsDelegate.shouldShowModal(broadcast, dataManagerDelegate)) {
            viewModel.setModalShown(true)
            onBroadcastClicked.invoke(broadcast)

            // Records the shown modal per broadcast id in the data manager, separately from the
            // view model flag.
            dataManagerDelegate.markBroadcastModalShown(broadcast.id)
        }
        // Re-reads the stored broadcast rather than using the argument, so the banner reflects the
        // stored data.
        updateBanner(true)
    }

    fun setOnBroadcastClicked(onBroadcastClicked: Function1<Broadcast, Unit>) {
        this.onBroadcastClicked = onBroadcastClicked
    }

    fun updateBanner(shouldAnimate: Boolean) {
        val broadcast = broadcast
        if (broadcast == null) {
            broadcastBannerDelegate.hide()
            return
        }

        // An invalid stored broadcast is cleared and the banner hidden.
        if (!broadcastUtilsDelegate.isValid(broadcast)) {
            dataManagerDelegate.clearBroadcast()
            broadcastBannerDelegate.hide()
            return
        }

        broadcastBannerDelegate.show(broadcast, shouldAnimate)
    }

    override fun onCreate(owner: LifecycleOwner) {
        backstackOwner.addObserver(this)
        eventBusDelegate.register(this)
    }

    /**
     * Switches to Dispatchers.Main so the refresh runs on the main thread, as the bus handlers do;
     * other top tags are ignored.
     */
    override suspend fun onContentChanged(previousTag: String?, topTag: String?) {
        withContext(Dispatchers.Main) {
            if (topTag != null && topTag == MainTags.HOME.tag) {
                refreshBanner()
            }
        }
    }

    /**
     * Undoes onCreate's registrations and installs the no-op, so later click invocations do
     * nothing.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        eventBusDelegate.unregister(this)
        setOnBroadcastClicked(ClearBroadcastClickAction)
        backstackOwner.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {

    }

    override fun onStop(owner: LifecycleOwner) {

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onAuthHaveChangedEvent(event: AuthChangedEvent) {
        // The sticky event is checked again on the bus; if it has since been removed, the banner
        // is left as it is.
        if (eventBusDelegate.getStickyEvent(AuthChangedEvent::class.java) != null) {
            updateBanner(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BroadcastChangedEvent) {
        updateBanner(true)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onInstantWinUpdateEvent(event: InstantWinUpdateEvent) {
        if (eventBusDelegate.getStickyEvent(InstantWinUpdateEvent::class.java) != null) {
            // The stored instant-win broadcast is updated first so that updateBanner reads the new
            // data.
            dataManagerDelegate.updateInstantWinBroadcast()
            updateBanner(true)
        }
    }

    override fun onActivityReenter(resultCode: Int, data: Intent) {
        // Refreshes only when the current backstack tag is the home tag; a null tag is skipped.
        if (backstackOwner.getCurrentTag() != null) {
            if (backstackOwner.getCurrentTag() == MainTags.HOME.tag) {
                refreshBanner()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        // Same home-tag check as onActivityReenter.
        if (backstackOwner.getCurrentTag() != null) {
            if (backstackOwner.getCurrentTag() == MainTags.HOME.tag) {
                refreshBanner()
            }
        }
    }
}
