/*
 * Inflates an action button layout into this frame, sends taps on its text view to an injected
 * presenter, and passes the presenter's callback on to an optional listener. It registers itself
 * with the injected lifecycle owner, so on destroy it drops the listener and clears the click
 * subscriptions.
 */
package com.solbetor.mobile.parking.components.cardaction

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.utils.bindClick
import javax.inject.Inject
import unnamed.DisposableBag
import unnamed.LayoutIds2
import unnamed.ViewBinder
import unnamed.ViewIds2

class ParkingCardActionButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), CardActionContract, DefaultLifecycleObserver {

    interface ActionButtonListener {
        fun onActionClicked()
    }

    @Inject
    internal lateinit var presenter: ActionButtonPresenter

    @Inject
    internal lateinit var lifecycleOwner: LifecycleOwner

    var listener: ActionButtonListener? = null

    private val disposables = DisposableBag()

    init {
        LayoutInflater.from(context).inflate(LayoutIds2.action_button, this, true)
        // Both lateinit fields are read right after this call, so they must be assigned by then,
        // or Kotlin throws UninitializedPropertyAccessException.
        ViewBinder.bind(this)
        lifecycleOwner.lifecycle.addObserver(this)

        val actionButton = findViewById<TextView>(ViewIds2.actionButtonText)
        actionButton.bindClick(disposables, presenter::onActionButtonClicked)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Clearing the listener stops any late presenter callback from reaching a destroyed host.
        listener = null
        disposables.clear()
    }

    /**
     * The presenter calls this through CardActionContract; it does nothing while no listener is
     * set.
     */
    override fun notifyActionClicked() {
        listener?.onActionClicked()
    }

    fun setActionText(text: String) {
        findViewById<TextView>(ViewIds2.actionButtonText).text = text
    }
}
