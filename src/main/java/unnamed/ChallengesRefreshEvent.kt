package unnamed

/** The challenges were refreshed; status 2: they are to be shown (the home card opens them). */
class ChallengesRefreshEvent(val status: Int)
