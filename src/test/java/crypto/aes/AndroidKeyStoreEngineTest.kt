/*
 * Checks that AndroidKeyStoreEngine round-trips a value through a key created for its alias, and
 * that it returns null for an unknown alias or altered ciphertext. It runs over the in-memory
 * provider from TestKeyStoreProvider.
 */
package crypto.aes

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AndroidKeyStoreEngineTest {
    /**
     * The provider is installed before the engine is built, so the engine's keystore calls resolve
     * to the in-memory store.
     */
    private val engine = TestKeyStoreProvider.install().let { AndroidKeyStoreEngine() }

    @Test
    fun encryptsUnderAKeyMadeForTheAliasAndDecryptsBack() {
        val sealed = engine.encrypt("card", "4111 1111")
        assertEquals(1, TestKeyStoreProvider.keys.count { it.key == "card" })
        // A fresh engine decrypts the value, so the key is read from the store rather than kept by
        // the first instance.
        assertEquals("4111 1111", AndroidKeyStoreEngine().decrypt("card", sealed))
    }

    @Test
    fun unknownAliasOrAlteredDataDecryptToNull() {
        val sealed = engine.encrypt("pin", "1234")
        assertNull(engine.decrypt("nobody", sealed))
        // Changing the first byte of the ciphertext makes decryption return null.
        val altered = sealed.data.copyOf().also { it[0] = (it[0] + 1).toByte() }
        assertNull(engine.decrypt("pin", EncryptionEngine.EncryptedData(altered, sealed.iv)))
    }
}
