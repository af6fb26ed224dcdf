/*
 * The dialog's dismissal finishes the activity, whether the member pressed a button, pressed back
 * or tapped outside.
 */
package com.solbetor.mobile.common.ui

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

/** IntentDelegate.getConfirmationIntent's screen: its title and message; confirming closes with RESULT_OK. */
class ConfirmationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The OK listener sets RESULT_OK before dismissal calls finish(). Every other exit leaves
        // the default RESULT_CANCELED.
        val dialog = AlertDialog.Builder(this)
            .setTitle(intent.getStringExtra("title"))
            .setMessage(intent.getStringExtra("message"))
            .setPositiveButton(android.R.string.ok) { _, _ -> setResult(Activity.RESULT_OK) }
            .setOnDismissListener { finish() }
        // Both extras default to true when absent. The Cancel button has no listener, so it only
        // dismisses the dialog.
        if (intent.getBooleanExtra("show_cancel", true)) dialog.setNegativeButton(android.R.string.cancel, null)
        dialog.setCancelable(intent.getBooleanExtra("cancelable", true)).show()
    }
}
