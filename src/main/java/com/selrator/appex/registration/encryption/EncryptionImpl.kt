package com.selrator.appex.registration.encryption

internal class EncryptionImpl(
    private val encoder: Encoder,
    private val cipherWrapper: CipherWrapper
) : Encryption {

    /**
     * Expects Base64 text produced by encrypt. init runs first, so every call creates a fresh
     * cipher. Calls are synchronized, as the one shared cipher wrapper must not run two at once.
     */
    @Synchronized
    override fun decrypt(stringToDecrypt: String): String {
        cipherWrapper.init()
        return cipherWrapper.decrypt(
            encoder.decode(stringToDecrypt)
        ).let {
            encoder.convert(it)
        }
    }

    /**
     * The result is Base64 of the IV size, IV and cipher text layout.
     */
    @Synchronized
    override fun encrypt(stringToEncrypt: String): String {
        cipherWrapper.init()
        return cipherWrapper.encrypt(
            encoder.convert(stringToEncrypt)
        ).let {
            encoder.encode(it)
        }
    }
}
