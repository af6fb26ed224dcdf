/*
 * A horizontal button row with an image, a title and a subtitle, inflated from a layout. The image
 * and title come from XML attributes at construction, and the setters can replace them later. The
 * init block inflates the children, injects dependencies, reads the styled attributes, and then
 * sets gravity, padding and background.
 */
package com.solbetor.mobile.station.ui.details.qsr.actions

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.station.R
import javax.inject.Inject
import unnamed.BackgroundFactory
import unnamed.StationInjections

/**
 * Both secondary constructors pass a defStyle of 0.
 */
class ActionsButtonView(context: Context, attrs: AttributeSet?, defStyle: Int) : LinearLayout(context, attrs, defStyle) {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    init {
        LayoutInflater.from(context).inflate(R.layout.button_actions, this, true)

        // Fills in displayUtils
        StationInjections.inject(this)

        // A missing image attribute gives resource id 0, and a missing title gives null, which the
        // TextView shows as empty text.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.detailActionButton)
        findViewById<ImageView>(R.id.detailsInfoActionButtonImage!!).setImageResource(typedArray.getResourceId(R.styleable.detailActionButton_detailActionButtonImage, 0))
        val title = findViewById<TextView>(R.id.detailsInfoActionButtonTitle!!)
        title.setText(typedArray.getString(R.styleable.detailActionButton_detailActionButtonTitle))
        // The attributes are recycled only after both values are read; the array must not be used
        // after this.
        typedArray.recycle()

        // The dimension is truncated to whole pixels.
        val verticalPadding = resources.getDimension(R.dimen.action_button_padding).toInt()

        gravity = Gravity.CENTER_VERTICAL
        orientation = LinearLayout.HORIZONTAL
        // This depends on the injection above having run, or the lateinit access throws. It sets
        // 20dp of left padding, equal top and bottom padding, and no right padding.
        setPadding(displayUtils!!.dpToPx(20, context), verticalPadding, 0, verticalPadding)
        background = BackgroundFactory.create(context)
    }

    /**
     * This is assigned by StationInjections.inject inside init, even though it is declared after
     * the init block.
     */
    @Inject
    lateinit var displayUtils: DisplayUtils

    fun setActionImage(resId: Int) {
        val image = findViewById<ImageView>(R.id.detailsInfoActionButtonImage!!)
        image.setImageResource(resId)
    }

    /**
     * The subtitle is only ever filled in through this setter; init leaves it as the layout
     * defines it.
     */
    fun setSubtitle(subtitle: String) {
        val v = findViewById<TextView>(R.id.detailsInfoActionButtonSubtitle!!)
        v.text = subtitle
    }

    /**
     * This replaces any title taken from the XML attribute.
     */
    fun setTitle(title: String) {
        val v = findViewById<TextView>(R.id.detailsInfoActionButtonTitle!!)
        v.text = title
    }
}
