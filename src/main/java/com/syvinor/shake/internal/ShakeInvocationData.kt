/*
 * Mutable holder for one invocation's report, screenshot path, video path and message flag.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ShakeReport

data class ShakeInvocationData(
    var shakeReport: ShakeReport? = null,
    var screenshotPath: String? = null,
    var videoPath: String? = null,
    var isShowMessage: Boolean = false
) {

    /**
     * Resets every field to its constructor default.
     */
    fun clear() {
        shakeReport = null
        screenshotPath = null
        videoPath = null
        isShowMessage = false
    }
}
