/*
 * Shows a static, toolbar-less screen for users who have opted into the Drives feature, closed by
 * its single button. The show…IntroView callbacks from SafeDrivingOptedInDelegate each set a
 * country-specific HTML body and then call loadDrivesOptedImage with a matching country code,
 * which picks the image and loads it into the header view. onInitializeViews runs first through
 * BaseActivity, adjusting spacing on portrait tablets and wiring the button. The presenter and
 * displayUtils are injected before use.
 */
package com.solbetor.mobile.trips.safedriving.optedin

import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar

import com.solbetor.mobile.common.di.ImageLoader
import com.solbetor.mobile.common.ui.BaseActivity
import com.google.android.material.appbar.AppBarLayout

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_safe_driving_opted_in.*

import com.solbetor.mobile.common.utils.DisplayUtils
import unnamed.ImageUtils
import unnamed.R
import unnamed.ScreenUtils
import com.solbetor.mobile.common.utils.ViewUtils

/***
 * Shows a screen for the Drives feature.
 */
class SafeDrivingOptedInActivity : BaseActivity(), SafeDrivingOptedInDelegate {

    companion object {
        /**
         * Creates an [Intent] for this Activity.
         * @param context A Context for creating the Intent.
         * @return An [Intent] to launch this Activity.
         */
        fun createIntent(context: Context): Intent {
            // No extras are added, so the screen reads nothing from its launching intent.
            return Intent(context, SafeDrivingOptedInActivity::class.java)
        }
    }

    @Inject
    internal lateinit var presenter: SafeDrivingOptedInPresenter

    /**
     * Being lateinit, this must be injected before onInitializeViews reads it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var displayUtils: DisplayUtils

    override val analyticsContext = "Trips"

    override val screenName = "Safe_Driving_Opted_In"

    override fun getLayoutId(): Int = R.layout.activity_safe_driving_opted_in

    /**
     * Both bar getters return null, so the base class is handed no app bar or toolbar for this
     * screen.
     */
    override fun getAppBarLayout(): AppBarLayout? = null

    override fun getToolbar(): Toolbar? = null

    fun getIsUsingLightStatusBar(): Boolean = true

    override fun onInitializeViews() {
        super.onInitializeViews()
        val context = this

        // Only portrait tablets get the extra 8dp top padding and 32dp image margins; phones and
        // landscape tablets keep the layout's own values.
        if (ScreenUtils.isTablet(context) && !ScreenUtils.isLandscape(context)) {
            ViewUtils.setPaddingTop(
                optedInContentLayout,
                displayUtils.dpToPx(8, context)
            )
            // The cast requires the image's parent to supply MarginLayoutParams; any other params
            // type throws ClassCastException here.
            with(optedInImageView.layoutParams as ViewGroup.MarginLayoutParams) {
                topMargin = displayUtils.dpToPx(32, context)
                bottomMargin = displayUtils.dpToPx(32, context)
            }
        }

        // The button only finishes the activity, returning to whatever screen launched it.
        ViewUtils.setOnClickListener(letsGoButton, null) {
            finish()
        }
    }

    override fun showUsDrivingIntroView() {
        // The string resource is parsed as HTML, so markup inside it renders as styled text rather
        // than raw tags.
        optedInBodyTextView.text = Html.fromHtml(getString(R.string.safe_driving_opted_in_body_us))
        loadDrivesOptedImage("US")
    }

    override fun showCaDrivingIntroView() {
        optedInBodyTextView.text = Html.fromHtml(getString(R.string.safe_driving_opted_in_body_ca))
        loadDrivesOptedImage("CA")
    }

    override fun showAuDrivingIntroView() {
        optedInBodyTextView.text = Html.fromHtml(getString(R.string.safe_driving_opted_in_body_au))
        loadDrivesOptedImage("AU")
    }

    private fun loadDrivesOptedImage(countryCode: String) {
        // Declared nullable so the load is skipped if the synthetic view lookup yields null.
        val viewThatDisplaysTheFeature: ImageView? = optedInImageView

        viewThatDisplaysTheFeature?.let {
            val imageWidth = resources.getDimensionPixelSize(R.dimen.drives_opted_width)
            val imageHeight = resources.getDimensionPixelSize(R.dimen.drives_opted_height)
            // Any code other than "US" or "CA" falls to the else branch, so "AU" and any
            // unexpected code share the same image.
            val drivesOptedImage = when(countryCode) {
                "US" -> "https://images.fuelapp.example/di/shared/trips/drives-opted-in-usa-v2.png"
                "CA" -> "https://images.fuelapp.example/di/shared/trips/drives-opted-in-can-v2.png"
                else -> "https://images.fuelapp.example/di/shared/trips/drives-opted-in-aus.png"
            }

            // The same dimension pixel sizes both request a resized image and fix the target size,
            // and the placeholder stays visible until the loaded image cross-fades in.
            ImageLoader.with(this)
                .loadWithHostInjection()
                .with(
                    ImageUtils.resize(
                        drivesOptedImage,
                        imageWidth,
                        imageHeight
                    )
                )
                .setSize(imageWidth, imageHeight)
                .setInitialThumbnailResId(R.drawable.feature_placeholder)
                .setCrossFade()
                .into(viewThatDisplaysTheFeature)
        }
    }

}
