/*
 * Checks DefaultSettingsInteractor's app-rating timestamp against local storage on the Robolectric
 * application. A new interactor is built for each read and write.
 */
package auth

import app.auth.DefaultSettingsRepository
import app.auth.SettingsLocalDataSource
import app.config.ConfigProvider
import app.util2.SystemTimeProvider
import com.caltano.platform.framework.data.cache.SwiftlyContextInitializer
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app-rating request time: none until one is recorded, then the time it was recorded, kept across instances. */
@RunWith(RobolectricTestRunner::class)
class SettingsInteractorTest {
    private fun settings(): DefaultSettingsInteractor {
        SwiftlyContextInitializer().create(RuntimeEnvironment.getApplication())
        // Any call on this config throws with the method's name, so the test fails if this path
        // starts reading configuration.
        val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConfigProvider::class.java)) { _, m, _ -> throw UnsupportedOperationException(m.name) } as ConfigProvider
        return DefaultSettingsInteractor(config, DefaultSettingsRepository(SettingsLocalDataSource(Dispatchers.IO, SystemTimeProvider)), Dispatchers.IO)
    }

    @Test
    fun theRatingRequestTimeIsKeptOnceRecorded() = runBlocking {
        // With nothing recorded, the stored value reads as 0.
        assertEquals(0L, settings().getAppRatingLastRequestTimestamp().data)
        // Taken before the write, so the recorded time must fall between this and the time read
        // after the write.
        val before = System.currentTimeMillis()
        settings().setAppRatingLastRequestTimestamp()
        val recorded = settings().getAppRatingLastRequestTimestamp().data!!
        assertTrue(recorded in before..System.currentTimeMillis())
    }
}
