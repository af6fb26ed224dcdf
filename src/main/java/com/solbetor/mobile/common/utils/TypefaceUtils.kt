package com.solbetor.mobile.common.utils

import android.content.Context
import android.graphics.Typeface

object TypefaceUtils {
    /** Gives a text view the typeface its `typeface` attribute names, as TypeFaceTextView does (typeface 0 without attributes). */
    @JvmStatic
    fun applyTypeface(view: android.widget.TextView, context: Context, attrs: android.util.AttributeSet?, defStyle: Int) {
        val name = attrs?.let { context.obtainStyledAttributes(it, com.solbetor.mobile.common.Styleables.TYPE_FACE_TEXT_VIEW, defStyle, 0) }
            ?.let { it.getInt(com.solbetor.mobile.common.Styleables.TYPE_FACE_TEXT_VIEW_TYPEFACE, -1).also { _ -> it.recycle() } } ?: 0
        view.typeface = loadTypeface(context, name)
    }

    /** The typeface a text view's `typeface` attribute names: its value is a Typeface style; unknown values keep the default. */
    @JvmStatic
    fun loadTypeface(context: Context, typefaceName: Int): Typeface =
        if (typefaceName in Typeface.NORMAL..Typeface.BOLD_ITALIC) Typeface.defaultFromStyle(typefaceName) else Typeface.DEFAULT
}
