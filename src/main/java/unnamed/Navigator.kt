package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import javax.inject.Inject

/**
 * Opens the app's screens by link: <scheme>://login and <scheme>://signup the email sign-in (a new address registers),
 * the second showing sign-up; other links as the app's deep links.
 */
class Navigator @Inject constructor(private val intentDelegate: IntentDelegate, private val deepLinkDelegate: DeepLinkDelegate) {
    fun createIntent(context: Context, url: String): Intent? = when (Uri.parse(url).host) {
        "login" -> intentDelegate.createLoginIntent(context, "", "", false, false)
        "signup" -> intentDelegate.createLoginIntent(context, "", "", true, false)
        else -> deepLinkDelegate.getDeepLinkIntent(context, url)
    }
}
