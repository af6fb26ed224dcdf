package servers

import android.content.Context
import android.preference.PreferenceManager
import com.solbetor.mobile.ads.tracking.GbAdTracker
import com.solbetor.mobile.common.utils.ToastFactory
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The local web services for a test: GbWebServer started, and the app's settings pointed at it. The device is a
 * returning member's, who has gone through onboarding, unless [onboarded] is false (a fresh install, which shows it).
 */
class LocalWebServices(private val onboarded: Boolean = true) : ExternalResource() {
    lateinit var server: GbWebServer

    override fun before() {
        server = GbWebServer.start()
        // the app's toasts skip a text shown in the last 3.5 s (ToastFactory): one an earlier test showed is forgotten
        (ToastFactory::class.java.getDeclaredField("messageList").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
        System.setProperty("webservices.scheme", "http")
        // the ad SDK stand-in's ad service (its banners' ads)
        System.setProperty("ads.server", server.host())
        // the Airship inbox stand-in's message center service
        System.setProperty("airship.server", server.host())
        // the Places SDK stand-in's places service (the parking address search's suggestions)
        System.setProperty("places.server", server.host())
        // the host binds the app's bound services as a device does: created, and their onBind's binder handed back
        System.setProperty("robolectric.bindRealServices", "true")
        RuntimeEnvironment.getApplication().getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit()
            .putString("api_host", server.host()).commit()
        if (onboarded) com.solbetor.mobile.common.di.AppComponent.getInstance().dataManagerDelegate.setOnboardingComplete(true)
        // the older version's settings: the image host (brand logos) and the field key the server shares
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("image_host", server.host() + "/images/").putString("field_key", GbWebServer.FIELD_KEY).commit()
    }

    override fun after() {
        server.stop()
        System.clearProperty("webservices.scheme")
        System.clearProperty("ads.server")
        System.clearProperty("airship.server")
        System.clearProperty("places.server")
        System.clearProperty("robolectric.bindRealServices")
        forgetFeatures()
    }
}

/** The init's feature gate answer leaves the experiments store for the next test, and the features the app built
 *  from it their cache. */
fun forgetFeatures() {
    com.solbetor.mobile.common.feature.Experiments.instance.clear()
    (com.solbetor.mobile.common.feature.Feature::class.java.getDeclaredField("cached").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}

/**
 * Sends at once, to no server, the ad events that earlier tests left in the ad tracker (their pending send went with their
 * looper), so that a test's batch holds its own events alone.
 */
fun flushAdTracker() {
    val settings = RuntimeEnvironment.getApplication().getSharedPreferences("data_manager", Context.MODE_PRIVATE)
    val host = settings.getString("api_host", null)
    settings.edit().putString("api_host", "127.0.0.1:9").commit()
    RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    try {
        GbAdTracker.INSTANCE.beginNewBatch()
        ShadowLooper.idleMainLooper()
    } finally {
        RxJavaPlugins.setIoSchedulerHandler(null)
        settings.edit().putString("api_host", host).commit()
    }
}
