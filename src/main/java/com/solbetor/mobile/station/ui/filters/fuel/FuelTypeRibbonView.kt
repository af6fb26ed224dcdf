/*
 * Builds a vertical list of fuel-type choices at runtime, driven by a presenter. addFuelType
 * appends a clickable FrameLayout whose tag is the fuel id as a string; it wraps one styled label
 * and can be followed by a divider image. A click parses the tag back to an Int and passes it to
 * presenter.onFuelTypeClicked. selectFuelType and selectDefault recolor the label backgrounds, and
 * navigate starts another activity and finishes the current one. Only FrameLayout children with a
 * non-null tag count as fuel entries, so dividers and other children are skipped.
 */
package com.solbetor.mobile.station.ui.filters.fuel

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.ui.DimenIds
import com.solbetor.ui.DrawableIds
import com.solbetor.ui.DrawableRes
import com.solbetor.ui.LayoutIds
import javax.inject.Inject
import unnamed.AnalyticsSource
import unnamed.BackgroundFactory
import unnamed.ViewInjector

class FuelTypeRibbonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), FilterSectionView, View.OnClickListener {

    /**
     * Must be assigned before the first click, because onClick reads it directly.
     */
    lateinit var presenter: FuelTypeRibbonPresenter

    @Inject
    lateinit var intentDelegate: IntentDelegate

    /**
     * These values are resolved once from resources at construction, because property initializers
     * run before the init block.
     */
    private val padding: Int = resources.getDimensionPixelSize(DimenIds.fuel_type_padding)
    private val textColor: Int = ContextCompat.getColor(context, DrawableRes.default_text)
    private val selectedColor: Int = ContextCompat.getColor(context, DrawableRes.selected_background)
    private val unselectedColor: Int = ContextCompat.getColor(context, DrawableRes.unselected_background)
    /**
     * Assigned in init from a font asset. Every label that addFuelType creates shares this one
     * instance.
     */
    private val typeface: Typeface

    init {
        typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto-Medium.ttf")

        LayoutInflater.from(context).inflate(LayoutIds.fuel_type_ribbon_view, this, true)

        orientation = VERTICAL

        ViewInjector.inject(this)
    }

    private fun createDivider(): ImageView {
        val result = ImageView(context)
        result.setImageResource(DrawableIds.fuel_type_divider)
        val imageViewParams = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // The margins are raw pixel values: 16 on the left and right, 8 on top and 0 at the
        // bottom.
        val dividerMargin = 8
        val dividerMarginSide = 16
        imageViewParams.setMargins(dividerMarginSide, dividerMargin, dividerMarginSide, 0)

        result.layoutParams = imageViewParams
        return result
    }

    /**
     * Returns null for children that are not FrameLayouts and for FrameLayouts without a tag, so
     * callers can skip dividers with ?: continue.
     */
    private fun getFuelLayout(pos: Int): FrameLayout? {
        val fuelLayout = this.getChildAt(pos)
        if (!(fuelLayout is FrameLayout)) {
            return null
        }

        if (fuelLayout.tag == null) {
            return null
        }

        return fuelLayout
    }

    private fun getFuelTextView(pos: Int): TypeFaceTextView? {
        return getFuelLayout(pos)?.let { it.getChildAt(0) as TypeFaceTextView }
    }

    /**
     * Exactly the container whose tag equals fuelTypeId gets selectedColor; children that are not
     * tagged fuel containers are skipped.
     */
    override fun selectFuelType(fuelTypeId: Int) {
        for (pos in 0 until childCount) {
            val fuelLayout = getFuelLayout(pos) ?: continue
            val fuelTextView = getFuelTextView(pos) ?: continue
            // For example, a container added with fuelTypeId 4 carries the tag "4", and
            // "4".toInt() equals 4. Only its label gets highlighted; every other label turns
            // unselectedColor.
            if ((fuelLayout.tag).toString().toInt() == fuelTypeId) {
                fuelTextView.setBackgroundColor(selectedColor)
            } else {
                fuelTextView.setBackgroundColor(unselectedColor)
            }
        }
    }

    /**
     * Highlights only the first fuel label found and leaves the rest untouched. With no fuel
     * entries, nothing changes.
     */
    override fun selectDefault() {
        for (pos in 0 until childCount) {
            val fuelTextView = getFuelTextView(pos) ?: continue
            fuelTextView.setBackgroundColor(selectedColor)
            break
        }
    }

    /**
     * For example, addFuelType("Diesel", 4, false, true) appends a container tagged "4" and then a
     * divider, so childCount grows by two.
     */
    override fun addFuelType(fuelName: String, fuelTypeId: Int, isSelectedFuelType: Boolean, showDivider: Boolean) {
        val container = FrameLayout(context).apply {
            tag = fuelTypeId.toString()
            this.background = BackgroundFactory.create(context)
            setOnClickListener(this@FuelTypeRibbonView)
        }

        val textView = TypeFaceTextView(context).apply {
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            setTextColor(textColor)
            textSize = 15f
            this.typeface = this@FuelTypeRibbonView.typeface
            text = fuelName
            // This second setTextColor call overrides textColor from above: white for the selected
            // fuel, black2 otherwise.
            setTextColor(ContextCompat.getColor(context, if (isSelectedFuelType) DrawableRes.white else DrawableRes.black2))
        }
        val container_lp = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        container.addView(textView, container_lp)

        val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(container, lp)

        if (showDivider) {
            addView(createDivider())
        }
    }

    /**
     * The context must implement AnalyticsSource, or this cast throws ClassCastException.
     */
    override fun getAnalyticsSource(): AnalyticsSource {
        return (context as AnalyticsSource)
    }

    override fun onClick(v: View) {
        // Only fuel containers get this listener, so the tag is the id string that addFuelType
        // set.
        presenter.onFuelTypeClicked(v.tag.toString().toInt())
    }

    override fun navigate() {
        // Requires an Activity context. The activity starts the intent from intentDelegate and
        // then finishes itself.
        val activity = context as Activity
        activity.startActivity(intentDelegate.createIntent(activity))
        activity.finish()
    }
}
