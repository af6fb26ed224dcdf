package com.syvinor.shake.internal.shake.recording

/** Where a finished screen recording was written (null when nothing was recorded). */
interface RecordingCallback {
    fun onRecordingFinished(path: String?)
}
