/*
 * A frame view that inflates the logo layout into itself and runs the same setup from every
 * constructor. Tapping the root opens the logo link in a viewer app, and the text view shows the
 * logo text resource.
 */
package com.syvinor.shake.internal.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setOnSafeClickListener
import com.syvinor.shake.internal.utils.NavigationUtils

internal class ShakeLogoView : FrameLayout {

    constructor(context: Context) : super(context) {
        setupView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setupView(context)
    }

    private fun setupView(context: Context) {
        val view = inflate(context, R.layout.shake_sdk_component_logo, this)

        val viewRoot = view.findViewById<View>(R.id.shake_sdk_view_root)
        viewRoot.setOnSafeClickListener {
            // The URL is read on each tap; when no app can open it, openUrl shows a toast rather
            // than throwing.
            val url = context.getString(R.string.shake_sdk_logo_link)
            NavigationUtils.openUrl(context, url)
        }

        val textViewLogo = view.findViewById<TextView>(R.id.shake_sdk_text_logo)
        textViewLogo.text = textViewLogo.context.getText(R.string.shake_sdk_logo_text)
    }
}
