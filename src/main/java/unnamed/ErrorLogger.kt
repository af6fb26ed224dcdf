package unnamed

import com.solbetor.mobile.common.di.ServiceLocator

/** Reports an error the app recovers from to the crash reporter. */
object ErrorLogger {
    @JvmStatic
    fun logError(throwable: Throwable?) = ServiceLocator.get().crashReporter().logException(throwable)

    @JvmStatic
    fun log(throwable: Throwable?) = logError(throwable)
}
