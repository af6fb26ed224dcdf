/*
 * A reusable RelativeLayout row with a title, an optional subtitle and a value line, whose sizes,
 * colors and initial texts come from LogDetailView styled attributes. The value line has two
 * visual states, both also applied to the title. valueColor marks a real value, and noValueColor
 * marks an empty value or a hint. Subclasses can supply another layout through getLayoutId and
 * override resetValue, setHint and setRowValue. Every view lookup goes through a lazily built
 * per-id cache.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.add

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import com.solbetor.mobile.common.utils.ViewUtils

import unnamed.ColorIds
import unnamed.LayoutIds3
import unnamed.StyleableIds
import unnamed.ViewIds3

open class LogDetailRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    /**
     * Fallback for all four color attributes when they are not set in XML.
     */
    protected val defaultColor: Int
    protected val defaultTextSize: Float
    protected val noValueColor: Int
    protected val valueColor: Int
    protected val subtitleTextColor: Int
    protected val hintTextColor: Int
    protected val title: String?
    protected val titleTextSize: Float
    protected val subtitle: String?
    protected val subtitleTextSize: Float
    protected val hint: String?
    protected val valueTextSize: Float
    /**
     * Holds only the value attribute read at construction; setRowValue writes the view, not this
     * field.
     */
    protected var value: String? = null

    @LayoutRes
    protected open fun getLayoutId(): Int  = LayoutIds3.logDetailRowView

    private var viewCache: HashMap<Int, View?>? = null

    init {
        defaultColor = ContextCompat.getColor(context, ColorIds.defaultRowColor)
        // The fallback size is 15 sp, converted to pixels for the current display metrics.
        defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, resources.displayMetrics)

        // The layout comes from the overridable getLayoutId, so a subclass layout must contain the
        // same view ids.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)

        val a = context.theme.obtainStyledAttributes(attrs, StyleableIds.LogDetailView, 0, 0)
        try {
            title = a.getString(StyleableIds.LogDetailView_title)
            titleTextSize = a.getDimension(StyleableIds.LogDetailView_titleTextSize, defaultTextSize)
            subtitle = a.getString(StyleableIds.LogDetailView_subtitle)
            subtitleTextSize = a.getDimension(StyleableIds.LogDetailView_subtitleTextSize, defaultTextSize)
            value = a.getString(StyleableIds.LogDetailView_value)
            valueTextSize = a.getDimension(StyleableIds.LogDetailView_valueTextSize, defaultTextSize)
            hint = a.getString(StyleableIds.LogDetailView_hint)
            valueColor = a.getColor(StyleableIds.LogDetailView_valueColor, defaultColor)
            noValueColor = a.getColor(StyleableIds.LogDetailView_noValueColor, defaultColor)
            subtitleTextColor = a.getColor(StyleableIds.LogDetailView_subtitleTextColor, defaultColor)
            hintTextColor = a.getColor(StyleableIds.LogDetailView_hintTextColor, defaultColor)
        } finally {
            a.recycle()
        }

        // getDimension returns pixels, so the sizes are applied with COMPLEX_UNIT_PX to avoid
        // scaling them a second time.
        val titleView = getCachedView(ViewIds3.titleTextView) as TextView?
        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)

        val subtitleView = getCachedView(ViewIds3.subtitleTextView) as TextView?
        subtitleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize)
        val valueView = getCachedView(ViewIds3.valueTextView) as TextView?
        valueView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize)

        // The value is reset before the attribute texts are applied, so an XML value set last
        // overrides the hint and leaves valueColor in effect.
        resetValue()

        if (title != null) {
            setTitle(title)
        }
        if (subtitle != null) {
            setSubtitle(subtitle)
        }

        if (hint != null) {
            setHint(hint)
        }
        if (value != null) {
            setRowValue(value!!)
        }
    }

    /**
     * Clears the value, shows the hint if there is one, and always ends in noValueColor.
     */
    open fun resetValue() {
        (getCachedView(ViewIds3.valueTextView) as TextView).text = null
        if (hint != null) {
            setHint(hint)
        }
        applyNoValueColor()
    }

    fun applyNoValueColor() {
        val valueView = getCachedView(ViewIds3.valueTextView) as TextView?
        valueView?.setTextColor(noValueColor)
        (getCachedView(ViewIds3.titleTextView) as TextView).setTextColor(noValueColor)
    }

    fun applyValueColor() {
        val valueView = getCachedView(ViewIds3.valueTextView) as TextView?
        valueView?.setTextColor(valueColor)
        (getCachedView(ViewIds3.titleTextView) as TextView).setTextColor(valueColor)
    }

    /**
     * The hint is written through setRowValue, which applies valueColor. The following
     * applyNoValueColor switches it back, so that call must come second.
     */
    open fun setHint(hint: String) {
        setRowValue(hint)
        applyNoValueColor()
    }

    open fun setRowValue(value: String) {
        (getCachedView(ViewIds3.valueTextView) as TextView).text = value
        applyValueColor()
    }

    fun setSubtitle(text: String) {
        (getCachedView(ViewIds3.subtitleTextView) as TextView).text = text
        ViewUtils.show(getCachedView(ViewIds3.subtitleTextView) as TextView)
        (getCachedView(ViewIds3.subtitleTextView) as TextView).setTextColor(subtitleTextColor)
    }

    fun setTitle(key: String) {
        (getCachedView(ViewIds3.titleTextView) as TextView).text = key
    }

    /**
     * A miss stores the findViewById result. A null result is looked up again on every call,
     * because only non-null entries are reused.
     */
    protected fun getCachedView(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view: View? = viewCache!![i]
        if (view == null) {
            view = findViewById(i)
            viewCache!![i] = view
        }

        return view
    }
}
