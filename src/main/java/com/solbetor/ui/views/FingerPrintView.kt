/*
 * Shows a fingerprint image inside a tinted circle and changes it according to a State value. Each
 * state shows one of three animated vector drawables and starts it. ON resets the circle tint
 * directly. AUTHENTICATED and UNRECOGNIZED animate the tint from the colour held in
 * backgroundColor to a success or error colour. backgroundColor is the shared record of the
 * current tint, so later animations start from the right colour.
 */
package com.solbetor.ui.views

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.solbetor.ui.DrawableIds
import com.solbetor.ui.DrawableRes
import com.solbetor.ui.LayoutIds
import com.solbetor.ui.ViewIds

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

class FingerPrintView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class State {
        ON,
        AUTHENTICATED,
        UNRECOGNIZED,
    }

    /**
     * These drawables are built once in init. create can return null, which is why every start
     * call uses ?.
     */
    var showFingerPrint: AnimatedVectorDrawableCompat? = null
    var scanFingerPrint: AnimatedVectorDrawableCompat? = null
    var fingerPrintToTick: AnimatedVectorDrawableCompat? = null
    var fingerPrintToCross: AnimatedVectorDrawableCompat? = null

    /**
     * This holds the tint last applied to the circle and serves as the start colour for the next
     * animation.
     */
    var backgroundColor: Int? = null

    init {
        LayoutInflater.from(context).inflate(LayoutIds.view_fingerprint, this, true)
        showFingerPrint = AnimatedVectorDrawableCompat.create(context, DrawableIds.show_fingerprint)
        scanFingerPrint = AnimatedVectorDrawableCompat.create(context, DrawableIds.scan_fingerprint)
        fingerPrintToTick = AnimatedVectorDrawableCompat.create(context, DrawableIds.fingerprint_to_tick)
        fingerPrintToCross = AnimatedVectorDrawableCompat.create(context, DrawableIds.fingerprint_to_cross)
        backgroundColor = ContextCompat.getColor(context, DrawableRes.fingerprint_background)
        val circle = findViewById<ImageView>(ViewIds.fingerprint)
        // The circle is tinted here to match backgroundColor, so the first animated change starts
        // from the colour that is actually shown.
        DrawableCompat.setTint(circle.background, ContextCompat.getColor(context, DrawableRes.fingerprint_background))
    }

    /**
     * This does nothing while backgroundColor is null. The "tint" property is animated by argb
     * interpolation, and the target colour is recorded at once, before the animation ends. A quick
     * second call therefore starts from this call's target colour.
     */
    private fun setCircleColor(to: Int) {
        backgroundColor?.let { from ->
            val circle = findViewById<ImageView>(ViewIds.fingerprint)
            ObjectAnimator.ofArgb(circle.background, "tint", from, to).start()
            backgroundColor = to
        }
    }

    fun setState(state: State) {
        when (state) {
            // Tint is set directly, not animated, and backgroundColor is updated to match.
            State.ON -> {
                findViewById<ImageView>(ViewIds.fingerprint).also {
                    DrawableCompat.setTint(
                        findViewById<ImageView>(ViewIds.fingerprint).background,
                        ContextCompat.getColor(context, DrawableRes.fingerprint_background)
                    )
                }
                // A null value stays null; any other value is reset to the background colour that
                // was just applied.
                backgroundColor = backgroundColor?.let { ContextCompat.getColor(context, DrawableRes.fingerprint_background) }
                findViewById<ImageView>(ViewIds.fingerprint).setImageDrawable(showFingerPrint)
                showFingerPrint?.start()
            }
            State.AUTHENTICATED -> {
                findViewById<ImageView>(ViewIds.fingerprint).setImageDrawable(fingerPrintToTick)
                fingerPrintToTick?.start()
                // The drawable animation and the colour animation run at the same time, because
                // neither waits for the other.
                setCircleColor(ContextCompat.getColor(context, DrawableRes.fingerprint_success))
            }
            State.UNRECOGNIZED -> {
                findViewById<ImageView>(ViewIds.fingerprint).setImageDrawable(fingerPrintToCross)
                fingerPrintToCross?.start()
                setCircleColor(ContextCompat.getColor(context, DrawableRes.fingerprint_error))
            }
        }
    }
}
