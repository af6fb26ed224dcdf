/*
 * Defines a compound button view that inflates its own layout and draws itself with a fixed
 * background and a raised elevation.
 */
package com.solbetor.mobile.savings.enrollment.licensescanner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.savings.DrawableRes
import com.solbetor.mobile.savings.LayoutIds

class LicenseScannerButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle) {

    init {
        // With attachToRoot set to true, the inflated views become children of this LinearLayout;
        // the elevation is 14dp converted to pixels.
        LayoutInflater.from(context).inflate(LayoutIds.viewLicenseScannerButton, this, true)
        background = context.getDrawable(DrawableRes.licenseScannerButtonBackground)
        elevation = RxUtils.dpToPx(14).toFloat()
    }
}
