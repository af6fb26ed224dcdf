package com.solbetor.mobile.common.utils

import android.app.Activity
import android.net.Uri

/** Opens the app's page in the store so the user can review it; the web page when no store app answers. */
object StoreReviewUtils {
    @JvmStatic fun openStoreReview(activity: Activity) {
        if (!BrowserUtils.launchUrl(activity, Uri.parse("market://details?id=" + activity.packageName))) {
            BrowserUtils.openUrl(activity, "https://play.google.com/store/apps/details?id=" + activity.packageName)
        }
    }
}
