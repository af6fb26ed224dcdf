/*
 * A blue text button for adding a vehicle that does nothing until bind is called. bind creates the
 * presenter, which shows or hides the button through the FilterSectionView calls, and routes
 * clicks into that presenter through ViewUtils.bindClick. The click subscription lives in a
 * DisposableBag that is cleared when the bound lifecycle is destroyed, so the view and its
 * presenter end together with the same owner.
 */
package com.solbetor.mobile.garage.ui.addvehiclebutton

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.solbetor.mobile.common.feature.CarProfileFeature
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.garage.ui.GarageViewModel

import unnamed.ColorIds
import unnamed.DisposableBag
import unnamed.StringIds

class AddVehicleButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TextView(context, attrs, defStyle),
    DefaultLifecycleObserver,
    FilterSectionView {

    interface Listener {
        fun onAddVehicleRequested()
    }

    /**
     * Stays null until bind, and each call to bind replaces it. The click handler reaches the
     * presenter only through this field.
     */
    private var presenter: AddVehicleButtonPresenter? = null
    /**
     * Holds the click subscription made in bind and is cleared in onDestroy.
     */
    private val disposables = DisposableBag()

    init {
        this.text = context.getString(StringIds.add_vehicle)
        this.setTextColor(
            ContextCompat.getColor(
                context,
                ColorIds.blue
            )
        )
    }

    fun bind(
        lifecycleOwner: LifecycleOwner,
        carProfileFeature: CarProfileFeature,
        garageViewModel: GarageViewModel,
        listener: Listener
    ) {
        this.presenter = AddVehicleButtonPresenter(
            this,
            lifecycleOwner,
            carProfileFeature,
            garageViewModel,
            listener
        )
        // Registers the view itself, in addition to the presenter, so that onDestroy here clears
        // the click subscription when the owner is destroyed.
        lifecycleOwner.lifecycle.addObserver(this)
        ViewUtils.bindClick(this, disposables) {
            presenter?.onButtonClick()
        }
    }

    override fun hide() {
        ViewUtils.hideView(this)
    }

    override fun show() {
        ViewUtils.showView(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposables.clear()
    }
}
