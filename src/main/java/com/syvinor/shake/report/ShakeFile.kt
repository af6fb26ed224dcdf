/*
 * A serializable name and file pair; the name defaults to the file's own name, and setFile swaps
 * the file without changing the name.
 */
package com.syvinor.shake.report

import androidx.annotation.Keep

import java.io.File
import java.io.Serializable


@Keep
class ShakeFile : Serializable {
    val name: String

    private var file: File

    constructor(name: String, file: File) {
        this.name = name
        this.file = file
    }

    constructor(name: String, filePath: String) {
        this.name = name
        file = File(filePath)
    }

    constructor(filePath: String) : this(File(filePath))

    constructor(file: File) {
        this.name = file.name
        this.file = file
    }

    fun getFile(): File = file

    fun setFile(file: File) {
        this.file = file
    }

    /**
     * Directories count as absent even when they exist.
     */
    fun exists(): Boolean = file.exists() && !file.isDirectory

    fun size() = file.length()
}
