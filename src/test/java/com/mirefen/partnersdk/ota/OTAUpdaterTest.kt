/*
 * Tests OTAUpdater downloading the web bundle into the app's www folder and unzipping it there.
 * updater builds the OTA Retrofit API with an OkHttp interceptor that sends every request to the
 * local test server at the given path, so each test chooses which zip is served.
 */
package com.mirefen.partnersdk.ota

import com.mirefen.partnersdk.ota.apis.OTAUpdatesAPI
import com.mirefen.roottriptracking.TripTrackingTestKit.server
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import java.io.File
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class OTAUpdaterTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The OTA API as Retrofit makes it, with the bundle host pointed at the local stand-in ([bundle] is its path there). */
    private fun updater(bundle: String): OTAUpdater {
        val local = server.url().toHttpUrl()
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val url = chain.request().url.newBuilder().scheme("http").host(local.host).port(local.port).encodedPath(bundle).build()
            chain.proceed(chain.request().newBuilder().url(url).build())
        }.build()
        // Retrofit needs a base URL to build, but the interceptor decides where each request
        // actually goes.
        val api = Retrofit.Builder().baseUrl(server.url() + "/").client(client).build().create(OTAUpdatesAPI::class.java)
        return OTAUpdater(api)
    }

    @Test
    fun latestWebBundleIsDownloadedAndUnzipped() {
        // A file from an older bundle, which must be gone after the update.
        File(app.filesDir, "www/old.html").apply { parentFile!!.mkdirs(); writeText("old") }

        runBlocking { updater("/www.zip").downloadLatestVersion(app) }

        assertEquals("<html><body>Quote flow</body></html>", File(app.filesDir, "www/index.html").readText())
        assertEquals("window.ready = true;", File(app.filesDir, "www/app.js").readText())
        assertFalse(File(app.filesDir, "www/old.html").exists())
    }

    @Test
    fun bundleEntryOutsideTheFolderIsRefused() {
        assertThrows(IOException::class.java) { runBlocking { updater("/bad.zip").downloadLatestVersion(app) } }
        assertFalse(File(app.filesDir, "outside.txt").exists())
    }
}
