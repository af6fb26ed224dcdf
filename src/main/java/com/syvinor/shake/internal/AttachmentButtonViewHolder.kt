/*
 * Holds an add-file button in a recycler list, drawing it as an oval in the theme's secondary
 * background colour at the theme's elevation. Clicks are routed to a callback through the
 * attachment root.
 */
package com.syvinor.shake.internal

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader
import com.syvinor.shake.internal.utils.setOnSafeClickListener

internal class AttachmentButtonViewHolder constructor(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    private val themeLoader: ShakeThemeLoader? = ServiceLocator.getThemeLoader()
    private val attachmentRoot: FrameLayout? =
        itemView.findViewById(R.id.shake_sdk_button_attachment_root)
    private val addFileButton: FrameLayout? = itemView.findViewById(R.id.shake_sdk_button_add_file)

    init {
        addFileButton?.background = createButtonBackground()
        // With no theme loader, the elevation falls back to 0 and the fill colour to 0, which is
        // fully transparent.
        addFileButton?.elevation = themeLoader?.elevation ?: 0f
    }

    fun setOnPressed(onPressed: (() -> Unit)?) {
        // The listener goes on the root view, not the button. A null onPressed still installs a
        // listener that does nothing.
        attachmentRoot?.let { it.setOnSafeClickListener { onPressed?.invoke() } }
    }

    private fun createButtonBackground(): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(themeLoader?.secondaryBackgroundColor ?: 0)
        }
    }
}
