/*
 * Lists the screens the main router can request. The sealed base stores each subclass's ScreenName
 * and returns it from getScreenName. DealsHome is an object because it carries no data.
 */
package app.deals4

import app.nav.context.ScreenProvider
import com.caltano.platform.framework.log.ScreenName
import com.caltano.platform.objects.KmpList

public sealed class HomeScreen(private val screenName: ScreenName) : ScreenProvider {
    override fun getScreenName(): ScreenName { return screenName }

    public data class DealDetailsHome(
        val dealId: String,
        val upcs: KmpList<String>,
    ) : HomeScreen(ScreenName.DealsHome)
    public object DealsHome : HomeScreen(ScreenName.DealsHome)
    public data class ProductDetailsHome(val productId: String) : HomeScreen(ScreenName.ProductDetail)
}
