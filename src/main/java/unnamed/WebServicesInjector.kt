package unnamed

import android.app.Activity
import com.solbetor.mobile.common.webservices.ApiClientFactory
import dagger.android.AndroidInjection
import io.reactivex.rxjava3.core.Completable

/** The web-service layer's hooks for its debug screens. */
object WebServicesInjector {
    /** Injects a web-service debug screen from the app's graph. */
    @JvmStatic
    fun inject(activity: Activity) = AndroidInjection.inject(activity)

    /**
     * Switches the REST clients between the servers and the chosen fake responses: the switch itself is the
     * stored setting the clients read per request; pooled connections to the previous server are dropped.
     */
    @JvmStatic
    fun applyFakeServer(activity: Activity, enabled: Boolean): Completable =
        Completable.fromAction { ApiClientFactory.resetConnections() }
}
