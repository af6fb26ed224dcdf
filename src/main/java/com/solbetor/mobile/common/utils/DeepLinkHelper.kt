package com.solbetor.mobile.common.utils

import android.content.Context
import com.solbetor.mobile.common.di.DeepLinkDelegate

/** account: opens a link: the app's screen when it is one of the app's deep links, else the browser. */
object DeepLinkHelper {
    @JvmStatic
    fun handleDeepLink(context: Context, url: String, deepLinkDelegate: DeepLinkDelegate) {
        val intent = deepLinkDelegate.getDeepLinkIntent(context, url)
        if (intent != null) context.startActivity(intent) else BrowserUtils.openUrl(context, url)
    }
}
