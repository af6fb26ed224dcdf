/*
 * Extracts a zip file into a target folder and checks that each entry's resolved path stays under
 * that folder. The sequence is lazy, so each entry is handled in turn: its path is checked, its
 * parent folders are made, and then its bytes are copied. Directory entries are skipped after
 * their parents exist. An entry that fails the check stops extraction, and earlier entries stay on
 * disk.
 */
@file:JvmName("OTAUpdaterKt")

package com.mirefen.partnersdk.ota

import java.io.File
import java.io.IOException
import java.util.zip.ZipFile

internal fun File.unzip(rootFolder: File) {
    if (!rootFolder.exists()) rootFolder.mkdirs()
    ZipFile(this).use { zip ->
        zip
            .entries()
            .asSequence()
            .map {
                ZipIO(
                    entry = it,
                    output = File(rootFolder.absolutePath + File.separator + it.name).requireInside(rootFolder)
                )
            }
            .map {
                it.output.parentFile?.run {
                    if (!exists()) mkdirs()
                }
                it
            }
            .filter { !it.entry.isDirectory }
            .forEach { (entry, output) ->
                zip.getInputStream(entry).use { input ->
                    output.outputStream().use(input::copyTo)
                }
            }
    }
}

private fun File.requireInside(rootFolder: File): File {
    val rootPath = rootFolder.canonicalPath
    val outputPath = canonicalPath
    // For example, with root /f/www the entry ../x resolves to /f/x and throws. Adding the
    // separator also rejects a sibling folder such as /f/www2.
    if (outputPath != rootPath && !outputPath.startsWith(rootPath + File.separator)) {
        throw IOException("Zip entry is outside of the target directory: $path")
    }
    return this
}
