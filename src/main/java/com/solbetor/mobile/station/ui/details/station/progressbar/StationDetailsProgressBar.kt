/*
 * A ProgressBar that gets its fields injected when built and hides itself whenever refresh is
 * called.
 */
package com.solbetor.mobile.station.ui.details.station.progressbar

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import com.solbetor.mobile.common.utils.ViewUtils
import javax.inject.Inject
import unnamed.ViewInjector

class StationDetailsProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr), FilterSectionView {

    @Inject
    internal lateinit var presenter: StationDetailsProgressBarPresenter

    init {
        // Must run in init, because reading the lateinit presenter before injection throws.
        ViewInjector.inject(this)
    }

    override fun refresh() {
        ViewUtils.hide(this)
    }
}
