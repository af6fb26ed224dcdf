package unnamed

/**
 * The sections of a member the profile asks the members service for (members/<id>?field=...). The profile's five
 * calls stand for the five sections the other generations of this query ask for by name (the member's details,
 * contests, awards, leaderboard; subscriptions as named): the leaderboard the profile shows is the price-report one.
 */
class ProfileQuery(val fields: List<String>) {
    class Builder {
        private val fields = mutableListOf<String>()

        fun likes() = apply { fields.add("general") }
        fun contests() = apply { fields.add("contests") }
        fun reviews() = apply { fields.add("awards") }
        fun subscriptions() = apply { fields.add("subscriptions") }
        fun gasPriceReports() = apply { fields.add("leaderboard") }

        // the points screen's generation of the same calls; its statistics and member details are both the
        // member's general section (asked once)
        fun withStatistics() = general()
        fun withContests() = contests()
        fun withLeaderboards() = gasPriceReports()
        fun withAchievements() = reviews()
        fun withMemberDetails() = general()
        private fun general() = apply { if ("general" !in fields) fields.add("general") }

        fun build() = ProfileQuery(fields.toList())
    }
}
