package com.solbetor.mobile.main.ua

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.AppExecutors
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.utils.UrbanAirshipUtils
import com.urbanairship.Cancelable
import com.urbanairship.messagecenter.InboxListener

class UrbanAirshipMessageCountManager(
    private val lifecycleOwner: LifecycleOwner,
    private val liveDataManager: LiveDataManager,
    private val urbanAirshipUtils: UrbanAirshipUtils
) : DefaultLifecycleObserver {

    private val messageCenterListener = object : InboxListener {
        override fun onInboxUpdated() {
            liveDataManager.messageCountLiveData.value = urbanAirshipUtils.getMessageCount()
        }
    }

    private var pendingRefresh: Cancelable? = null

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        AppExecutors.backgroundExecutor.execute(UnreadCountRefreshTask())
        urbanAirshipUtils.addMessageCenterListener(messageCenterListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        pendingRefresh?.cancel()
        urbanAirshipUtils.removeMessageCenterListener(messageCenterListener)
    }

    private inner class UnreadCountRefreshTask : Runnable {
        override fun run() {
            pendingRefresh = urbanAirshipUtils.scheduleUnreadCountRefresh {
                liveDataManager.messageCountLiveData.value = urbanAirshipUtils.getMessageCount()
            }
        }
    }
}
