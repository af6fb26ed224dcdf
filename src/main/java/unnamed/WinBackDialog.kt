/*
 * Builds a two-button alert from four strings that newInstance stores in the fragment's arguments.
 * The positive button calls the turn-off callback; the negative button and cancelling both call
 * the keep callback. The callbacks live only in fields, not in the arguments, so they do nothing
 * until setListeners is called.
 */
package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** Asks before drives are turned off: turn them off, or keep driving. The listeners are set again after a restore. */
class WinBackDialog : DialogFragment() {
    /**
     * No-op defaults, so a dialog the system recreates before setListeners runs closes without
     * calling anything.
     */
    private var turnOff: () -> Unit = {}
    private var keep: () -> Unit = {}

    fun setListeners(turnOff: () -> Unit, keep: () -> Unit) {
        this.turnOff = turnOff
        this.keep = keep
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws if the fragment was built without arguments, and the keys read
        // below must match the ones newInstance writes.
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(args.getString("message"))
            .setPositiveButton(args.getString("turn_off")) { _, _ -> turnOff() }
            .setNegativeButton(args.getString("keep")) { _, _ -> keep() }
            .create()
    }

    /** Back or a tap outside keeps driving. */
    override fun onCancel(dialog: android.content.DialogInterface) {
        super.onCancel(dialog)
        keep()
    }

    companion object {
        fun newInstance(title: String, message: String, turnOffLabel: String, keepLabel: String) = WinBackDialog().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putString("message", message)
                putString("turn_off", turnOffLabel)
                putString("keep", keepLabel)
            }
        }
    }
}
