package unnamed

import android.widget.EditText

/** Shows an error on a text field. */
object EditTextErrors {
    @JvmStatic
    fun showError(editText: EditText, message: String?) {
        editText.error = message
        editText.requestFocus()
    }
}
