/*
 * Self-contained error panel for the garage screen that inflates and styles its error container
 * once, in init. It responds to retries only after bind runs. bind creates the presenter that
 * drives show and hide from the view model and wires the container's button to that presenter. The
 * view also observes the lifecycle, so its button subscriptions are cleared on destroy.
 */
package com.solbetor.mobile.garage.ui.error

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.garage.ui.GarageViewModel
import com.solbetor.ui.errorcontainer.ErrorContainerView
import unnamed.ActionBarTitleRes
import unnamed.ColorIds
import unnamed.DimenIds
import unnamed.DisposableBag
import unnamed.LayoutIds3
import unnamed.StringIds2
import unnamed.ViewIds3

/**
 * View for error container
 */
internal class GarageErrorContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), GarageErrorContainerDelegate, DefaultLifecycleObserver {

    /**
     * Holds the action button subscription made in bind, and is cleared in onDestroy.
     */
    private val disposables = DisposableBag()
    /**
     * Null until bind runs, so button taps before that do nothing.
     */
    private var presenter: GarageErrorContainerPresenter? = null

    internal lateinit var lifecycleOwner: LifecycleOwner

    init {
        // Attaching the inflated layout to this view lets findViewById locate the error container
        // here and in bind.
        LayoutInflater.from(context).inflate(LayoutIds3.garageErrorContainer, this, true)
        val errorContainer = findViewById<ErrorContainerView>(ViewIds3.errorContainer)
        errorContainer.setDrawable(ActionBarTitleRes.errorDrawable)
        errorContainer.setTitle(StringIds2.garageErrorTitle)
        errorContainer.setTitleTextSize(DimenIds.errorTitleTextSize)
        errorContainer.setTitleColor(ColorIds.errorTextColor)
        errorContainer.setDescription(StringIds2.garageErrorDescription)
        errorContainer.setDescriptionTextSize(DimenIds.errorDescriptionTextSize)
        errorContainer.setDescriptionColor(ColorIds.errorTextColor)
        errorContainer.setButtonText(StringIds2.garageErrorButton)
        errorContainer.setButtonTextColor(ColorIds.buttonTextColor)
        errorContainer.setButtonBackgroundColor(ColorIds.buttonBackgroundColor)
    }

    fun bind(
        lifecycleOwner: LifecycleOwner,
        garageViewModel: GarageViewModel,
        listener: RetryListener
    ) {
        presenter = GarageErrorContainerPresenter(this, lifecycleOwner, garageViewModel, listener)
        // Registering this view is what lets onDestroy clear the disposables when the owner is
        // destroyed.
        lifecycleOwner.lifecycle.addObserver(this)
        findViewById<ErrorContainerView>(ViewIds3.errorContainer)
            .bindActionButton(disposables) { presenter?.notifyRetry() }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        disposables.clear()
    }

    override fun hide() {
        ViewUtils.hide(this)
    }

    override fun show() {
        ViewUtils.show(this)
    }

    interface RetryListener {
        fun onRetry()
    }
}
