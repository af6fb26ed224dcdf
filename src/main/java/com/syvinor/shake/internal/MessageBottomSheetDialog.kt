/*
 * Builds the content of a bottom sheet with an optional icon, title, message, action button and
 * logo. Each nullable argument that is null hides its view with GONE, and a non-null one fills it.
 * The logo stays visible only when showLogo is true. A button click runs onButtonClick and then
 * calls dismissWithoutCallback from BottomSheetDialogHelper.
 */
package com.syvinor.shake.internal

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setOnSafeClickListener
import com.syvinor.shake.internal.view.ShakeLogoView

internal class MessageBottomSheetDialog(
    private val title: String?,
    private val message: String?,
    private val buttonText: String? = null,
    private val onButtonClick: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    private val iconResId: Int? = null,
    private val showLogo: Boolean = false,
) : BottomSheetDialogHelper(onDismiss) {

    /**
     * The layout is inflated with a null root, which is why the InflateParams lint warning is
     * suppressed; no parent layout params are applied at inflation.
     */
    @SuppressLint("InflateParams")
    override fun createContentView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.shake_sdk_bottom_sheet_dialog_message, null)

        val image = view.findViewById<ImageView>(R.id.shake_sdk_dialog_image)
        if (iconResId == null) {
            image.visibility = View.GONE
        }

        iconResId?.let {
            image.setImageResource(it)
        }

        val titleView = view.findViewById<TextView>(R.id.shake_sdk_dialog_title)
        if (title == null) {
            titleView.visibility = View.GONE
        }

        title?.let {
            titleView.text = it
        }

        val messageView = view.findViewById<TextView>(R.id.shake_sdk_dialog_message)
        if (message == null) {
            messageView.visibility = View.GONE
        }

        message?.let {
            messageView.text = it
        }

        val button = view.findViewById<MaterialButton>(R.id.shake_sdk_dialog_button)
        if (buttonText == null) {
            button.visibility = View.GONE
        }

        buttonText?.let {
            button.text = it
        }

        // If buttonText is set but onButtonClick is null, a click only dismisses the sheet. The
        // button is hidden when buttonText is null, so the listener never fires in that case.
        button.setOnSafeClickListener {
            onButtonClick?.invoke()
            // The callback runs first, so it executes before the sheet is dismissed.
            dismissWithoutCallback()
        }

        val logo = view.findViewById<ShakeLogoView>(R.id.shake_sdk_dialog_logo)
        if (!showLogo) {
            logo.visibility = View.GONE
        }

        return view
    }
}
