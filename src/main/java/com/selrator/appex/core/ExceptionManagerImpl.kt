/*
 * Passes each reported exception to listeners through the inherited notify, calling
 * onExceptionOccurred with the scope given to the constructor.
 */
package com.selrator.appex.core

import com.selrator.appex.core.observable.BaseObservableImpl
import kotlinx.coroutines.CoroutineScope

internal class ExceptionManagerImpl(
    override val scope: CoroutineScope
) :
    BaseObservableImpl<ExceptionManager.ArityExceptionListener>(),
    ExceptionManager {

    override fun notifyExceptionOccurred(e: Exception) {
        notify { it.onExceptionOccurred(e) }
    }
}
