/*
 * Checks SharedPreferencesStore against a real Robolectric preferences file named store. A missing
 * key gives null or the passed default, an empty string is kept as a stored value, a long lands in
 * the underlying preferences, and remove makes a key absent again.
 */
package preferences

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SharedPreferencesStoreTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("store", Context.MODE_PRIVATE)

    @Test
    fun absentKeysReadAsNullOrTheDefaultAndStoredOnesAsStored() {
        val store: KeyValueStore = SharedPreferencesStore(prefs, commit = true)
        assertNull(store.getStringOrNull("id"))
        assertEquals("none", store.getString("id", "none"))
        store.putString("id", "")
        assertEquals("", store.getStringOrNull("id"))
        store.putLong("seen", 42L)
        // Reading back through the raw preferences shows that the store writes under the same key.
        assertEquals(42L, prefs.getLong("seen", 0L))
        store.remove("id")
        assertNull(store.getStringOrNull("id"))
    }
}
