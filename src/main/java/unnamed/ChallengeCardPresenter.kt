package unnamed

import com.solbetor.mobile.common.entities.responses.v3.WsChallenge

/** Fills a home challenge card: its image, title, description and, for a challenge with a goal, its progress. */
class ChallengeCardPresenter(private val view: ChallengeCardContract) {
    fun showChallenge(challenge: WsChallenge) {
        view.setLogo(challenge.imageUrl)
        view.setTitle(challenge.title)
        view.setDescription(challenge.description)
        if ((challenge.progressBar?.required ?: 0) > 0) view.setProgress(challenge) else view.hideProgress()
    }
}
