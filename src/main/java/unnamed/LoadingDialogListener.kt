package unnamed

import android.content.DialogInterface
import android.view.KeyEvent
import com.solbetor.mobile.authentication.forgotpassword.ForgotPasswordActivity

/** Hands the keys pressed while the loading dialog shows to the forgot-password screen (back closes it). */
class LoadingDialogListener(private val activity: ForgotPasswordActivity) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean =
        event.action == KeyEvent.ACTION_UP && activity.handleKeyCode(keyCode)
}
