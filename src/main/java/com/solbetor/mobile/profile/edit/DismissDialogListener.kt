/*
 * Stateless singleton click listener that dismisses the dialog, whichever button was pressed.
 */
package com.solbetor.mobile.profile.edit

import android.content.DialogInterface

internal object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
