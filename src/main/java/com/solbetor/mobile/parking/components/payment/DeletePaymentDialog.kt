/*
 * Confirms a saved card's deletion in an alert dialog. The card's id goes into the fragment's
 * arguments in newInstance, is read back in onCreateDialog, and is handed to the hosting activity
 * on confirm.
 */
package com.solbetor.mobile.parking.components.payment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import unnamed.ParkingStrings

/** Asks before a saved card is deleted; the screen that shows it ([Listener]) deletes it once confirmed. */
object DeletePaymentDialog {
    interface Listener {
        fun onPaymentMethodDeleted(paymentMethodId: String)
    }

    class Fragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // A missing id argument becomes an empty string, so the listener always gets a
            // non-null id.
            val paymentMethodId = requireArguments().getString(ARG_PAYMENT_METHOD_ID).orEmpty()
            // Cancel has no handler, and if the host activity is not a Listener, confirming only
            // closes the dialog.
            return AlertDialog.Builder(requireContext())
                .setTitle(ParkingStrings.deletePaymentTitle)
                .setMessage(ParkingStrings.deletePaymentMessage)
                .setPositiveButton(ParkingStrings.deletePaymentConfirm) { _, _ ->
                    (activity as? Listener)?.onPaymentMethodDeleted(paymentMethodId)
                }
                .setNegativeButton(ParkingStrings.deletePaymentCancel, null)
                .create()
        }

        companion object {
            private const val ARG_PAYMENT_METHOD_ID = "payment_method_id"

            /**
             * Create the dialog only through this method: requireArguments throws when no
             * arguments were set, and arguments survive the fragment's recreation.
             */
            fun newInstance(paymentMethodId: String) = Fragment().apply {
                arguments = Bundle().apply { putString(ARG_PAYMENT_METHOD_ID, paymentMethodId) }
            }
        }
    }
}
