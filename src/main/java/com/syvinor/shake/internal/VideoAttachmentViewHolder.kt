/*
 * Shows one video attachment as a muted, looping preview in a themed card with a remove button.
 * The constructor applies the theme's corner radius and background color and wires both clicks to
 * report the holder's adapter position. showAttachment loads the attachment's editing file, and
 * playback is started whenever the preview's layout changes.
 */
package com.syvinor.shake.internal

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader
import com.syvinor.shake.internal.utils.setOnSafeClickListener
import com.syvinor.shake.internal.view.ScalingVideoView

internal class VideoAttachmentViewHolder(
    itemView: View,
    private val onAttachmentClick: ((position: Int) -> Unit)?,
    private val onRemoveClick: ((position: Int) -> Unit)?
) : RecyclerView.ViewHolder(itemView) {

    private val themeLoader: ShakeThemeLoader? = ServiceLocator.getThemeLoader()
    private val videoCard = itemView.findViewById<MaterialCardView>(R.id.shake_sdk_video_attachment_root)
    private val removeButton = itemView.findViewById<RelativeLayout>(R.id.shake_sdk_remove_file)
    private val removeButtonBg = itemView.findViewById<ImageView>(R.id.shake_sdk_remove_button_bg)
    private val videoPreview = itemView.findViewById<ScalingVideoView>(R.id.shake_sdk_video_preview)

    init {
        // adapterPosition is read at click time, so the callback gets the current position, which
        // is RecyclerView.NO_POSITION (-1) while the item is being removed.
        itemView.setOnSafeClickListener { onAttachmentClick?.invoke(adapterPosition) }

        videoCard.radius = themeLoader?.borderRadius ?: 0f

        val buttonColorStateList =
            ColorStateList.valueOf(themeLoader?.backgroundColor ?: 0)
        removeButtonBg.imageTintList = buttonColorStateList

        removeButton.setOnSafeClickListener {
            onRemoveClick?.invoke(adapterPosition)
        }

        // Every layout change of the preview, including its first layout, calls startPlayback.
        videoPreview.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            run {
                startPlayback()
            }
        }

        // Once the media is prepared, it loops and both volume channels are set to zero.
        videoPreview.setOnPreparedListener {
            it.isLooping = true
            it.setVolume(0f, 0f)
        }
    }

    fun showAttachment(attachment: Attachment) {
        // An exception here is swallowed, so a bad path leaves the preview without the new video
        // and no error reaches the caller.
        try {
            videoPreview.setVideoPath(attachment.editingFile)
        } catch (ignored: Exception) {
        }
    }

    private fun startPlayback() {
        // A failure to start is swallowed; the preview simply does not play.
        try {
            videoPreview.start()
        } catch (ignored: Exception) {
        }
    }
}
