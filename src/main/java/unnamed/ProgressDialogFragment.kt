/*
 * The message and key listener are kept in fields so that a dialog built later by onCreateDialog
 * gets them. The setters also apply them to a dialog that already exists.
 */
package unnamed

import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** A spinner dialog with a message, shown while a request runs. */
@Suppress("DEPRECATION")
class ProgressDialogFragment : DialogFragment() {
    private var message: CharSequence? = null
    private var keyListener: DialogInterface.OnKeyListener? = null

    fun setMessage(message: CharSequence?) {
        this.message = message
        (dialog as? ProgressDialog)?.setMessage(message)
    }

    fun setOnKeyListener(listener: DialogInterface.OnKeyListener?) {
        keyListener = listener
        dialog?.setOnKeyListener(listener)
    }

    /**
     * ProgressDialog is deprecated by the platform, hence the suppression; indeterminate mode
     * shows a spinner rather than a progress bar.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = ProgressDialog(requireContext()).apply {
        isIndeterminate = true
        setMessage(message)
        setOnKeyListener(keyListener)
    }

    companion object {
        @JvmStatic
        fun newInstance() = ProgressDialogFragment()
    }
}
