/*
 * An activity that loads the image at the path passed in its intent into a CropView for cropping.
 * Done and home menu clicks are forwarded to the injected presenter. Through the
 * VehicleImageCroppingView methods, it can obtain the cropped image saved to a file and set the
 * activity result.
 */
package com.solbetor.mobile.garage.ui.vehicleimage.imagecropping

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.BitmapUtils
import com.google.android.material.appbar.AppBarLayout
import com.lyft.android.scissors.CropView

import javax.inject.Inject

import unnamed.LayoutIds
import unnamed.MenuRes
import unnamed.ViewIds

class VehicleImageCroppingActivity : BaseActivity(), VehicleImageCroppingView {

    @Inject
    lateinit var presenter: VehicleImageCroppingPresenter

    override fun getLayoutId(): Int = LayoutIds.activity_vehicle_image_cropping
    override fun getToolbar(): Toolbar? = findViewById(ViewIds.toolbar)
    override fun getAppBarLayout(): AppBarLayout? = findViewById(ViewIds.appBarLayout)
    override val analyticsContext: String get() = "Garage"

    override val screenName: String get() = "Garage_Vehicle_Image_Scaling"

    companion object {
        /**
         * A null path yields an intent without "extra-path", and onInitializeViews then leaves the
         * crop view empty.
         */
        fun createIntent(context: Context, path: String?) = Intent(
            context,
            VehicleImageCroppingActivity::class.java
        ).apply {
            if (path != null) {
                putExtra("extra-path", path)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuRes.vehicle_image_cropping, menu)
        // Returning true is what makes the inflated menu, including the Done item, appear.
        return true
    }

    override fun onInitializeViews() {
        super.onInitializeViews()

        // Without extras or a path, no bitmap is loaded and the crop view stays empty.
        val extras = intent?.extras ?: return
        extras.getString("extra-path")?.let { path ->
            findViewById<CropView>(ViewIds.cropView).apply {
                setImageBitmap(BitmapUtils.loadBitmap(path, this@VehicleImageCroppingActivity))
            }
        }
    }

    /**
     * Handled items return true so the framework stops dispatching; all other items fall through
     * to the base implementation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        ViewIds.menuDone -> {
            presenter.onDoneClicked()
            true
        }
        android.R.id.home -> {
            presenter.onBackClicked()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * When crop() returns null, for example with no image loaded, this returns null. Otherwise,
     * the cropped bitmap is written through BitmapUtils and the saved file's absolute path is
     * returned.
     */
    override fun getCroppedImagePath(): String? {
        findViewById<CropView>(ViewIds.cropView)
            .crop()
            ?.let { bitmap ->
                val file = BitmapUtils.saveBitmapToFile(
                    this,
                    bitmap,
                    100
                )
                return file.absolutePath
            }

        return null
    }

    /**
     * Sets RESULT_OK with the path under "extra-cropped-image-path" for the calling activity to
     * read; this method does not itself finish the activity.
     */
    override fun onImageCropped(path: String) {
        val returnIntent = Intent()
        returnIntent.putExtra(
            "extra-cropped-image-path",
            path
        )
        setResult(
            Activity.RESULT_OK,
            returnIntent
        )
    }

    /**
     * Only the result code is set; no cropped-path extra accompanies a cancellation.
     */
    override fun onCropCancelled() {
        setResult(Activity.RESULT_CANCELED)
    }
}
