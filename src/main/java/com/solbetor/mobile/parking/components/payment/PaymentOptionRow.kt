/*
 * A single row in the payment-option list, with an icon and description for one option plus an
 * optional radio button and edit button. Icon and text are set once at construction from the
 * option. Click wiring happens on each attach. isSelectable chooses between radio mode and plain
 * row-click mode, and isEditable shows or hides the edit button. Each tap is reported to the
 * listener with this row's option. The row changes no selection state beyond its own radio.
 */
package com.solbetor.mobile.parking.components.payment

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatTextView
import com.solbetor.mobile.common.entities.wallet.CardType
import com.solbetor.mobile.common.utils.bindClick
import com.solbetor.mobile.common.utils.bindFocusChange
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.show
import unnamed.DisposableBag
import unnamed.DrawableIds
import unnamed.LayoutIds
import unnamed.PaymentMethod
import unnamed.PaymentOption
import unnamed.ViewIds

@SuppressLint("ViewConstructor")
internal class PaymentOptionRow(
    context: Context,
    private val paymentOption: PaymentOption,
    private val isSelectable: Boolean,
    private val listener: PaymentOptionRowListener,
    private val isCurrent: Boolean,
    private val isEditable: Boolean
) : LinearLayout(context, null, 0) {
    /**
     * Holds only the edit-button click binding; the radio and row bindings pass null instead.
     * Recreated on each attach because the old bag is disposed on detach.
     */
    private var subscriptions = DisposableBag()

    // Views of the inflated layout
    private val paymentIcon: ImageView
        get() = findViewById(ViewIds.paymentIcon)

    private val description: AppCompatTextView
        get() = findViewById(ViewIds.description)

    private val editButton: ImageButton
        get() = findViewById(ViewIds.editButton)

    private val radioButton: RadioButton
        get() = findViewById(ViewIds.radioButton)

    interface PaymentOptionRowListener {
        fun onRowClicked(paymentOption: PaymentOption)
        fun onRadioSelected(paymentOption: PaymentOption)
        fun onEditClicked(paymentOption: PaymentOption)
    }

    init {
        LayoutInflater.from(context).inflate(LayoutIds.payment_option_row, this, true)
        // The when is used as a value, so it must cover every option type and every card type. A
        // card with type NONE falls back to the generic credit_card icon.
        paymentIcon.setImageResource(
            when (paymentOption) {
                is PaymentMethod.GooglePay -> DrawableIds.wallet
                is PaymentMethod.Saved -> DrawableIds.solbe_tor
                is PaymentMethod.Card -> when (paymentOption.type) {
                    CardType.VISA -> DrawableIds.visa
                    CardType.MASTERCARD -> DrawableIds.mastercard
                    CardType.AMEX -> DrawableIds.amex
                    CardType.NONE -> DrawableIds.credit_card
                }
            }
        )
        description.text = paymentOption.description
    }

    private fun bindEditButton() {
        editButton.show()
        editButton.bindClick(subscriptions) {
            listener.onEditClicked(paymentOption)
        }
    }

    private fun hideEditButton() {
        editButton.hide()
    }

    /**
     * Tapping the row checks the radio. The listener is told when the row or radio is tapped, or
     * when the radio gains focus, not when isChecked changes.
     */
    private fun bindRadioButton() {
        radioButton.show()
        // The initial check comes only from isCurrent given at construction, so a new selection
        // shows up when the owner rebuilds the rows.
        radioButton.isChecked = isCurrent
        bindClick(
            null
        ) {
            // A tap on the row outside the radio does not toggle it, so the radio is checked here
            // before the listener is told.
            radioButton.isChecked = true
            listener.onRadioSelected(paymentOption)
        }
        radioButton.bindClick(
            null
        ) {
            listener.onRadioSelected(paymentOption)
        }
        // Only gaining focus notifies the listener; losing focus is ignored.
        radioButton.bindFocusChange(
            null
        ) { _, hasFocus ->
            if (hasFocus) {
                listener.onRadioSelected(paymentOption)
            }
        }
    }

    private fun bindRowClick() {
        radioButton.hide()
        this.bindClick(
            null
        ) {
            listener.onRowClicked(paymentOption)
        }
    }

    fun clearRadioSelection() {
        // Visual only: the listener is not notified and isCurrent is unchanged.
        radioButton.isChecked = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        subscriptions = DisposableBag()
        // The two modes are exclusive. In radio mode a row tap checks the radio and calls
        // onRadioSelected; otherwise the radio is hidden and a row tap calls onRowClicked.
        if (isSelectable) {
            bindRadioButton()
        } else {
            bindRowClick()
        }

        if (isEditable) {
            bindEditButton()
        } else {
            hideEditButton()
        }
    }

    override fun onDetachedFromWindow() {
        subscriptions.dispose()
        super.onDetachedFromWindow()
    }
}
