package unnamed

import android.content.SharedPreferences

/** When each challenge was last seen on the challenges list, kept in the app's settings by challenge id. */
object SeenChallengeStore {
    private fun key(challengeId: Int) = "challenge_last_seen_$challengeId"

    /** 0 for a challenge never seen. */
    @JvmStatic
    fun getLastSeenTimestamp(settings: SharedPreferences, challengeId: Int) = settings.getLong(key(challengeId), 0)

    @JvmStatic
    fun markViewed(settings: SharedPreferences, challengeId: Int, timestamp: Long) =
        settings.edit().putLong(key(challengeId), timestamp).apply()
}
