/*
 * Renders one page of the value-props gallery: a vertical layout inflated from its item layout,
 * holding a title, an image and a hidden-by-default row of three descriptions. Callers set the
 * title from a string resource, load the image from a URL plus two dimension resource ids, and may
 * reveal the descriptions. Each call looks up its own child views, so the calls do not depend on
 * one another's order.
 */
package com.solbetor.mobile.trips.ui.components.valueprops

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.ImageUrlBuilder2
import com.solbetor.mobile.common.utils.ViewUtils
import unnamed.LayoutIds
import unnamed.StringIds
import unnamed.ViewIds

class ValuePropsItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    init {
        LayoutInflater.from(context)
            .inflate(LayoutIds.view_value_props_item, this, true)
        // The orientation is set after inflation, so the inflated children stack vertically.
        this.orientation = LinearLayout.VERTICAL
    }

    /**
     * width and height are dimension resource ids, not pixels. They are resolved and truncated to
     * whole pixels, so 120.7 becomes 120.
     */
    fun loadImage(url: String, width: Int, height: Int) {
        val w: Int = context.resources.getDimension(width).toInt()
        val h: Int = context.resources.getDimension(height).toInt()
        // The same pixel size goes into the URL built by ImageUrlBuilder2 and into the loader's
        // override, so the requested image and the decoded size agree.
        val transformURL: String = ImageUrlBuilder2.getResizedUrl(
            url,
            w,
            h
        )

        // Loading uses the application context. fitCenter scales the image to fit inside the w by
        // h box without cropping.
        ImageLoaderFactory.with(
            context.applicationContext
        )
            .load(transformURL)
            .override(w, h)
            .fitCenter()
            .into(this.findViewById<ImageView>(ViewIds.valueImage))
    }

    fun showDescriptions() {
        // The descriptions block becomes visible only through this call, and nothing here hides it
        // again.
        ViewUtils.show(this.findViewById<ConstraintLayout>(ViewIds.descriptionsLayout))

        val left: TypeFaceTextView = this.findViewById(ViewIds.leftDescription)
        left.text = resources.getString(StringIds.leftDescription)

        val mid: TypeFaceTextView = this.findViewById(ViewIds.midDescription)
        mid.text = resources.getString(StringIds.midDescription)

        val right: TypeFaceTextView = this.findViewById(ViewIds.rightDescription)
        right.text = resources.getString(StringIds.rightDescription)
    }

    fun setTitle(@StringRes title: Int) {
        val textView: TextView = this.findViewById(ViewIds.valueTitle)
        textView.setText(title)
    }
}
