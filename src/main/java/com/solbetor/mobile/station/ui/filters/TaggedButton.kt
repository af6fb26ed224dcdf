/*
 * Builds a tag-style toggle button with a label, a check or plus icon, and an optional count
 * badge. Activation swaps the label colour and the icon. The badge text also serves as the stored
 * count: setIntegerValue writes a clamped number into it, and integerValue parses it back.
 */
package com.solbetor.mobile.station.ui.filters

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.StringUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.ui.R

class TaggedButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.tag_button, this, true)
        // A 300 ms transition with CHANGE_DISAPPEARING and CHANGING turned off, so only appearing,
        // disappearing and change-appearing animations run when the badge is shown or hidden.
        val lt = LayoutTransition()
        lt.setDuration(300)
        lt.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
        lt.disableTransitionType(LayoutTransition.CHANGING)
        setLayoutTransition(lt)
    }

    /**
     * Reads the count back from the badge text. It is 0 when StringUtils.isEmpty reports the text
     * empty, otherwise the parsed integer, so a badge set from 150 reads 99. Text that is not an
     * integer makes Integer.valueOf throw NumberFormatException.
     */
    val integerValue: Int
        get() {
            val number: TextView = findViewById(R.id.componentRibbonTaggedButtonValue)
            val value = number.text.toString()
            return if (StringUtils.isEmpty(value)) 0 else Integer.valueOf(value)
        }
    val label: String
        get() {
            val tagLabel: TypeFaceTextView = findViewById(R.id.componentRibbonTaggedButtonLabel)
            return tagLabel.text.toString()
        }

    /**
     * Activated draws a white label with a checkmark; deactivated draws a gray label with a plus
     * icon.
     */
    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        if (activated) {
            val tagLabel: TypeFaceTextView = findViewById(R.id.componentRibbonTaggedButtonLabel)
            tagLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.ui_white))
            val checkIcon: ImageView = findViewById(R.id.tag_icon)
            checkIcon.setImageResource(R.drawable.ic_checkmark_green_12dp)
        } else {
            val tagLabel: TypeFaceTextView = findViewById(R.id.componentRibbonTaggedButtonLabel)
            tagLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.ui_gray))
            val checkIcon: ImageView = findViewById(R.id.tag_icon)
            checkIcon.setImageResource(R.drawable.ic_plus_gray_12dp)
        }
    }

    /**
     * Clamps to the badge range. Below 1 clears and hides the badge, so 0 or -3 read back as 0.
     * Above 99 shows 99. Values 1 through 99 show as is, for example 7 shows 7.
     */
    fun setIntegerValue(value: Int) {
        if (value < 1) {
            val number: TextView = findViewById(R.id.componentRibbonTaggedButtonValue)
            number.text = null
            ViewUtils.hide(findViewById(R.id.componentRibbonTaggedButtonValue))
        } else if (value > 99) {
            val number: TextView = findViewById(R.id.componentRibbonTaggedButtonValue)
            number.text = "99"
            ViewUtils.show(findViewById(R.id.componentRibbonTaggedButtonValue))
        } else {
            val number: TextView = findViewById(R.id.componentRibbonTaggedButtonValue)
            number.text = value.toString()
            ViewUtils.show(findViewById(R.id.componentRibbonTaggedButtonValue))
        }
    }

    fun setLabel(label: String) {
        val tagLabel: TypeFaceTextView = findViewById(R.id.componentRibbonTaggedButtonLabel)
        tagLabel.text = label
    }
}
