/*
 * Pairs a point total and a reward count with a list of Reward values.
 */
package app.loyalty

data class RewardsWithPoints(
    val points: Int,
    val rewardsCount: Int,
    val rewards: List<Reward>,
)
