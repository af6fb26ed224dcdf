/*
 * A directions button for the venue screen. It inflates its layout into itself, registers as an
 * observer of the injected lifecycle owner, and sends clicks on the inner text view to the
 * presenter's onDirectionsClicked. The click handler is registered with visibilityHelper, which is
 * reset on every onStart. As a FilterSectionView, it switches its own visibility and reapplies a
 * bottom margin from resources on refreshLayout.
 */
package com.solbetor.mobile.station.ui.details.venue.mapdirections

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.entities.SARSearch
import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.gone
import com.solbetor.mobile.common.utils.onClick
import com.solbetor.mobile.common.utils.visible
import com.solbetor.mobile.station.StationDimens
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import unnamed.DisposableBag
import unnamed.ViewBinder

class MapDirectionsButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyle: Int = attrs.styleAttribute) :
    FrameLayout(context, attrs, defStyle), FilterSectionView, DefaultLifecycleObserver {

    interface MapDirectionsListener {
        fun openDirections(venueInfo: WsVenueInfo)

        fun openDirectionsWithSearch(venueInfo: WsVenueInfo, search: SARSearch)
    }

    internal lateinit var presenter: MapDirectionsButtonPresenter

    lateinit var lifecycleOwner: LifecycleOwner

    lateinit var displayUtils: DisplayUtils

    private val visibilityHelper = DisposableBag()

    init {
        LayoutInflater.from(context).inflate(StationLayouts.map_directions_button_view, this, true)

        // This must come before the next lines. lifecycleOwner and presenter are lateinit, and
        // reading either before it is assigned throws UninitializedPropertyAccessException.
        ViewBinder.bind(this)
        lifecycleOwner.lifecycle.addObserver(this)

        val mapDirectionsButton = findViewById<TextView>(StationIds.map_directions_button)
        mapDirectionsButton.onClick(visibilityHelper, presenter::onDirectionsClicked)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // This runs on each start of the observed lifecycle, including the first start after init
        // has registered the click handler with this bag.
        visibilityHelper.reset()
    }

    override fun show() {
        this.visible()
    }

    override fun hide() {
        this.gone()
    }

    /**
     * The margin is only set when the params are FrameLayout.LayoutParams. Any other params type,
     * or null, leaves the margin untouched.
     */
    override fun refreshLayout() {
        (layoutParams as? FrameLayout.LayoutParams)?.bottomMargin = resources.getDimensionPixelSize(StationDimens.map_directions_button_bottom_margin)
    }
}
