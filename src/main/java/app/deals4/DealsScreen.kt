/*
 * Lists the screens the deals router can request. Each subclass passes its ScreenName to the
 * sealed base, which returns it from getScreenName, and both report ScreenName.DealsHome.
 */
package app.deals4

import app.nav.context.ScreenProvider
import com.caltano.platform.framework.log.ScreenName
import com.caltano.platform.objects.KmpList

public sealed class DealsScreen(private val screenName: ScreenName) : ScreenProvider {
    override fun getScreenName(): ScreenName { return screenName }

    public data class DealDetails(
        val dealId: String,
        val upcs: KmpList<String>,
    ) : DealsScreen(ScreenName.DealsHome)
    public data class DealsList(val shouldShowEAIVSuccess: Boolean) : DealsScreen(ScreenName.DealsHome)
}
