/*
 * Builds a row of selectable amenity buttons and forwards taps to an injected presenter.
 * Construction inflates the layout, runs injection and registers the view with the injected
 * lifecycle owner. addFeatureButton appends one button per feature with throttled clicks, and
 * setFeatureSelected restyles existing buttons later.
 */
package com.solbetor.mobile.station.ui.filtersv2.amenities

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.responses.v2.WsFeature
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.ImageUrlBuilder
import com.solbetor.mobile.common.utils.toV3
import com.solbetor.mobile.station.R
import com.solbetor.mobile.station.ui.filtersv2.components.FilterButton
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.amenities_filter_section_layout.view.amenitiesFilterContainer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.ViewBinder
import unnamed.addTo
import unnamed.clicks

class AmenitiesFilterSectionView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), FilterSectionView, DefaultLifecycleObserver {
    init {
        LayoutInflater.from(context).inflate(R.layout.amenities_filter_section_layout, this, true)
        ViewBinder.inject(this)
        // lifecycleOwner is lateinit and is read here, so the injection on the previous line must
        // already have set it; swapping the two steps would throw on first access.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @Inject internal lateinit var presenter: AmenitiesFilterSectionPresenter

    @Inject internal lateinit var intentDelegate: IntentDelegate

    @Inject internal lateinit var displayUtils: DisplayUtils

    @Inject internal lateinit var lifecycleOwner: LifecycleOwner

    // Pixel size of the amenity icon dimension, passed as both width and height of the icon URL,
    // while the icon is drawn at 45 dp converted to pixels.
    private val buttonSpacing: Int = resources.getDimensionPixelSize(R.dimen.amenity_icon_size)
    private val disposables = CompositeDisposable()

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Drops the click subscriptions of the feature buttons
        disposables.clear()
    }

    override fun addFeatureButton(feature: WsFeature, countryCode: String?, isSelected: Boolean) {
        val buttonSize = displayUtils.dpToPx(45, context)

        val url = ImageUrlBuilder.getFeatureImageUrl(
            feature, buttonSpacing, buttonSpacing,
            countryCode
        )
        val button = FilterButton(context)
        button.text = feature.getLocalName(countryCode)
        // The feature id becomes the view id, which is how clicks and setFeatureSelected identify
        // the feature again.
        button.id = feature.id
        button.loadIcon(url, buttonSize, buttonSize)

        if (isSelected) {
            button.setSelectedStyle()
        }

        // throttleFirst lets only the first click in each 200 ms window through, so a double tap
        // toggles once; the button's current isSelected is sent with its id.
        button.clicks()
            .toV3()
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe { presenter.toggleAmenity(button.id, button.isSelected) }
            .addTo(disposables)

        amenitiesFilterContainer.addView(button)
    }

    override fun setFeatureSelected(featureId: Int, isSelected: Boolean) {
        // A child that is not a FilterButton gives a null id that never equals featureId and is
        // skipped; every button carrying that id is restyled.
        for (i in 0 until amenitiesFilterContainer.childCount) {
            val button = amenitiesFilterContainer.getChildAt(i) as? FilterButton

            if (button?.id == featureId) {
                button.isSelected = isSelected
                if (button.isSelected) {
                    button.setSelectedStyle()
                } else {
                    button.setUnselectedStyle()
                }
            }
        }
    }
}
