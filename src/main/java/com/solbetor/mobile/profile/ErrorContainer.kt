/*
 * A linear layout that inflates an error panel with an image, a message, a summary and an action
 * button, and lets callers fill each of them in. Taps on the button go to one stored listener,
 * which receives this container and the error type held at tap time, so setErrorId and the
 * listener can be set in either order. Without an earlier setErrorId the listener gets
 * ErrorType.Error.
 */
package com.solbetor.mobile.profile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.entities.ErrorType
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.ui.views.TypeFaceTextView

class ErrorContainer @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    private var actionButtonClickListener: ((ErrorContainer, ErrorType) -> Unit)? = null

    private var errorType: ErrorType? = null

    init {
        // Attaching the inflated views to this layout must come first, since every findViewById
        // below looks them up among its children.
        LayoutInflater.from(context).inflate(LayoutRes.error_container, this, true)

        findViewById<StyledAppCompatButton>(IdRes.actionButton).setOnClickListener {
            // With no listener set, taps do nothing.
            actionButtonClickListener?.invoke(this, errorType ?: ErrorType.Error)
        }
    }

    fun setActionButtonClickListener(actionButtonClicked: (ErrorContainer, ErrorType) -> Unit) {
        actionButtonClickListener = actionButtonClicked
    }

    fun setErrorImageDrawable(@DrawableRes res: Int) {
        findViewById<ImageView>(IdRes.errorImageView).setImageDrawable(ContextCompat.getDrawable(context, res))
    }

    fun setMessage(message: CharSequence) {
        findViewById<TypeFaceTextView>(IdRes.messageTextView).text = message
    }

    fun setSummaryTextView(text: CharSequence) {
        // Converting to String drops any styling spans, unlike setMessage, which keeps the
        // CharSequence as given.
        findViewById<TypeFaceTextView>(IdRes.summaryTextView).text = text.toString()
    }

    fun setButtonText(text: CharSequence) {
        findViewById<StyledAppCompatButton>(IdRes.actionButton).text = text.toString().uppercase(java.util.Locale.getDefault())
    }

    /** The error shown, which the action button reports. */
    fun setErrorId(errorType: ErrorType) {
        this.errorType = errorType
    }

    fun hideButton() {
        // GONE also frees the space the button took in the layout.
        findViewById<StyledAppCompatButton>(IdRes.actionButton).visibility = GONE
    }
}
