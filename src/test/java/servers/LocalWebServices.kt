package servers

import android.content.Context
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment

/** The local web services for a test: GbWebServer started, and the app's settings pointed at it. */
class LocalWebServices : ExternalResource() {
    lateinit var server: GbWebServer

    override fun before() {
        server = GbWebServer.start()
        System.setProperty("webservices.scheme", "http")
        // ads12: the ad SDK stand-in's ad service (its banners' ads)
        System.setProperty("ads.server", server.host())
        // inbox24: the Airship inbox stand-in's message center service
        System.setProperty("airship.server", server.host())
        RuntimeEnvironment.getApplication().getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit()
            .putString("api_host", server.host()).commit()
    }

    override fun after() {
        server.stop()
        System.clearProperty("webservices.scheme")
        System.clearProperty("ads.server")
        System.clearProperty("airship.server")
        // gate26: the init's feature gate answer leaves the experiments store for the next test
        com.solbetor.mobile.common.feature.Experiments.instance.clear()
    }
}
