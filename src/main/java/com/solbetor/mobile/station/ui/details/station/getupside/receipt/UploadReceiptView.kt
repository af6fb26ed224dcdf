/*
 * Card that shows the state of a receipt upload: a title, a description, a status icon, a
 * countdown, upload and cancel buttons and a toggle arrow. The state methods each rewrite texts
 * and visibilities for one stage, while setMaximized separately switches between full and compact
 * sizing. The string-based stage methods near the end go through showStage and touch only the
 * title, description and upload button. Click callbacks are registered through setCallbacks. The
 * countdown is restarted by startCountdown and cancelled when the view leaves the window.
 */
package com.solbetor.mobile.station.ui.details.station.getupside.receipt

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.utils.disable
import com.solbetor.mobile.common.utils.enable
import com.solbetor.mobile.common.utils.getFormattedString
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.setVisible
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.station.DrawableRes
import com.solbetor.mobile.station.StationColors
import com.solbetor.mobile.station.StationDimens
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.StringRes
import com.solbetor.ui.CountdownView
import com.solbetor.ui.CountdownView.CountdownFinishListener

class UploadReceiptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : CardView(context, attrs, defStyle) {
    init {
        LayoutInflater.from(context)
            .inflate(StationLayouts.view_upload_receipt, this, true)

        // A radius of zero gives square corners, and the elevation comes from a dimension
        // resource.
        cardElevation = resources.getDimension(StationDimens.upload_receipt_elevation)
        radius = 0F

        // The transition animates child changes in the main layout, so the show and hide calls in
        // the state methods animate rather than jump.
        findViewById<ConstraintLayout>(StationIds.mainLayout)
            .layoutTransition =
            LayoutTransition()

        findViewById<CountdownView>(StationIds.countdownView).apply {
            // All three countdown parts get one colour here, and only their sizes change later in
            // maximizeLayout and minimizeLayout.
            setCountDownColonColor(ContextCompat.getColor(context, StationColors.upload_receipt_text))
            setCountDownDigitColor(ContextCompat.getColor(context, StationColors.upload_receipt_text))
            setCountDownLabelColor(ContextCompat.getColor(context, StationColors.upload_receipt_text))
        }
    }

    private fun disableButtons() {
        findViewById<Button>(StationIds.uploadReceiptButton).disable()
        findViewById<Button>(StationIds.cancelButton).disable()
    }

    private fun enableButtons() {
        findViewById<Button>(StationIds.uploadReceiptButton).enable()
        findViewById<Button>(StationIds.cancelButton).enable()
    }

    private fun maximizeLayout() {
        // Visibility follows the description's current text, not the last state method, so text
        // that is empty or only spaces keeps it hidden.
        with(findViewById<TextView>(StationIds.description)) {
            setVisible(!text.isNullOrBlank())
        }

        // The cancel button is shown on maximize whatever stage is displayed.
        findViewById<Button>(StationIds.cancelButton).show()

        findViewById<TextView>(StationIds.title).apply {
            // COMPLEX_UNIT_PX is used because getDimension already returns pixels, and the default
            // unit would scale the size a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(StationDimens.upload_receipt_title_size_max))
        }

        findViewById<ImageView>(StationIds.toggleArrow).apply {
            setImageResource(DrawableRes.ic_toggle_maximized)
        }

        findViewById<CountdownView>(StationIds.countdownView).apply {
            setCountDownColonSize(resources.getDimension(StationDimens.countdown_colon_size_max))
            setCountDownDigitSize(resources.getDimension(StationDimens.countdown_digit_size_max))
            setCountDownLabelSize(resources.getDimension(StationDimens.countdown_label_size_max))
        }
    }

