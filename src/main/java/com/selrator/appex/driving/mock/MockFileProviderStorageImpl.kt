/*
 * Serves a mock recording from a file path; each convertToStream opens a new FileInputStream,
 * which throws when the file is absent, and the caller closes it.
 */
package com.selrator.appex.driving.mock

import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class MockFileProviderStorageImpl(val fileLocation: String) : MockFileProvider {

    override fun convertToStream(): InputStream = FileInputStream(File(fileLocation))

    override fun toString(): String = "Mock File Storage Provider: $fileLocation"
}
