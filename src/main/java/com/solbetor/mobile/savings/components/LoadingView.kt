/*
 * Full-size frame that shows an indeterminate spinner centred in it, sized as a square from a
 * dimension resource.
 */
package com.solbetor.mobile.savings.components

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.solbetor.mobile.savings.DimenIds

class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle) {

    init {
        val size = context.resources.getDimensionPixelSize(DimenIds.loadingViewSize)
        // The same pixel size is used for width and height, keeping the spinner square.
        val params = FrameLayout.LayoutParams(size, size, Gravity.CENTER)

        val progressBar = ProgressBar(context)
        progressBar.layoutParams = params
        progressBar.isIndeterminate = true

        addView(progressBar)
    }
}