    /**
     * This hides the description and cancel button unconditionally, but a later state method such
     * as showPendingWithTime shows the description again. Call setMaximized after the state method
     * if the compact form should hold.
     */
    private fun minimizeLayout() {
        findViewById<TextView>(StationIds.description).hide()
        findViewById<Button>(StationIds.cancelButton).hide()

        findViewById<TextView>(StationIds.title).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(StationDimens.upload_receipt_title_size_min))
        }

        findViewById<ImageView>(StationIds.toggleArrow).apply {
            setImageResource(DrawableRes.ic_toggle_minimized)
        }

        findViewById<CountdownView>(StationIds.countdownView).apply {
            setCountDownColonSize(resources.getDimension(StationDimens.countdown_colon_size_min))
            setCountDownDigitSize(resources.getDimension(StationDimens.countdown_digit_size_min))
            setCountDownLabelSize(resources.getDimension(StationDimens.countdown_label_size_min))
        }
    }

    /**
     * The flag is inverted: true disables both the upload and cancel buttons, and false enables
     * both.
     */
    fun updateButtonsState(shouldDisable: Boolean) {
        if (shouldDisable) {
            disableButtons()
        } else {
            enableButtons()
        }
    }

    fun setMaximized(shouldMaximize: Boolean) {
        if (shouldMaximize) {
            maximizeLayout()
        } else {
            minimizeLayout()
        }
    }

    fun setUploadButtonVisible(show: Boolean) {
        findViewById<Button>(StationIds.uploadReceiptButton).setVisible(show)
    }

    /**
     * The timer is cancelled when the view detaches and is not restarted on reattach, so
     * startCountdown must be called again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<CountdownView>(StationIds.countdownView).cancelTimer()
    }

    /**
     * Each call replaces the earlier listeners. setListeners routes its help action to the toggle
     * arrow and its dismiss action to the cancel button.
     */
    fun setCallbacks(
        uploadReceiptCallback: () -> Unit,
        toggleCallback: () -> Unit,
        cancelCallback: () -> Unit
    ) {
        findViewById<Button>(StationIds.uploadReceiptButton).setOnClickListener { uploadReceiptCallback.invoke() }
        findViewById<ImageView>(StationIds.toggleArrow).setOnClickListener { toggleCallback.invoke() }
        findViewById<Button>(StationIds.cancelButton).setOnClickListener { cancelCallback.invoke() }
    }

    /**
     * The not-started stage shows the countdown and status icon and styles the upload button like
     * the pending one. The toggle arrow is left as it was.
     */
    fun showNotStarted(canUploadReceipt: Boolean) {
        findViewById<TextView>(StationIds.title).text =
            context.getString(StringRes.receipt_title_not_started)

        if (canUploadReceipt) {
            findViewById<Button>(StationIds.uploadReceiptButton).apply {
                text = context.getString(StringRes.receipt_button_pending)
                show()
                setBackgroundResource(DrawableRes.upload_button_pending_background)
                setTextColor(ContextCompat.getColor(context, StationColors.upload_receipt_text))
            }
        } else {
            findViewById<Button>(StationIds.uploadReceiptButton).hide()
        }
        findViewById<CountdownView>(StationIds.countdownView).show()
        findViewById<ImageView>(StationIds.statusIcon).show()

        with(findViewById<TextView>(StationIds.description)) {
            show()
            text = context.getString(StringRes.receipt_description_not_started)
        }
    }

    /**
     * The timeString is passed to getFormattedString with the pending description resource. The
     * countdown and toggle arrow are hidden while the status icon stays visible.
     */
    fun showPendingWithTime(timeString: String, canUploadReceipt: Boolean) {
        findViewById<TextView>(StationIds.title).text =
            context.getString(StringRes.receipt_title_pending)

        if (canUploadReceipt) {
            findViewById<Button>(StationIds.uploadReceiptButton).apply {
                text = context.getString(StringRes.receipt_button_pending)
                setBackgroundResource(DrawableRes.upload_button_pending_background)
                setTextColor(ContextCompat.getColor(context, StationColors.upload_receipt_text))
                show()
            }
        } else {
            findViewById<Button>(StationIds.uploadReceiptButton).hide()
        }
        findViewById<CountdownView>(StationIds.countdownView).hide()
        findViewById<ImageView>(StationIds.statusIcon).show()

        findViewById<TextView>(StationIds.description).apply {
            text = getFormattedString(
                context,
                StringRes.receipt_description_pending,
                timeString
            )
            show()
        }

        findViewById<ImageView>(StationIds.toggleArrow).hide()
    }

    /**
     * The button text is set even when the button ends up hidden. The description is hidden but
     * keeps its old text, which maximizeLayout can show again.
     */
    fun showReady(canUploadReceipt: Boolean) {
        findViewById<TextView>(StationIds.title).text =
            context.getString(StringRes.receipt_title_ready)
        findViewById<Button>(StationIds.uploadReceiptButton).text =
            context.getString(StringRes.receipt_button_ready)
        findViewById<CountdownView>(StationIds.countdownView).show()
        findViewById<ImageView>(StationIds.statusIcon).hide()
        findViewById<TextView>(StationIds.description).hide()
        if (canUploadReceipt) {
            findViewById<Button>(StationIds.uploadReceiptButton).show()
            findViewById<Button>(StationIds.uploadReceiptButton).setBackgroundResource(DrawableRes.upload_button_ready_background)
            findViewById<Button>(StationIds.uploadReceiptButton).setTextColor(ContextCompat.getColor(context, StationColors.upload_button_ready_text))
        } else {
            findViewById<Button>(StationIds.uploadReceiptButton).hide()
        }
    }

    /**
     * Expired reuses the pending title and the ready button text and style, and it hides the
     * countdown, status icon and toggle arrow.
     */
    fun showExpiredWithTime(timeString: String, canUploadReceipt: Boolean) {
        findViewById<TextView>(StationIds.title).text =
            context.getString(StringRes.receipt_title_pending)
        findViewById<Button>(StationIds.uploadReceiptButton).text =
            context.getString(StringRes.receipt_button_ready)
        findViewById<CountdownView>(StationIds.countdownView).hide()
        findViewById<ImageView>(StationIds.statusIcon).hide()
        findViewById<TextView>(StationIds.description).apply {
            show()
            text = getFormattedString(
                context,
                StringRes.receipt_description_expired,
                timeString
            )
        }

        if (canUploadReceipt) {
            findViewById<Button>(StationIds.uploadReceiptButton).show()
            findViewById<Button>(StationIds.uploadReceiptButton).setBackgroundResource(DrawableRes.upload_button_ready_background)
            findViewById<Button>(StationIds.uploadReceiptButton).setTextColor(ContextCompat.getColor(context, StationColors.upload_button_ready_text))
        } else {
            findViewById<Button>(StationIds.uploadReceiptButton).hide()
        }
        findViewById<ImageView>(StationIds.toggleArrow).hide()
    }

    /**
     * The current timer is cancelled first, so each call restarts the countdown from
     * timeLeftInMillis with the new listener.
     */
    fun startCountdown(timeLeftInMillis: Long, listener: CountdownFinishListener) {
        findViewById<CountdownView>(StationIds.countdownView).apply {
            cancelTimer()
            startCountdownIn(
                timeLeftInMillis,
                listener
            )
        }
    }

    // the forms the details screen calls them by: the view model's receipt stages and flags
    fun setListeners(upload: () -> Unit, help: () -> Unit, dismiss: () -> Unit) = setCallbacks(upload, help, dismiss)
    /**
     * The inversion maps enabled=true to updateButtonsState(false), which enables both buttons,
     * the cancel button included.
     */
    fun setUploadEnabled(enabled: Boolean) = updateButtonsState(!enabled)
    /**
     * setUploading(true) hides the upload button, and false shows it.
     */
    fun setUploading(uploading: Boolean) = setUploadButtonVisible(!uploading)
    fun setCountdownVisible(visible: Boolean) = findViewById<CountdownView>(StationIds.countdownView).setVisible(visible)
    /**
     * Overloads the Boolean showReady. The text after showStage overrides the button label, while
     * the button keeps whatever style earlier calls gave it.
     */
    fun showReady(message: String) {
        showStage(message, null, true)
        findViewById<Button>(StationIds.uploadReceiptButton).text = context.getString(StringRes.receipt_button_ready)
    }
    /**
     * The review and approved stages hide the upload button, while the rejected stage shows it
     * with the title and message given.
     */
    fun showInReview(title: String, message: String) = showStage(title, message, false)
    fun showApproved(message: String) = showStage(message, null, false)
    fun showRejected(title: String, message: String) = showStage(title, message, true)

    /**
     * A null description hides that line, for example showApproved("Done") shows only the title.
     * The countdown, status icon, toggle arrow and button styling keep whatever earlier calls
     * left.
     */
    private fun showStage(title: String, description: String?, canUpload: Boolean) {
        findViewById<TextView>(StationIds.title).text = title
        findViewById<TextView>(StationIds.description).apply { text = description; setVisible(description != null) }
        findViewById<Button>(StationIds.uploadReceiptButton).setVisible(canUpload)
    }
}
