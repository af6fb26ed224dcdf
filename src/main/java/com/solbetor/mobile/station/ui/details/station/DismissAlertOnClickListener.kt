/*
 * Shared stateless dialog button listener that dismisses the dialog whichever button was pressed.
 */
package com.solbetor.mobile.station.ui.details.station

import android.content.DialogInterface

internal object DismissAlertOnClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
