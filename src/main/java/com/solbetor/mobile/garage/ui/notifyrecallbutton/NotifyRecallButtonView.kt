/*
 * A button for recall notifications that stays inert until bind is called. bind creates a
 * RecallButtonController around this view and routes clicks to its handleClick. bind also
 * registers the view as an observer of the given lifecycle. When that lifecycle is destroyed, the
 * bag holding the click subscription is disposed. Through RecallButtonView the view offers show,
 * hide and a live check of whether the app's notifications are enabled.
 */
package com.solbetor.mobile.garage.ui.notifyrecallbutton

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.garage.ui.GarageViewModel
import unnamed.DisposableBag
import unnamed.StringIds2

class NotifyRecallButtonView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attributeSet, defStyleAttr), RecallButtonView, DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Disposing here ends the click subscription made in bind, tying it to the bound owner's
        // lifetime.
        clickDebouncer.dispose()
    }

    private val clickDebouncer = DisposableBag()

    /**
     * Null until bind. The click handler is attached only after this is set, so the safe call
     * guards nothing in the shown flow.
     */
    private var controller: RecallButtonController? = null

    internal lateinit var lifecycleOwner: LifecycleOwner

    init {
        setText(context.getString(StringIds2.vehicle_notify_about_recalls))
    }

    fun bind(lifecycleOwner: LifecycleOwner, dataManagerDelegate: DataManagerDelegate,
             garageViewModel: GarageViewModel, listener: Listener) {
        controller = RecallButtonController(this, lifecycleOwner,
            dataManagerDelegate, garageViewModel, listener)

        // The click handler is added to clickDebouncer, so disposing the bag in onDestroy ends it.
        ViewUtils.onClick(this, clickDebouncer) {
            controller?.handleClick()
        }

        // Registered last, after the controller and click wiring exist. Lifecycle ignores a second
        // registration of the same observer if bind is called again.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override val isNotificationEnabled: Boolean
        get() = NotificationManagerCompat.from(context).areNotificationsEnabled()

    override fun show() {
        ViewUtils.show(this)
    }

    override fun hide() {
        ViewUtils.hide(this)
    }

    /**
     * Handed to the controller in bind. The view itself never calls it.
     */
    interface Listener {
        fun onClicked()
    }
}
