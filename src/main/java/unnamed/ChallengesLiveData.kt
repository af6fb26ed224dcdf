package unnamed

import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import javax.inject.Singleton

/** Tells the home challenges card that the member's challenges changed (a challenge done elsewhere): it fetches them again. */
@Singleton
class ChallengesLiveData @Inject constructor() {
    val liveData = MutableLiveData<Boolean>()

    fun challengesChanged() = liveData.postValue(true)
}
