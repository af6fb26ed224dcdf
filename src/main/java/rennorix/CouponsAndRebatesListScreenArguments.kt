package rennorix

import app.events.Arguments2
import com.caltano.platform.ui.loyalty.coupons.CouponsAndRebatesListState

/** The coupons-and-rebates screen's arguments: which of the shopper's offers it lists (its title and empty state follow). */
data class CouponsAndRebatesListScreenArguments(val listState: CouponsAndRebatesListState) : Arguments2
