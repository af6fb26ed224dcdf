package rewards

/** Maps the server's reward ids to the ids the app hands out, and back. */
interface RewardIdsMapper {
    fun createInternalId(rewardId: String): String

    fun resolveRewardId(internalId: String): String
}
