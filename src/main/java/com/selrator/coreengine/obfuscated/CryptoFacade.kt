package com.selrator.coreengine.obfuscated

import java.io.File
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream

/**
 * Entry point for encryption; a type of 0 means no encryption.
 */
object CryptoFacade {
    private val engine = CryptoEngine()
    fun encrypt(msg: String, what: Int): String {
        // An empty message or type 0 returns an empty string without touching the engine; callers
        // such as the upload headers treat an empty result as failure.
        if ((msg.isEmpty()) ||(what == 0))
            return ""
        return engine.encrypt(msg, what)
    }

    /** [value] as the engine's log shows it: its first [visible] characters, the rest as `*`. */
    @JvmStatic
    fun maskValue(value: String?, visible: Int): String =
        value.orEmpty().let { it.take(visible) + "*".repeat(maxOf(0, it.length - visible)) }

    fun openInputStream(
        ipFile: File,
        what: Int
    ): CipherInputStream? {
        // Type 0 gives no stream at all, so callers must handle null.
        return if (what == 0) {
            null
        } else engine.openInputStream(ipFile, what)
    }

    fun openOutputStream(
        inputFile: File,
        append: Boolean,
        what: Int
    ): CipherOutputStream? {
        return if (what == 0) {
            null
        } else engine.openOutputStream(inputFile, append, what)
    }

    fun decrypt(
        msg: String,
        what: Int
    ): String {
        return if (what == 0) {
            ""
        } else engine.decrypt(msg, what)
    }
}
