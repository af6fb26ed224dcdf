/*
 * Inflates the cancel-button layout into this linear layout and injects its presenter and
 * lifecycle owner. It then hands itself, a disposable bag and the presenter's click handler to
 * ViewUtils.bind. The bag is cleared when the owner is destroyed. The view acts as the presenter's
 * delegate for hiding itself and supplying the analytics source.
 */
package com.solbetor.mobile.parking.components.cancelparking

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.utils.ViewUtils
import javax.inject.Inject
import unnamed.AnalyticsSource
import unnamed.DisposableBag
import unnamed.LayoutIds2
import unnamed.ViewBinder

class CancelParkingPassButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), ParkingButtonDelegate, DefaultLifecycleObserver {

    @Inject
    internal lateinit var presenter: CancelParkingPassButtonPresenter

    @Inject
    internal lateinit var lifecyleOwner: LifecycleOwner

    private val helper = DisposableBag()

    init {
        LayoutInflater.from(context).inflate(LayoutIds2.cancel_parking_pass_button, this, true)
        // Injection has to come before the next two lines, since both read lateinit fields that it
        // fills.
        ViewBinder.inject(this)
        lifecyleOwner.lifecycle.addObserver(this)

        ViewUtils.bind(this, helper, presenter::onCancelButtonClicked)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // This clears whatever ViewUtils.bind put into the bag, tying those resources to the
        // injected owner's destruction.
        helper.clear()
    }

    override fun hide() {
        ViewUtils.hide(this)
    }

    override fun getAnalyticsSource(): AnalyticsSource {
        // The hosting context must implement AnalyticsSource, or this cast throws.
        return context as AnalyticsSource
    }
}
