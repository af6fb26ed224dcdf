/*
 * Recycler view holder showing one image attachment in a themed card with a remove button. The
 * click listeners set once in init pass the holder's current adapter position to the optional item
 * and remove callbacks, which map that position back to their own list. bindAttachment loads the
 * attachment's editing file as a bitmap into the preview each time the holder is reused.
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
import com.syvinor.shake.internal.utils.FileUtils
import com.syvinor.shake.internal.utils.setOnSafeClickListener

class ImageAttachmentViewHolder(
    itemView: View,
    private val onItemClick: ((Int) -> Unit)?,
    private val onRemoveClick: ((Int) -> Unit)?,
) : RecyclerView.ViewHolder(itemView) {
    private val theme = ServiceLocator.getThemeLoader()

    private val cardView: MaterialCardView =
        itemView.findViewById(R.id.shake_sdk_image_attachment_root)
    private val removeButton: RelativeLayout = itemView.findViewById(R.id.shake_sdk_remove_file)
    private val removeBackground: ImageView = itemView.findViewById(R.id.shake_sdk_remove_button_bg)
    private val previewImage: ImageView = itemView.findViewById(R.id.shake_sdk_image_preview)

    init {
        // adapterPosition is read when the click happens, not at construction, so the callback
        // gets the position the holder holds at that moment.
        itemView.setOnSafeClickListener { onItemClick?.invoke(adapterPosition) }
        // Without a theme, the radius falls back to zero and the tint to color int 0, which is
        // fully transparent.
        cardView.radius = theme?.borderRadius ?: 0f
        removeBackground.imageTintList = ColorStateList.valueOf(theme?.backgroundColor ?: 0)
        removeButton.setOnSafeClickListener { onRemoveClick?.invoke(adapterPosition) }

        previewImage.scaleType = ImageView.ScaleType.FIT_CENTER
        previewImage.adjustViewBounds = true
    }

    fun bindAttachment(attachment: Attachment) {
        val bitmap = FileUtils.loadBitmap(attachment.editingFile)
        previewImage.setImageBitmap(bitmap)
    }
}
