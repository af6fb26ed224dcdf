/*
 * Vertical layout that inflates the pay-not-accepted content into itself and implements the
 * contract's show and hide. A click anywhere on it looks up the pay-not-available image and, only
 * if that image has a transition name, hands the name and image to the presenter. Click bindings
 * sit in a DisposableBag that is disposed when the view leaves the window.
 */
package com.solbetor.mobile.station.ui.details.station.pwgb

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import unnamed.DisposableBag
import unnamed.ViewBinder

class PayNotAcceptedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), PayNotAcceptedViewContract {
    private var disposables = DisposableBag()

    init {
        LayoutInflater.from(context).inflate(StationLayouts.pay_not_accepted_view, this, true)
        this.orientation = VERTICAL
        ViewBinder.bind(this)

        ViewUtils.bindClick(this, disposables) {
            val payNotAvailableImage = findViewById<ImageView>(StationIds.payNotAvailableImage)
            ViewCompat.getTransitionName(payNotAvailableImage)?.let { presenter.notifyTransition(it, payNotAvailableImage) }
        }
    }

    /**
     * Must be assigned before the first click, because the click handler reads it and a lateinit
     * read before assignment throws.
     */
    internal lateinit var presenter: PayNotAcceptedPresenter

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        disposables = DisposableBag()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        disposables.dispose()
    }

    override fun show() {
        ViewUtils.show(this)
    }

    override fun hide() {
        ViewUtils.hide(this)
    }
}
