/*
 * Shows a booking's arriving and exiting date-time text in a centered vertical stack, with a
 * divider between its children. Construction inflates the layout, reads a spacing attribute and
 * applies it to the arriving and exiting rows. bindBooking passes a booking, possibly null, to the
 * presenter. The ParkingTimeContract methods fill the two text fields and supply localized
 * prepositions.
 */
package com.solbetor.mobile.parking.components.time

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.parking.entities.ParkingBooking
import unnamed.LayoutIds2
import unnamed.ParkingDimens
import unnamed.ParkingDrawables
import unnamed.ParkingStrings
import unnamed.ParkingStyleable
import unnamed.ViewBinder
import unnamed.ViewIds2

open class ParkingTimeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), ParkingTimeContract {

    lateinit var presenter: ParkingTimePresenter
    lateinit var lifecycleOwner: LifecycleOwner
    lateinit var displayUtils: DisplayUtils
    /**
     * Pixel gap between the children of the arriving and exiting rows, set once in init.
     */
    private var spacing: Int = 0

    init {
        LayoutInflater.from(context).inflate(LayoutIds2.parking_time_view, this, true)
        ViewBinder.bind(this)

        gravity = Gravity.CENTER
        orientation = LinearLayout.VERTICAL
        dividerDrawable = context.getDrawable(ParkingDrawables.parking_time_divider)
        // Dividers go only between children and never at either end, so two children get one
        // divider.
        showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE

        // If attrs is null or has no spacing, the default dimension resource is used. The
        // TypedArray is recycled right after it is read and must not be used afterwards.
        val styles = context.obtainStyledAttributes(attrs, ParkingStyleable.ParkingTimeView)
        spacing = styles.getDimensionPixelSize(ParkingStyleable.ParkingTimeView_spacing, resources.getDimensionPixelSize(ParkingDimens.parking_time_spacing))
        styles.recycle()

        ViewUtils.setSpacing(findViewById<LinearLayout>(ViewIds2.arrivingLayout), spacing)
        ViewUtils.setSpacing(findViewById<LinearLayout>(ViewIds2.exitingLayout), spacing)
    }

    override fun showExitingDateTime(dateTime: String) {
        findViewById<TextView>(ViewIds2.exitingDateTime).text = dateTime
    }

    override fun showArrivingDateTime(dateTime: String) {
        findViewById<TextView>(ViewIds2.arrivingDateTime).text = dateTime
    }

    fun bindBooking(booking: ParkingBooking?) {
        // The presenter must already be assigned, or this throws
        // UninitializedPropertyAccessException.
        presenter.setBooking(booking)
    }

    override fun getPrepositionAt(): String = context.getString(ParkingStrings.parking_preposition_at)

    override fun getPrepositionBy(): String = context.getString(ParkingStrings.parking_preposition_by)
}
