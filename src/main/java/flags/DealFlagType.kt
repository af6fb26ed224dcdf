package flags

import com.caltano.platform.feature.deals.models.DealFlag

/** A deal's flag as analytics name it (as `ChallengeFlagMapper` does for challenges): none for Unknown. */
fun toFlagType(flag: DealFlag): String? = when (flag) {
    DealFlag.Featured -> flag.name
    DealFlag.Unknown -> null
}
