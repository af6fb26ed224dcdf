/*
 * Stateless singleton MaterialDialog button callback that dismisses the dialog and ignores which
 * action fired, so one instance can serve any button.
 */
package com.solbetor.mobile.profile.edit

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal object DismissDialogCallback : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        dialog.dismiss()
    }
}
