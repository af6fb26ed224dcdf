/*
 * A shared dialog button listener that only dismisses its dialog.
 */
package com.solbetor.mobile.wallet.stepup.enterpassword

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
