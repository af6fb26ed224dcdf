/*
 * Shows a vehicle name selector above either a default vehicle image or a custom image loaded from
 * a path, and forwards taps to a presenter. bind must run before taps do anything. It creates the
 * VehicleSelectorWithImagePresenter and subscribes the name selector and edit button clicks,
 * keeping both subscriptions in one bag that cleanUp empties. The presenter then drives the view
 * back through the VehicleSelectorView methods: it swaps between the two image views, sets the
 * name and shows or hides the whole layout.
 */
package com.solbetor.mobile.garage.ui.components

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.utils.createClickObservable
import com.solbetor.mobile.common.utils.makeHidden
import com.solbetor.mobile.common.utils.makeVisible
import com.solbetor.mobile.garage.ui.GarageViewModel
import kotlinx.android.synthetic.main.view_vehicle_selector_with_image.view.*
import unnamed.DrawableIds
import unnamed.LayoutIds3
import com.bumptech.glide.request.target.Target
import unnamed.DisposableBag
import unnamed.addTo

class VehicleSelectorWithImage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle), VehicleSelectorView {
    /**
     * Holds the click subscriptions made in bind. After cleanUp clears them, taps reach the
     * presenter again only if bind is called anew.
     */
    private val disposables = DisposableBag()
    private var presenter: VehicleSelectorWithImagePresenter? = null

    init {
        LayoutInflater.from(context).inflate(LayoutIds3.view_vehicle_selector_with_image, this, true)
    }

    override fun showDefaultImage() {
        vehicle_image.makeVisible()
        vehicle_image_custom.makeHidden()
    }

    override fun cleanUp() {
        disposables.clear()
    }

    fun bind(lifecycleOwner: LifecycleOwner, garageViewModel: GarageViewModel, dataManagerDelegate: DataManagerDelegate, listener: VehicleSelectorListener) {
        // The click lambdas read this field when a tap arrives, not when they are subscribed.
        presenter = VehicleSelectorWithImagePresenter(this, lifecycleOwner, garageViewModel, dataManagerDelegate, listener)

        vehicleNameSelector.createClickObservable().subscribe { presenter?.onNameClicked() }.addTo(disposables)
        // The edit button is routed to onImageClicked, not to a separate edit handler.
        editVehicleButton.createClickObservable().subscribe { presenter?.onImageClicked() }.addTo(disposables)
    }

    override fun hide() {
        makeHidden()
    }

    override fun setCustomVehicleImage(imagePath: String) {
        // The default image is hidden before loading starts. The placeholder drawable shows in the
        // custom view until the bitmap arrives or the failure listener swaps back to the default
        // image.
        vehicle_image.makeHidden()
        vehicle_image_custom.makeVisible()
        ImageLoaderFactory.with(context.applicationContext)
            .asBitmap()
            .load(imagePath)
            .placeholder(DrawableIds.vehicle_empty_white)
            .listener(object : RequestListener<Bitmap> {
                // A failed load falls back to the default image and is reported as handled
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                    showDefaultImage()
                    return true
                }

                override fun onResourceReady(bitmap: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    // Returning false leaves Glide to put the bitmap into vehicle_image_custom
                    // itself.
                    return false
                }
            })
            .centerCrop()
            .into(vehicle_image_custom)
    }

    override fun setVehicleName(vehicleName: String) {
        vehicleNameSelector.value = vehicleName
    }

    override fun show() {
        makeVisible()
    }

    interface VehicleSelectorListener {
        fun openVehicleSelector()

        fun openEditVehicle()
    }
}
