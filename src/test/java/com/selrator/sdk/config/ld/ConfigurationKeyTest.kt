/*
 * Under Robolectric, a boolean key fetched with the application context gives its default false
 * until true is saved to shared preferences; after that, fetch returns the saved value.
 */
package com.selrator.sdk.config.ld

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConfigurationKeyTest {

    @Test
    fun aSavedValueIsFetchedInPlaceOfTheDefault() {
        val context = RuntimeEnvironment.getApplication()
        val key = ConfigurationKeyBoolean("logging", false)
        assertFalse(key.fetch(context))
        key.saveToSharedPreferences(true)
        assertTrue(key.fetch(context))
    }
}
