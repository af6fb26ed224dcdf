package com.selrator.coreengine.obfuscated

import android.content.Context
import java.io.File

/**
 * Reads back a payload file the engine kept for upload, decrypted with the cipher its writer used (type 15, as
 * [CommonEventUtils.writeCollDataToFile] writes a collision payload). The context, trip and temporary folder its
 * callers hand it are not needed to read it.
 */
class FileSigner(context: Context, tripId: String?, tempPath: String) {

    /** The file's text, or an empty string when it is missing or can't be read. */
    fun readFileContent(path: String): String = try {
        CryptoFacade.openInputStream(File(path), 15)?.use { String(it.readBytes()) } ?: ""
    } catch (e: Exception) {
        Logger.error("FileSigner", "readFileContent", "Exception : " + e.localizedMessage)
        ""
    }
}
