/*
 * An AppCompat edit text that applies a typeface through TypefaceUtils.applyTypeface once the
 * superclass is built, passing its attributes and default style on; the one-argument constructor
 * passes null attributes and style 0.
 */
package com.solbetor.ui.components

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.solbetor.mobile.common.utils.TypefaceUtils

class AppCompatTypeFaceEditText : AppCompatEditText {
    constructor(context: Context) : super(context) {
        TypefaceUtils.applyTypeface(this, context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        TypefaceUtils.applyTypeface(this, context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        TypefaceUtils.applyTypeface(this, context, attrs, defStyle)
    }
}
