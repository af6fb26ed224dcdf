package com.solbetor.ui

import android.app.Activity
import android.content.Intent
import com.solbetor.mobile.common.entities.Share

/** Shares through the system's chooser; a screen attaches one and forwards its lifecycle to it. */
class NavigationHelper {
    fun interface ShareListener {
        fun onShareSelected(share: Share)
    }

    var activity: Activity? = null
        private set
    var isResumed = false
        private set
    /** The result code the last share's chooser returned with, or null while none has. */
    var lastShareResult: Int? = null
        private set

    fun attach(activity: Activity) {
        this.activity = activity
    }

    fun onResume() {
        isResumed = true
    }

    fun onPause() {
        isResumed = false
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_SHARE) lastShareResult = resultCode
    }

    fun onDestroy() {
        activity = null
    }

    companion object {
        const val REQUEST_SHARE = 4242

        /** Opens the chooser for the share's subject and text (with its link after the text) through [target]. */
        @JvmStatic
        fun share(activity: Activity, share: Share, target: NavigationTarget) {
            val text = listOfNotNull(share.text, share.shareUrl).joinToString(" ")
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, share.subject).putExtra(Intent.EXTRA_TEXT, text)
            target.navigate(activity, Intent.createChooser(send, share.receiverName))
        }

        /** Shares a station: its name and address, and its link in the app. */
        @JvmStatic
        fun shareStation(activity: Activity, station: com.solbetor.mobile.common.entities.responses.v2.WsStation, target: NavigationTarget) {
            val text = listOfNotNull(station.info?.name, station.info?.address, "solbetor://station/${station.id}").joinToString("\n")
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, station.info?.name).putExtra(Intent.EXTRA_TEXT, text)
            target.navigate(activity, Intent.createChooser(send, station.info?.name))
        }
    }
}
