/*
 * Keeps a process-wide in-memory map from random UUID internal ids to reward ids, so callers can
 * hand out opaque ids and turn them back into reward ids later.
 */
package partner.api

import java.util.UUID
import rewards.RewardIdsMapper

object RewardIdCache : RewardIdsMapper{
    private val rewardIdsByInternalId = mutableMapOf<String, String>()

    override fun createInternalId(rewardId: String): String {
        // Every call mints a new key, so registering the same reward id twice yields two different
        // internal ids.
        val internalId = UUID.randomUUID().toString()
        rewardIdsByInternalId[internalId] = rewardId
        return internalId
    }

    override fun resolveRewardId(internalId: String): String {
        return if (internalId in rewardIdsByInternalId.keys) {
            checkNotNull(rewardIdsByInternalId[internalId])
        } else {
            // An unknown id is registered under a new internal id and resolves to itself
            checkNotNull(rewardIdsByInternalId[createInternalId(internalId)])
        }
    }
}
