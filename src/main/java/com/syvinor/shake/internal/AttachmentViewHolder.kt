/*
 * Shows one attachment row in a RecyclerView. The constructor looks up the card, the remove button
 * and the two text views once, styles them from the theme loader and wires the click callbacks.
 * After that, bind only swaps the file name and extension texts. Both callbacks receive
 * adapterPosition at click time, so they report the row's current position rather than the one it
 * had when created.
 */
package com.syvinor.shake.internal

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader
import com.syvinor.shake.internal.utils.setOnSafeClickListener

internal class AttachmentViewHolder(
    itemView: View,
    private val onItemClick: ((Int) -> Unit)?,
    private val onRemoveClick: ((Int) -> Unit)?
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Can be null; each theme value below then falls back to 0, which as a color is fully
     * transparent and as a radius gives square corners.
     */
    private val themeLoader: ShakeThemeLoader? = ServiceLocator.getThemeLoader()

    private val cardView: MaterialCardView
    private val removeButton: RelativeLayout
    private val removeButtonBackground: ImageView
    private val fileNameText: TextView
    private val fileExtText: TextView

    init {
        // Both callbacks are optional; a null callback makes the click do nothing.
        itemView.setOnSafeClickListener { onItemClick?.invoke(adapterPosition) }

        cardView = itemView.findViewById(R.id.shake_sdk_other_attachment_root)
        cardView.setCardBackgroundColor(themeLoader?.secondaryBackgroundColor ?: 0)
        cardView.radius = themeLoader?.borderRadius ?: 0F
        cardView.strokeColor = themeLoader?.outlineColor ?: 0

        removeButton = itemView.findViewById(R.id.shake_sdk_remove_file)
        removeButtonBackground = itemView.findViewById(R.id.shake_sdk_remove_button_bg)
        val backgroundColor = themeLoader?.backgroundColor ?: 0
        removeButtonBackground.imageTintList = ColorStateList.valueOf(backgroundColor)
        removeButton.setOnSafeClickListener { onRemoveClick?.invoke(adapterPosition) }

        fileNameText = itemView.findViewById(R.id.shake_sdk_attachment_file_name)
        fileExtText = itemView.findViewById(R.id.shake_sdk_attachment_file_ext)
    }

    fun bind(attachment: Attachment) {
        fileNameText.text = attachment.fileName
        fileExtText.text = attachment.fileExt
    }
}
