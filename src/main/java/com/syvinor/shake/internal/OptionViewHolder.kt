/*
 * View holder for an option button. init gives it a rounded, outlined background from the theme
 * and a click listener that calls the component's action. bind sets the label text from the
 * component's string resource.
 */
package com.syvinor.shake.internal

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setOnSafeClickListener
import com.syvinor.shake.internal.view.dpToPx

internal class OptionViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    lateinit var component: OptionComponent

    private var background: View? = itemView.findViewById(R.id.shake_sdk_option_bg)
    private var textView: TextView? = itemView.findViewById(R.id.shake_sdk_option_text)

    init {
        itemView.clipToOutline = true
        // The listener reads component only when clicked, so it may be assigned after construction
        // but must be set before the first click.
        itemView.setOnSafeClickListener {
            component.onPressed()
        }
        background?.background = createBackground()
    }

    override fun bind() {
        textView?.text = itemView.context.getText(component.labelRes)
    }

    private fun createBackground(): Drawable {
        val strokeWidth = itemView.context.dpToPx(2f).toInt()
        return GradientDrawable().apply {
            setStroke(
                strokeWidth,
                theme?.outlineColor ?: 0
            )
            cornerRadius = theme?.borderRadius ?: 0f
        }
    }

}
