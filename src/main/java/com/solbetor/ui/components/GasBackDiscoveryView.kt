/*
 * Inflates a discovery layout into this LinearLayout and, only when the loaded
 * GasBackDiscoveryFeature is enabled, replaces its title and info text with strings from the
 * feature's payload.
 */
package com.solbetor.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.solbetor.mobile.common.feature.GasBackDiscoveryFeature
import com.solbetor.ui.R

class GasBackDiscoveryView : LinearLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.gb_gasback_discovery_view, this, true)
        GasBackDiscoveryFeature.loadFeature().run {
            if (isEnabled) {
                // A missing payload, title or body leaves that text as inflated, so each of the
                // two fields falls back on its own.
                payload?.run {
                    title?.let {
                        findViewById<TextView>(R.id.titleText).text = it
                    }
                    body?.let {
                        findViewById<TextView>(R.id.infoText).text = it
                    }
                }
            }
        }
    }
}
