/*
 * Image view that hides its leftmost pixelsToClip pixels by narrowing the canvas clip before the
 * image is drawn.
 */
package com.solbetor.mobile.onboarding

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class ClippableImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): AppCompatImageView(context, attrs, defStyleAttr) {

    var pixelsToClip = 0
    private val clipBounds = Rect()

    override fun onDraw(canvas: Canvas) {
        canvas.getClipBounds(clipBounds)
        clipBounds.left += pixelsToClip

        // collapse the clip area when two pixels of width or less would remain
        if (clipBounds.left + 2 >= clipBounds.right) {
            clipBounds.left = clipBounds.right
        }
        canvas.clipRect(clipBounds)
        super.onDraw(canvas)
    }
}
