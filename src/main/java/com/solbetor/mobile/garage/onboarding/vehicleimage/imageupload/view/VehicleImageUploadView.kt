/*
 * Shows a photo-upload prompt that switches between an animated placeholder and a circular image
 * loaded from a URL, with three clickable controls routed to a presenter. Construction inflates
 * the layout and then injects the presenter. The host must call init before anything that
 * animates, since init creates the main-thread handler that animateUploadButton posts to. The
 * delegate methods wire the clicks, swap between the two visual states, load the image and
 * schedule the animation. onDestroy releases the presenter and drops any animation still waiting
 * to run.
 */
package com.solbetor.mobile.garage.onboarding.vehicleimage.imageupload.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.transition.ChangeBounds
import android.support.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.OvershootInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.garage.R
import de.hdodenhof.circleimageview.CircleImageView
import javax.inject.Inject
import unnamed.AnalyticsSource
import unnamed.Destroyable
import unnamed.HandlerUtils
import unnamed.ViewInjector
import com.solbetor.mobile.common.utils.ViewUtils
import unnamed.asf
import unnamed.mf

class VehicleImageUploadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), VehicleImageUploadDelegate, Destroyable {

    /**
     * Set by ViewInjector.inject in the init block, so it can be used only after construction
     * finishes.
     */
    @Inject
    internal lateinit var presenter: VehicleImageUploadPresenter

    /**
     * Stays null until init runs. Until then, animateUploadButton does nothing and onDestroy has
     * no callbacks to remove.
     */
    private var animationHandler: Handler? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.component_car_image_upload, this, true)

        // Injection runs after inflation, so the layout's child views already exist when the
        // presenter is ready.
        ViewInjector.inject(this)
    }

    override fun initializeClickListeners() {
        val uploadCarImageButton = findViewById<ConstraintLayout>(R.id.uploadCarImageButton)
        // Each control forwards to a presenter method, not to the host callbacks directly. The
        // callbacks reach the presenter through setClickCallbacks in init.
        ViewUtils.setOnClick(uploadCarImageButton, null, presenter::uploadImageClicked)

        val uploadCarImageLaterButton = findViewById<TextView>(R.id.uploadCarImageLaterButton)
        ViewUtils.setOnClick(uploadCarImageLaterButton, null, presenter::laterClicked)

        val doneButton = findViewById<Button>(R.id.doneButton)
        ViewUtils.setOnClick(doneButton, null, presenter::doneClicked)
    }

    override fun animateUploadButton() {
        // The transition starts after DELAY (600 ms) and then lasts DURATION (600 ms). The layout
        // settles about 1.2 s after this call.
        animationHandler?.postDelayed({
            val set1 = ConstraintSet()
            set1.clone(findViewById<ConstraintLayout>(R.id.uploadCarImageButton))

            val constraintLayout = findViewById<ConstraintLayout>(R.id.uploadCarImageButton)
            val transition = ChangeBounds()
            transition.duration = DURATION
            transition.interpolator = OvershootInterpolator()

            // beginDelayedTransition must come before applyTo so that ChangeBounds animates the
            // bias change instead of jumping to the final position.
            TransitionManager.beginDelayedTransition(constraintLayout, transition)
            // A bias of 1.0 pins animationForeground to the end of its vertical constraints.
            // OvershootInterpolator moves it past that point briefly before it settles.
            set1.setVerticalBias(R.id.animationForeground, VERTICAL_BIAS)
            set1.applyTo(findViewById<ConstraintLayout>(R.id.uploadCarImageButton))
        }, DELAY)
    }

    /**
     * This is the mirror of showUploadedImage: each of the same six views gets the opposite
     * visibility, and the title uses the other string.
     */
    override fun showAnimation() {
        findViewById<TextView>(R.id.uploadCarImageTitle).setText(R.string.car_image_upload_title)
        ViewUtils.show(findViewById<ImageView>(R.id.animationForeground))
        ViewUtils.show(findViewById<ImageView>(R.id.animationBackground))
        ViewUtils.hide(findViewById<CircleImageView>(R.id.uploadedImage))
        ViewUtils.show(findViewById<TextView>(R.id.uploadCarImageLaterButton))
        ViewUtils.hide(findViewById<Button>(R.id.doneButton))
    }

    override fun showUploadedImage() {
        findViewById<TextView>(R.id.uploadCarImageTitle).setText(R.string.car_image_uploaded_title)
        ViewUtils.hide(findViewById<ImageView>(R.id.animationForeground))
        ViewUtils.hide(findViewById<ImageView>(R.id.animationBackground))
        ViewUtils.show(findViewById<CircleImageView>(R.id.uploadedImage))
        ViewUtils.hide(findViewById<TextView>(R.id.uploadCarImageLaterButton))
        ViewUtils.show(findViewById<Button>(R.id.doneButton))
    }

    override fun loadUploadedImage(url: String) {
        // The same diameter dimension is used for both sizes, so the loaded image is square and
        // fills the circular view.
        asf.a(context.applicationContext)
                .b(url)
                .d()
                .a(mf.b)
                .c(
                        resources.getDimension(R.dimen.onboarding_uploaded_photo_diameter).toInt(),
                        resources.getDimension(R.dimen.onboarding_uploaded_photo_diameter).toInt()
                )
                .a(findViewById<CircleImageView>(R.id.uploadedImage))
    }

    /**
     * The hosting context must implement AnalyticsSource. Otherwise this cast throws
     * ClassCastException.
     */
    override fun getAnalyticsSource(): AnalyticsSource = context as AnalyticsSource

    override fun onDestroy() {
        presenter.destroy()
        // Removing the callbacks stops a pending delayed animation from touching the view after it
        // has been destroyed.
        animationHandler?.let {
            HandlerUtils.removeAllCallbacks(it)
        }
    }

    fun init(uploadImageClicked: () -> Unit,
             laterClicked: () -> Unit,
             doneClicked: () -> Unit) {
        // A new Handler replaces any earlier one, so calling init twice leaves the first handler's
        // callbacks out of reach of onDestroy.
        animationHandler = Handler(Looper.getMainLooper())

        presenter.initialize()
        presenter.setClickCallbacks(uploadImageClicked, laterClicked, doneClicked)
    }

    fun imageUploaded(url: String) {
        presenter.imageUploaded(url)
    }

    companion object {
        const val DELAY = 600L
        const val DURATION = 600L
        const val VERTICAL_BIAS = 1.0f
    }
}
