package flags

import com.caltano.platform.domain.loyalty.models.challenges.ChallengeFlag

/** The flag type analytics records for a challenge's flag; none for a challenge without one. */
object ChallengeFlagMapper {
    fun map(flag: ChallengeFlag): String? = when (flag) {
        ChallengeFlag.Featured -> flag.name
        ChallengeFlag.Unknown -> null
    }
}
