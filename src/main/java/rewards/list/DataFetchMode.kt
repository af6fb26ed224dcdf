/*
 * Selects whether reward data comes from the host or from a supplied RewardState.
 */
package rewards.list

import com.caltano.platform.domain.loyalty.models.rewards.RewardState

public sealed class DataFetchMode {

    public data object HostManaged : DataFetchMode()

    public data class SelfManaged(
        val rewardState: RewardState,
    ) : DataFetchMode()
}
