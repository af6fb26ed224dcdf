/*
 * Vertical list view that shows payment-option rows and an optional add-payment button. Three XML
 * flags, all false by default, decide whether rows have radios, whether they have edit buttons,
 * and whether the add button is shown. The presenter drives it through the delegate methods: it
 * clears the container, then adds one row per option, passing itself to each row as that row's
 * listener. The add button is bound on each attach, and the binding is released on detach.
 */
package com.solbetor.mobile.parking.components.payment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.solbetor.mobile.common.utils.bindClick
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.show
import unnamed.Colors
import unnamed.DisposableBag
import unnamed.LayoutIds
import unnamed.PaymentOption
import unnamed.StyleableIds
import unnamed.ViewIds
import unnamed.ViewInjector

internal class ParkingPaymentOptionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), ParkingPaymentOptionsViewDelegate {
    // lateInit var because we are injecting into this view
    internal lateinit var presenter: ParkingPaymentOptionsPresenter

    /**
     * Replaced on every attach, because the previous bag is disposed on detach.
     */
    private var subscriptions = DisposableBag()

    private var selectable: Boolean = false
    private var editable: Boolean = false
    private var showAddButton: Boolean = false

    // Views of the inflated layout
    private val optionsContainer: LinearLayout
        get() = findViewById(ViewIds.optionsContainer)

    private val addPaymentContainer: FrameLayout
        get() = findViewById(ViewIds.addPaymentContainer)

    private val addPaymentButton: LinearLayout
        get() = findViewById(ViewIds.addPaymentButton)

    init {
        LayoutInflater.from(context).inflate(LayoutIds.parking_payment_options, this, true)
        ViewInjector.inject(this)
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, Colors.background))
        context.theme.obtainStyledAttributes(
            attrs,
            StyleableIds.ParkingPaymentOptionsView,
            0,
            0
        ).apply {
            // The TypedArray is recycled in finally, so it is returned even if a read throws.
            try {
                selectable = getBoolean(StyleableIds.ParkingPaymentOptionsView_selectable, false)
                editable = getBoolean(StyleableIds.ParkingPaymentOptionsView_editable, false)
                showAddButton = getBoolean(StyleableIds.ParkingPaymentOptionsView_showAddButton, false)
            } finally {
                recycle()
            }
        }
    }

    override fun clearOptions() {
        optionsContainer.removeAllViews()
    }

    /**
     * Each row gets presenter as its listener, so presenter must be set before the first call or
     * the lateinit access throws.
     */
    override fun addOption(paymentOption: PaymentOption, isCurrent: Boolean) {
        PaymentOptionRow(
            context,
            paymentOption,
            selectable,
            presenter,
            isCurrent,
            editable
        ).also {
            optionsContainer.addView(it)
        }
    }

    override fun clearSelection() {
        // Only unchecks radios and leaves the view model selection to the caller. Children that
        // are not rows are skipped by as?.
        optionsContainer.children.forEach {
            (it as? PaymentOptionRow)?.clearRadioSelection()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        subscriptions = DisposableBag()
        if (showAddButton) {
            addPaymentContainer.show()
            // The bound reference reads presenter at this point, so it must be injected before the
            // view is attached.
            addPaymentButton.bindClick(
                subscriptions,
                presenter::addPaymentClicked
            )
        } else {
            addPaymentContainer.hide()
        }
    }

    override fun onDetachedFromWindow() {
        subscriptions.dispose()
        super.onDetachedFromWindow()
    }

    interface PaymentOptionsListener {
        fun onAddPayment()
        /**
         * Has an empty default body, so implementers need only supply onAddPayment.
         */
        fun onEditPayment(paymentOption: PaymentOption) {}
    }
}
