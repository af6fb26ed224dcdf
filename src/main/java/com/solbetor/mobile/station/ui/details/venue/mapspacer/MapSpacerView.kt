/*
 * A plain View used as the clickable spacer over the map, driven by MapSpacerPresenter. Clicks go
 * to spacerClicked, and the presenter calls show, hide and refreshLayout as the map state changes.
 * hide collapses the view to gone and sets the contracted height at once, while refreshLayout
 * reaches that same height through animateHeight. As in the button view, lifecycleOwner and
 * presenter must be bound before init reads them.
 */
package com.solbetor.mobile.station.ui.details.venue.mapspacer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.utils.animateHeight
import com.solbetor.mobile.common.utils.animateProperty
import com.solbetor.mobile.common.utils.gone
import com.solbetor.mobile.common.utils.onClick
import com.solbetor.mobile.station.StationDimens
import unnamed.DisposableBag
import unnamed.ViewBinder

class MapSpacerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle), FilterSectionView, DefaultLifecycleObserver {

    internal lateinit var presenter: MapSpacerPresenter

    lateinit var lifecycleOwner: LifecycleOwner

    private val visibilityHelper = DisposableBag()

    /**
     * The dimension is read on first use and truncated to whole pixels, so 120.6 becomes 120.
     */
    private val contractedHeight by lazy { resources.getDimension(StationDimens.contracted_map_height).toInt() }

    init {
        ViewBinder.bind(this)
        lifecycleOwner.lifecycle.addObserver(this)

        onClick(visibilityHelper, presenter::spacerClicked)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        visibilityHelper.reset()
    }

    override fun show() {
        animateProperty(250, null, null)
    }

    override fun hide() {
        gone()
        // The height is written directly to the existing layoutParams, so they must already be set
        // when hide is called.
        layoutParams.height = contractedHeight
    }

    override fun refreshLayout() {
        gone()
        animateHeight(contractedHeight, 250)
    }
}
