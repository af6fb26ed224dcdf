package unnamed

import android.content.Context
import android.content.Intent
import com.solbetor.mobile.common.di.DeepLinkDelegate

/** The screen the app link names: the one a launch carried under "app_link_uri", or the link that opened it. */
class AppLinkManager(private val context: Context, private val launchIntent: Intent?, private val deepLinkDelegate: DeepLinkDelegate) {
    fun getAppLinkIntent(): Intent? =
        (launchIntent?.getStringExtra("app_link_uri") ?: launchIntent?.dataString)?.let { deepLinkDelegate.getDeepLinkIntent(context, it) }
}
