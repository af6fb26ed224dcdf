package app.util2

import com.caltano.platform.util.AppLifecycle
import kotlinx.coroutines.flow.StateFlow

/** Whether the app is in the foreground or the background, as it changes. */
interface AppLifecycleMonitor {
    val lifecycle: StateFlow<AppLifecycle>
}
