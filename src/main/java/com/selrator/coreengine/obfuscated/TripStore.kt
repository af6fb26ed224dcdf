package com.selrator.coreengine.obfuscated

import java.io.File

/** The trips the engine keeps until they are uploaded: their encrypted files under its folder. */
object TripStore {
    /** The paths of the kept trip files under [basePath] (none when the folder is missing). */
    fun listTripFiles(basePath: String): List<String> =
        File(basePath).walk().filter { it.isFile && it.name.endsWith("_encrypted.json") }.map { it.absolutePath }.toList()
}
