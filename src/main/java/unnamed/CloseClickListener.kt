package unnamed

import android.app.Dialog
import android.view.View

/** A dialog's close button: closes that dialog. */
class CloseClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) = dialog.dismiss()
}
