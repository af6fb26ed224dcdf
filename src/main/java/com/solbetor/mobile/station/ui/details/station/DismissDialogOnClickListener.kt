/*
 * Singleton dialog button listener; ignores which button fired and just dismisses the dialog.
 */
package com.solbetor.mobile.station.ui.details.station

import android.content.DialogInterface

internal object DismissDialogOnClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
