package util

import android.webkit.CookieManager
import app.util2.Clock

/** The web views' session (their cookies), dropped when the shopper's authentication is cleared (`DefaultSessionInteractor`). */
class DefaultClock : Clock {
    override fun clear() {
        CookieManager.getInstance().removeAllCookies(null)
    }
}
