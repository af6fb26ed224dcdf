/*
 * Pairs a section's title and description with a skeleton flag.
 */
package app.rewarddetails

data class RewardDetailsContentSection(val title: String, val description: String, val skeleton: Boolean)
