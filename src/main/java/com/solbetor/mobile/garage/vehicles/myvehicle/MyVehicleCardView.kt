/*
 * Shows one vehicle's nickname, make, model, year and picture on a card, acting as the view side
 * of a presenter. Callers pass a Vehicle to setVehicle, which hands it to the injected presenter.
 * The delegate methods let that presenter fill the text fields and choose between the default and
 * custom picture. Edit taps go to the presenter, and openEditVehicle passes the vehicle id on to
 * the listener the host registered.
 */
package com.solbetor.mobile.garage.vehicles.myvehicle

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import unnamed.AnalyticsSource
import com.solbetor.mobile.common.GlideApp
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.common.ui.ViewInjector
import com.solbetor.mobile.garage.R
import com.solbetor.mobile.garage.repository.entities.Vehicle
import javax.inject.Inject
import kotlinx.android.synthetic.main.component_my_vehicle_card_view.view.*

class MyVehicleCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), MyVehicleCardDelegate {
    @Inject internal lateinit var presenter: MyVehicleCardPresenter
    @Inject lateinit var displayUtils: DisplayUtils
    private var editVehicleListener: ((String) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.component_my_vehicle_card_view, this, true)
        // Fills the lateinit presenter and displayUtils, so any delegate call or setVehicle made
        // before this line would throw.
        ViewInjector.inject(this)

        ViewUtils.setOnClick(editButton, null) {
            presenter.onEditClicked()
        }
    }

    fun getAnalyticsSource(): AnalyticsSource {
        // Throws ClassCastException if the hosting context does not implement AnalyticsSource.
        return context as AnalyticsSource
    }

    fun setVehicle(vehicle: Vehicle) {
        presenter.bindVehicle(vehicle)
    }

    fun setEditButtonClickListener(clickListener: (String) -> Unit) {
        editVehicleListener = clickListener
    }

    override fun setCarName(nickname: String) {
        carNickName.text = nickname
    }

    override fun setCarMake(make: String) {
        makeValue.text = make
    }

    override fun setCarModel(model: String) {
        modelValue.text = model
    }

    override fun setCarYear(year: String) {
        yearValue.text = year
    }

    override fun showDefaultCarImage() {
        ViewUtils.show(defaultCarImageView)
        ViewUtils.hide(customCarImageView)

        editButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_edit))
        // With the plain image, the edit icon is pushed 24dp in from the top and start.
        // showCustomCarImage sets both margins back to 0.
        ViewUtils.setMarginTop(editButton, displayUtils.dpToPx(24, context))
        ViewUtils.setMarginStart(editButton, displayUtils.dpToPx(24, context))
    }

    override fun showCustomCarImage(vehicle: Vehicle) {
        ViewUtils.hide(defaultCarImageView)
        ViewUtils.show(customCarImageView)

        // The image is resized to the dimension resources, and the placeholder shows until it
        // loads.
        GlideApp.with(context.applicationContext)
                .load(VehicleImages.imageUrl(vehicle))
                .override(resources.getDimension(R.dimen.vehicle_photo_width).toInt(),
                        resources.getDimension(R.dimen.vehicle_photo_height).toInt())
                .placeholder(R.drawable.toast_car_background)
                .into(customCarImageView)

        editButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_edit_with_background))
        ViewUtils.setMarginTop(editButton, 0)
        ViewUtils.setMarginStart(editButton, 0)
    }

    override fun openEditVehicle(vehicleId: String) {
        // If no listener was set, the tap does nothing.
        editVehicleListener?.invoke(vehicleId)
    }
}
