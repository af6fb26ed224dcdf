package com.syvinor.shake.internal.shake.recording

import java.io.File
import java.io.Serializable

/** A folder for screen recordings (one for in-app recordings, one for automatic ones). */
class RecordingStorage(val directory: File) : Serializable {
    fun newRecordingFile(): File = File(directory.apply { mkdirs() }, "recording_${System.currentTimeMillis()}.mp4")

    fun clearRecordings() {
        directory.listFiles()?.forEach { it.delete() }
    }
}
