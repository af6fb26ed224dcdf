package rewards.list

import app.events.Arguments
import com.caltano.platform.ui.componentCore.loyalty.RewardsListDataDisplayMode

/**
 * What a rewards list shows: which rewards ([filter]), as a grid or a carousel, and whether the list fetches them
 * itself or its host hands them in.
 */
data class RewardListArgs(
    val filter: Filter,
    val dataDisplayMode: RewardsListDataDisplayMode?,
    val dataFetchMode: DataFetchMode?,
) : Arguments {
    sealed class Filter {
        /** Every reward the shopper can get. */
        data object EmptyFilter : Filter()

        /** The rewards added to the wallet. */
        data object AddedFilter : Filter()

        /** The rewards already used. */
        data object RedeemedFilter : Filter()
    }
}
