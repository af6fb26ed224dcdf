/*
 * Renders a trip summary card whose efficiency indicator is switched among three states by
 * toggling images and a label, with an optional details area and title. Taps anywhere on the card
 * go to the presenter, and setDependency passes a callback on to it, so the presenter must be set
 * before either is used.
 */
package com.solbetor.mobile.trips.detail.summarysection

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.common.utils.fadeOut
import com.solbetor.mobile.common.utils.gone
import com.solbetor.mobile.common.utils.visible
import unnamed.Callback
import unnamed.LayoutIds
import unnamed.StringIds
import unnamed.ViewBinder
import unnamed.ViewIds

class SummarySectionView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle),
    SummarySectionContract {

    init {
        LayoutInflater.from(context).inflate(LayoutIds.view_summary_section, this, true)
        ViewBinder.inject(this)
        // The listener covers the whole card and reads presenter only when a tap happens, so
        // presenter can be assigned after construction but must be set before the first tap.
        setOnClickListener { presenter.onClicked() }
    }

    internal lateinit var presenter: SummarySectionPresenter

    // Each state method sets all three images, so calling them in any order leaves a consistent
    // picture: good shows only the good image, fair shows one warning image, poor shows both
    // warnings.
    override fun showGoodState() {
        findViewById<ImageView>(ViewIds.efficiencyWarningImage).gone()
        findViewById<ImageView>(ViewIds.efficiencySecondWarningImage).gone()
        findViewById<ImageView>(ViewIds.efficiencyGoodImage).visible()
        findViewById<TextView>(ViewIds.efficiencyStateText).text = context?.getString(StringIds.efficiencyGood)
    }

    override fun showFairState() {
        findViewById<ImageView>(ViewIds.efficiencyWarningImage).visible()
        findViewById<ImageView>(ViewIds.efficiencySecondWarningImage).gone()
        findViewById<ImageView>(ViewIds.efficiencyGoodImage).gone()
        findViewById<TextView>(ViewIds.efficiencyStateText).text = context?.getString(StringIds.efficiencyFair)
    }

    override fun showPoorState() {
        findViewById<ImageView>(ViewIds.efficiencyWarningImage).visible()
        findViewById<ImageView>(ViewIds.efficiencySecondWarningImage).visible()
        findViewById<ImageView>(ViewIds.efficiencyGoodImage).gone()
        findViewById<TextView>(ViewIds.efficiencyStateText).text = context?.getString(StringIds.efficiencyPoor)
    }

    // Nothing here hides the details again once shown.
    override fun showDetailsSection() {
        findViewById<LinearLayout>(ViewIds.detailsLayout).visible()
        findViewById<TextView>(ViewIds.detailsTextView).visible()
    }

    fun setDependency(callback: Callback<Unit>) {
        presenter.setDependency(callback)
    }

    // A null title leaves the current text unchanged.
    fun setTitle(title: String?) {
        title?.let { findViewById<TextView>(ViewIds.titleView).text = it }
    }
}
