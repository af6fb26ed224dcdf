/*
 * Each screen passes its analytics name to the constructor, and getScreenName returns it.
 */
package claims

import app.nav.context.ScreenProvider
import com.caltano.platform.framework.log.ScreenName

/** The challenges flow's screens. */
sealed class ChallengesScreen(private val screenName: ScreenName) : ScreenProvider {
    override fun getScreenName(): ScreenName = screenName

    data object List : ChallengesScreen(ScreenName.ChallengeList)
    /**
     * Details equality includes the challenge id.
     */
    data class Details(val challengeId: String) : ChallengesScreen(ScreenName.ChallengeDetail)
}
