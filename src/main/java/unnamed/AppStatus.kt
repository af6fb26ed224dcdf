package unnamed

import com.solbetor.mobile.common.di.AppComponent

/** Whether the app has live screens: the graph's AppLifecycleHandler under the static name its older callers use. */
object AppStatus {
    @JvmStatic fun isRunning() = AppComponent.getInstance().appLifecycleHandler().isAppRunning()
}
