/*
 * Roadside-assistance button whose visibility and taps are managed by a RoadsideButtonPresenter
 * created in bindLifecycle. The presenter shows or hides this view through FilterSectionView and
 * passes taps on to the listener. The button also observes the same lifecycle, so the click
 * subscription held in disposables is released when the owner is destroyed.
 */
package com.solbetor.mobile.garage.ui.roadsidebutton

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.garage.ui.GarageViewModel
import unnamed.DisposableBag
import unnamed.StringIds2

class RoadsideButtonView @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyle: Int = 0
) : AppCompatButton(context, attrs, defStyle), FilterSectionView, DefaultLifecycleObserver {
    private var presenter: RoadsideButtonPresenter? = null
    private val disposables = DisposableBag()

    init {
        // A tap before bindLifecycle has run is ignored because presenter is still null.
        ViewUtils.bind(this, disposables) { presenter?.notifyListener() }
        text = context.getString(StringIds2.roadsideButtonText)
    }

    interface RoadsideButtonListener {
        fun onTap()
    }

    override fun hide() {
        ViewUtils.hide(this)
    }

    override fun show() {
        ViewUtils.show(this)
    }

    fun bindLifecycle(lifecycleOwner: LifecycleOwner, garageViewModel: GarageViewModel,
                      listener: RoadsideButtonListener) {
        presenter = RoadsideButtonPresenter(this, lifecycleOwner, garageViewModel, listener)
        // This view registers itself so that its onDestroy can dispose the click binding; the
        // presenter registers itself separately to clear its listener.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposables.dispose()
    }
}
