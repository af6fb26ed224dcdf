/*
 * Closed set of upload stages, from not started to cleanup.
 */
package com.caltano.platform.feature.bralevo.presentation.upload

sealed class UploadStatus {
  data object NotStarted : UploadStatus()
  /**
   * Dividing progress by max gives the fraction done, so 3 of 12 is 0.25.
   */
  data class Uploading(val progress: Float, val max: Float) : UploadStatus()
  data object Reading : UploadStatus()
  data object Polling : UploadStatus()
  data object Success : UploadStatus()
  data class Error(val reason: ScanFailureReason) : UploadStatus()
  data object Cleanup : UploadStatus()
}
