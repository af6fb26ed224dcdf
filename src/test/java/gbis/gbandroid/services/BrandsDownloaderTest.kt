/*
 * Starts BrandsDownloader the way the system would, through Robolectric's service controller with
 * create and then startCommand. It then polls until the service stops itself or ten seconds pass.
 * Afterwards the application must hold a logo for brand ids 1 and 2, served by the local web
 * server rule.
 */
package gbis.gbandroid.services

import android.content.Intent
import android.os.Looper
import gbis.gbandroid.GBApplication
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices

/** The brands download as the manifest starts it: each brand of the local server gets its logo saved, then it stops. */
@RunWith(RobolectricTestRunner::class)
class BrandsDownloaderTest {
    @get:Rule
    val services = LocalWebServices()
    private val app = RuntimeEnvironment.getApplication() as GBApplication

    @Test
    fun eachBrandsLogoIsSavedForTheScreens() {
        val downloader = Robolectric.buildService(BrandsDownloader::class.java, Intent(app, BrandsDownloader::class.java))
            .create().startCommand(0, 1).get()
        val end = System.currentTimeMillis() + 10_000
        // Idling the main looper in each pass lets completion steps posted there run, including
        // the stopSelf the loop waits for.
        while (!shadowOf(downloader).isStoppedBySelf && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Checked again after the loop, so a timeout fails here rather than on the logos.
        assertTrue(shadowOf(downloader).isStoppedBySelf)
        assertNotNull(app.getLogo(1))
        assertNotNull(app.getLogo(2))
    }
}
