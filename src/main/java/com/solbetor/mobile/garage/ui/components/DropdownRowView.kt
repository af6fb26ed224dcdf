/*
 * A row with a title and a chosen value, plus an arrow that can be shown, hidden or hidden while
 * keeping its space. Construction inflates the children, sets the background and an even padding,
 * then reads the title text and the arrow visibility from XML attributes. Later calls switch the
 * enabled state together with the arrow, write a value in blue or the default colour, or write a
 * placeholder in the hint colour. The value property reads back whatever text the value child
 * holds.
 */
package com.solbetor.mobile.garage.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.solbetor.mobile.common.utils.ViewUtils

import unnamed.BackgroundFactory
import unnamed.ColorIds
import unnamed.DimenIds
import unnamed.LayoutIds
import unnamed.StringIds
import unnamed.StyleableIds
import unnamed.ViewIds

/**
 * A View with a title and value that so the user can make a selection from a dropdown list.
 */

class DropdownRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(LayoutIds.dropdown_row_view, this, true)

        background = BackgroundFactory.create(context)

        // One dimension, truncated to an int, is used as the padding on all four sides.
        val dp = context.resources.getDimension(DimenIds.dropdown_row_padding).toInt()

        setPadding(dp, dp, dp, dp)

        // This must come after inflation, because it looks up the name, value and arrow children.
        applyAttributes(context, attrs, defStyle)
    }

    /**
     * Used only for the GONE case. It hides the arrow and sets the value's right padding to 0,
     * keeping its left, top and bottom padding.
     */
    private fun hideArrowAndResetPadding() {
        ViewUtils.hideView(this.findViewById<ImageView>(ViewIds.arrow))
        this.findViewById<TextView>(ViewIds.value).setPadding(
            this.findViewById<TextView>(ViewIds.value).paddingLeft, this.findViewById<TextView>(
                ViewIds.value
            ).paddingTop, 0, this.findViewById<TextView>(ViewIds.value).paddingBottom
        )
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.DropdownRowView, defStyle, 0)
        // A missing name gives an empty title, and a missing arrowVisibility gives VISIBLE.
        val title = typedArray.getString(StyleableIds.DropdownRowView_name) ?: ""
        val visibility = typedArray.getInt(StyleableIds.DropdownRowView_arrowVisibility, View.VISIBLE)

        findViewById<TextView>(ViewIds.name).text = title

        // Any other integer matches no branch and leaves the arrow as it was inflated.
        when (visibility) {
            View.GONE -> hideArrowAndResetPadding()
            View.INVISIBLE -> ViewUtils.hideKeepingSpace(findViewById<ImageView>(ViewIds.arrow))
            View.VISIBLE -> ViewUtils.showView(findViewById<ImageView>(ViewIds.arrow))
        }

        // Recycled only after both attributes have been read and applied.
        typedArray.recycle()
    }

    /**
     * Disable the view
     */
    fun disable() {
        isEnabled = false
        // Hides the arrow with hideKeepingSpace. enable shows it again even when XML set the arrow
        // to GONE.
        ViewUtils.hideKeepingSpace(findViewById<ImageView>(ViewIds.arrow))
    }

    /**
     * Enable the view
     */
    fun enable() {
        isEnabled = true
        ViewUtils.showView(findViewById<ImageView>(ViewIds.arrow))
    }

    /**
     * Convenience function to provide a value for the field

     * @param string
     */
    fun setValue(string: String, shouldHideArrow: Boolean = false, isTextColorBlue: Boolean = false) {
        // The text colour is always reset. A blue value followed by a plain setValue goes back to
        // the default colour, and the placeholder's hint colour is replaced.
        findViewById<TextView>(ViewIds.value).text = string

        // Sets the text color to blue.
        if (isTextColorBlue) {
            findViewById<TextView>(ViewIds.value).setTextColor(
                ContextCompat.getColor(
                    context,
                    ColorIds.blue
                )
            )
        } else {
            findViewById<TextView>(ViewIds.value).setTextColor(
                ContextCompat.getColor(
                    context,
                    ColorIds.text_default
                )
            )
        }

        // This flag can only hide the arrow. Passing false never shows an arrow that was hidden
        // earlier.
        if (shouldHideArrow) {
            ViewUtils.hideKeepingSpace(findViewById<ImageView>(ViewIds.arrow))
        }
    }

    /**
     * A null value becomes an empty string, always drawn in the default colour.
     */
    fun showValue(value: String?, shouldHideArrow: Boolean = false) = setValue(value ?: "", shouldHideArrow)

    /**
     * Changes only the text and its colour, and leaves the arrow as it is.
     */
    fun showPlaceholder() {
        findViewById<TextView>(ViewIds.value).text = context.getString(StringIds.dropdown_placeholder)
        findViewById<TextView>(ViewIds.value).setTextColor(
            ContextCompat.getColor(
                context,
                ColorIds.hint
            )
        )
    }

    /**
     * Reads the value child's text, so after showPlaceholder it returns the placeholder string
     * rather than an empty one.
     */
    val value: String
        get() = findViewById<TextView>(ViewIds.value).text.toString()
}
