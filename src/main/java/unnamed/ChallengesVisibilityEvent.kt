package unnamed

/** The challenges' visibility changed; status 2: they are to be shown (the home card opens them). */
class ChallengesVisibilityEvent(val status: Int)
