package unnamed

import androidx.lifecycle.Observer
import com.solbetor.mobile.home.ui.sections.challenges.ChallengesPagerPresenter

/** Fetches the home card's challenges again when they changed (the presenter's cache is bypassed). */
class ChallengesObserver(private val presenter: ChallengesPagerPresenter) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) presenter.forceRefresh()
    }
}
