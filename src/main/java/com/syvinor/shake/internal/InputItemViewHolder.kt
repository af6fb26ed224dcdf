/*
 * Binds a themed text-input row to a TextInputItem and reports edits and validity back to it. The
 * three backgrounds are built once in init from the theme. They all share the same fill and differ
 * only in stroke colour. bind copies the item's settings into the views and then runs validation.
 * Focus changes rerun validation and swap the background between outline, default and error.
 */
package com.syvinor.shake.internal

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.TextWatcherAdapter
import com.syvinor.shake.internal.view.DimensionUtils

internal class InputItemViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    /**
     * Must be assigned before bind and before any text or focus event, since the listeners set up
     * in init read it and an unset lateinit throws.
     */
    lateinit var component: TextInputItem

    private val root: LinearLayout = itemView.findViewById(R.id.shake_sdk_input_root)
    private val title: TextView = itemView.findViewById(R.id.shake_sdk_input_title)
    private val editText: EditText = itemView.findViewById(R.id.shake_sdk_input_edit_text)
    private val requiredDot: ImageView = itemView.findViewById(R.id.shake_sdk_input_required_dot)

    /**
     * Fixed at construction, so a theme change after this holder exists is not reflected.
     */
    private val defaultBackground: Drawable
    private val outlineBackground: Drawable
    private val errorBackground: Drawable

    init {
        root.elevation = theme?.elevation ?: 0f

        defaultBackground = createBackground(theme?.secondaryBackgroundColor ?: Color.TRANSPARENT)
        outlineBackground = createBackground(theme?.outlineColor ?: Color.TRANSPARENT)
        errorBackground =
            createBackground(ContextCompat.getColor(itemView.context, R.color.shake_sdk_error_color))

        // Forwards every edit, including the one that setText triggers during bind, so the item's
        // callback also sees the initial text.
        editText.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                component.onTextChanged?.invoke(s.toString())
            }
        })

        editText.setOnFocusChangeListener { view, hasFocus -> onFocusChanged(view, hasFocus) }
    }

    override fun bind() {
        // An explicit hint wins over hintResId; with neither, the title is empty.
        title.text =
            component.hint ?: (component.hintResId?.let { itemView.context.getText(it) } ?: "")

        component.minLength?.let { editText.minLines = it }
        component.maxLength?.let { editText.maxLines = it }
        // Replaces any existing filters with a single length limit.
        component.charLimit?.let {
            editText.filters = arrayOf(InputFilter.LengthFilter(it))
        }

        component.inputType?.let { editText.inputType = it }
        editText.isEnabled = component.isVisible
        editText.setText(component.text)

        if (component.isRequired) requiredDot.visibility = View.VISIBLE else requiredDot.visibility =
            View.GONE

        updateValidation()
    }

    // Blank input always counts as valid.
    private fun isValid(): Boolean {
        val string = editText.text.toString()
        // Parsed as (validator result, or true when there is no validator) || blank. With a
        // validator rejecting everything, "abc" is invalid while "  " is valid.
        return component.onValidate?.invoke(string) ?: true || string.isBlank()
    }

    /**
     * Sends the result through onFocusChanged (false when invalid, true when valid) and ignores
     * focus, so after bind the row shows either the default or the error background.
     */
    private fun updateValidation() {
        if (!isValid()) {
            component.onFocusChanged?.invoke(false)
            showErrorBackground()
            return
        }

        component.onFocusChanged?.invoke(true)
        showValidBackground()
    }

    /**
     * An invalid field shows the error stroke whether or not it has focus. A valid one briefly
     * gets the default background, which is then replaced by the outline when focused.
     */
    private fun onFocusChanged(view: View, hasFocus: Boolean) {
        if (!isValid()) {
            component.onFocusChanged?.invoke(false)
            showErrorBackground()
            return
        }

        component.onFocusChanged?.invoke(true)
        showValidBackground()

        if (hasFocus) showOutlineBackground() else showDefaultBackground()
    }

    /**
     * Every variant fills with the secondary background colour; only the 2dp stroke colour varies.
     * At density 2.0 that stroke is 4px wide.
     */
    private fun createBackground(color: Int): Drawable {
        val border = DimensionUtils.dpToPx(itemView.context, 2f).toInt()
        return GradientDrawable().apply {
            setColor(theme?.secondaryBackgroundColor ?: Color.TRANSPARENT)
            setStroke(border, color)
            cornerRadius = theme?.borderRadius ?: 0f
        }
    }

    private fun showDefaultBackground() {
        root.background = defaultBackground
    }

    private fun showValidBackground() {
        root.background = defaultBackground
    }

    private fun showOutlineBackground() {
        root.background = outlineBackground
    }

    private fun showErrorBackground() {
        root.background = errorBackground
    }

}
