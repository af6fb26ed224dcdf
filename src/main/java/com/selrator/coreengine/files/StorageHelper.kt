package com.selrator.coreengine.files

import android.content.Context
import com.selrator.coreengine.obfuscated.CryptoFacade
import java.io.File

/** The engine's kept files: written and read encrypted (the engine's file cipher, type 1), folders made as needed. */
class StorageHelper private constructor() {
    fun write(file: File, text: String) {
        file.parentFile?.mkdirs()
        CryptoFacade.openOutputStream(file, false, FILE_CIPHER)?.use { it.write(text.toByteArray()) }
    }

    /** The file's text, or null when it is missing or can't be read. */
    fun read(file: File): String? =
        if (file.exists()) CryptoFacade.openInputStream(file, FILE_CIPHER)?.use { String(it.readBytes()) } else null

    companion object {
        private const val FILE_CIPHER = 1
        private val instance = StorageHelper()

        @JvmStatic
        fun getInstance(context: Context): StorageHelper = instance
    }
}
