/*
 * ViewModel that holds an optional Koin scope and closes it when the ViewModel is cleared.
 */
package app.scope

import androidx.lifecycle.ViewModel
import org.koin.core.scope.Scope

/**
 * ViewModel that may have a scope attached.
 */
class ScopeViewModel : ViewModel() {

    var scope: Scope? = null

    override fun onCleared() {
        super.onCleared()
        // The scope is closed only if still open; setting it to null afterwards drops the
        // reference.
        scope?.apply {
            if (isNotClosed()) {
                logger.debug("Closing scope $scope")
                close()
            }
        }
        scope = null
    }
}
