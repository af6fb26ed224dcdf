package com.syvinor.shake.internal.helpers

import java.io.File

/** Writes an exported log to its file, creating the folder and replacing what was there. */
open class LogWriter {
    open fun write(content: String, file: File) {
        file.parentFile?.mkdirs()
        file.writeText(content)
    }
}
