/*
 * A Button that styles itself entirely in its constructor, so layouts can declare it with no
 * attributes. The label, all-caps centered text, text color, background, elevation and state-list
 * animator all come from resources. Its outline comes from a ShadowOutlineProvider built from the
 * corner-radius and horizontal-padding dimensions. On API 28 and above, both outline shadow colors
 * are set to opaque black.
 */
package com.solbetor.mobile.home.ui

import android.animation.AnimatorInflater
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import androidx.core.content.ContextCompat
import com.solbetor.ui.views.ShadowOutlineProvider
import unnamed.R

class FindGasButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int =0
) : Button(context, attrs, defStyleAttr) {

    private val horizontalPadding: Float = resources.getDimension(R.dimen.find_gas_button_horizontal_padding)
    private val buttonElevation: Float = resources.getDimension(R.dimen.find_gas_button_elevation)
    /**
     * getDimension returns pixels as a Float, and toInt truncates it, so 12.7 becomes 12.
     */
    private val cornerRadius : Int = resources.getDimension(R.dimen.find_gas_button_corner_radius).toInt()
    private val pressedScaleX = 0.82f
    private val pressedScaleY = 0.85f

    init {
        text = context.getString(R.string.find_gas_button_label)
        isAllCaps = true
        gravity = Gravity.CENTER
        setTextColor(ContextCompat.getColor(context, R.color.find_gas_button_text))
        background = context.getDrawable(R.drawable.find_gas_button_background)
        elevation = buttonElevation
        stateListAnimator = AnimatorInflater.loadStateListAnimator(
            context,
            R.animator.find_gas_button_state_animator
        )
        outlineProvider = ShadowOutlineProvider(0.82f, 0.85f, cornerRadius, horizontalPadding)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            outlineSpotShadowColor = Color.argb(0xFF, 0x00, 0x00, 0x00)
            outlineAmbientShadowColor = Color.argb(0xFF, 0x00, 0x00, 0x00)
        }
    }
}
