/*
 * A banner layout that shows a sponsored text and circular image and forwards taps on the whole
 * view to its presenter. The presenter must be assigned before the first tap or the first
 * showSponsoredAd call, because both read the lateinit field.
 */
package com.solbetor.ui.ads

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.ui.CircularImageView
import com.solbetor.ui.LayoutIds
import com.solbetor.ui.ViewIds
import unnamed.ViewInjector

class SponsoredTakeoverAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    lateinit var presenter: FilterSectionView

    init {
        // attachToRoot is true, so the layout's children are added directly to this LinearLayout
        // before ViewInjector runs.
        LayoutInflater.from(context).inflate(LayoutIds.sponsoredTakeoverAdView, this, true)
        ViewInjector.inject(this)

        setOnClickListener {
            presenter.onAdClicked()
        }
    }

    fun showSponsoredAd(sponsoredAdText: String, sponsoredAdImageUrl: String, listener: FilterSectionView.AdClickListener) {
        findViewById<TextView>(ViewIds.sponsoredText).let {
            it.text = sponsoredAdText
        }
        findViewById<CircularImageView>(ViewIds.sponsoredImage).let {
            // Uses the application context rather than the view's context; dontAnimate skips the
            // load transition.
            ImageLoaderFactory.with(context.applicationContext).asBitmap().load(sponsoredAdImageUrl)
                .dontAnimate().into(it)
        }
        presenter.setAdClickListener(listener)
    }
}
