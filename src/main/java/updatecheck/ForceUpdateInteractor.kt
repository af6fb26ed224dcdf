package updatecheck

import app.forceupdate.ForceUpdateInfo
import failure.Failure
import outcome.Outcome

/** Whether the running version must be updated: the update to ask for, or null. */
interface ForceUpdateInteractor {
    suspend fun check(): Outcome<ForceUpdateInfo?, Failure>
}
