package app.screen

import app.nav.context.ScreenProvider
import com.caltano.platform.framework.log.ScreenName

/** The cashback flow's screens: the balance and the PayPal email to cash out to. */
sealed class CashbackScreen(private val screenName: ScreenName) : ScreenProvider {
    override fun getScreenName(): ScreenName = screenName

    data object Balance : CashbackScreen(ScreenName.CashbackBalance)
    data object Email : CashbackScreen(ScreenName.CashbackEmail)
}
