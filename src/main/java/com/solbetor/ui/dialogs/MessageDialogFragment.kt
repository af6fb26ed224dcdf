/*
 * Builds its dialog from the message that newInstance stores in the arguments Bundle, which the
 * framework keeps when it recreates the fragment; OK only dismisses.
 */
package com.solbetor.ui.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle

/** A message with an OK button (a platform dialog fragment: callers show it on getFragmentManager()). */
@Suppress("DEPRECATION")
class MessageDialogFragment : DialogFragment() {
    /**
     * A fragment created without arguments shows a dialog with no message, only the button.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(activity)
        .setMessage(arguments?.getString(MESSAGE))
        .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
        .create()

    companion object {
        const val TAG = "MessageDialogFragment"
        private const val MESSAGE = "message"

        @JvmStatic
        fun newInstance(message: String) = MessageDialogFragment().apply { arguments = Bundle().apply { putString(MESSAGE, message) } }
    }
}
