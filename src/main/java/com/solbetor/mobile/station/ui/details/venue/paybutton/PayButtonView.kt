/*
 * A text view that acts as the pay button. It gets its presenter injected in init and routes
 * clicks to presenter.onClick. It implements FilterSectionView so the presenter can show it, hide
 * it and display toasts through it.
 */
package com.solbetor.mobile.station.ui.details.venue.paybutton

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.DefaultLifecycleObserver
import com.solbetor.mobile.common.entities.mobilepay.PayStation
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import javax.inject.Inject
import unnamed.ViewInjector

class PayButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), FilterSectionView, DefaultLifecycleObserver {

    @Inject
    internal lateinit var presenter: PayButtonPresenter

    init {
        // Injection must come first, because the next line reads the lateinit presenter and would
        // throw if it were still unset.
        ViewInjector.inject(this)

        ViewUtils.setClickListener(this, null, presenter::onClick)
    }

    override fun hide() {
        ViewUtils.hide(this)
    }

    override fun show() {
        ViewUtils.show(this)
    }

    override fun showMessage(message: Int) {
        // message is a string resource id, passed to ToastFactory with a fixed duration value of
        // 3500.
        ToastFactory.INSTANCE.showToast(this.context, message, 3500)
    }

    /**
     * Callbacks the presenter fires from onClick and its eligibility handling. Too-far and
     * missing-card errors have no entry here because the presenter shows a toast for them.
     */
    interface PayButtonViewListener {
        fun onStartPayment(instrumentId: String, station: PayStation)

        fun onEnrollmentIncomplete()

        fun onBadStanding()

        fun onUnenrolled()

        fun onLocationServicesDisabled()
    }
}
