package com.selrator.appex.driving.mock

import java.io.InputStream

/** The content of one mock recording, opened afresh on each call. */
interface MockFileProvider {
    fun convertToStream(): InputStream
}
