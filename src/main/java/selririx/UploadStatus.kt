/*
 * An upload is New, InProgress, Completed or Failed; only Failed carries data, its FailureReason.
 */
package selririx

import com.caltano.platform.domain.bralevo.models.FailureReason

sealed class UploadStatus {
    data object Completed : UploadStatus()
    data object New : UploadStatus()
    data object InProgress : UploadStatus()
    data class Failed(val reason: FailureReason) : UploadStatus()
}
