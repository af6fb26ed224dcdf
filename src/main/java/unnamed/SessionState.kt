package unnamed

import gbis.gbandroid.GBApplication

/** Whether this process's session is ready: the app has finished init. */
object SessionState {
    @JvmStatic fun isReady() = GBApplication.getInstance().isInitCompleted()
}
