package com.mirefen.partnersdk.ota

import java.io.File
import java.util.zip.ZipEntry

/**
 * One zip entry and the file it is extracted to.
 */
internal data class ZipIO(val entry: ZipEntry, val output: File)
