/*
 * Shows a static, toolbar-less screen for users who have opted out of the Drives feature,
 * dismissed by its OK button. Each show…OptedOutIntroView callback from
 * SafeDrivingOptedOutDelegate sets a country-specific HTML body and passes a country code to
 * loadDrivesOptedImage, which chooses an image and loads it into the screen's image view.
 * onInitializeViews, called through BaseActivity, tweaks portrait-tablet spacing and wires the
 * button. The presenter and displayUtils are injected before use.
 */
package com.solbetor.mobile.trips.safedriving.optedout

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

import kotlinx.android.synthetic.main.activity_safe_driving_opted_out.*

import com.solbetor.mobile.common.utils.DisplayUtils
import unnamed.ImageUtils
import unnamed.R
import unnamed.ScreenUtils
import com.solbetor.mobile.common.utils.ViewUtils

/***
 * Shows a screen for the Drives feature.
 */
class SafeDrivingOptedOutActivity : BaseActivity(), SafeDrivingOptedOutDelegate {

    companion object {
        /**
         * Creates an [Intent] for this Activity.
         * @param context A Context for creating the Intent.
         * @return An [Intent] to launch this Activity.
         */
        fun createIntent(context: Context): Intent {
            // The intent carries no extras; the screen's content comes only from the delegate
            // callbacks.
            return Intent(context, SafeDrivingOptedOutActivity::class.java)
        }
    }

    @Inject
    internal lateinit var presenter: SafeDrivingOptedOutPresenter

    /**
     * This lateinit field must be injected before onInitializeViews runs, since reading it earlier
     * throws.
     */
    @Inject
    internal lateinit var displayUtils: DisplayUtils

    override val analyticsContext = "Trips"

    override val screenName = "Safe_Driving_Opted_Out"

    override fun getLayoutId(): Int = R.layout.activity_safe_driving_opted_out

    /**
     * Returning null from both bar getters gives the base class no toolbar or app bar to
     * configure.
     */
    override fun getToolbar(): Toolbar? = null

    override fun getAppBarLayout(): AppBarLayout? = null

    fun getIsUsingLightStatusBar(): Boolean = true


    override fun onInitializeViews() {
        super.onInitializeViews()
        val context = this

        // Only portrait tablets are adjusted: 8dp top padding on the content and 24dp above and
        // below the image, each converted to pixels for this context.
        if (ScreenUtils.isTablet(context) && !ScreenUtils.isLandscape(context)) {
            ViewUtils.setPaddingTop(
                    optedOutContentLayout,
                    displayUtils.dpToPx(8, context)
            )
            // This assumes the image view's parent hands out MarginLayoutParams; a different
            // layout params type makes the cast throw.
            with(optedOutImageView.layoutParams as ViewGroup.MarginLayoutParams) {
                topMargin = displayUtils.dpToPx(24, context)
                bottomMargin = displayUtils.dpToPx(24, context)
            }
        }

        // Tapping OK simply finishes the activity.
        ViewUtils.setOnClickListener(okButton, null) {
            finish()
        }
    }

    override fun showUsOptedOutIntroView() {
        // Parsing the resource as HTML lets its markup show as formatting.
        optedOutBodyTextView.text = Html.fromHtml(getString(R.string.safe_driving_opted_out_body_us))
        loadDrivesOptedImage("US")
    }

    override fun showCaOptedOutIntroView() {
        optedOutBodyTextView.text = Html.fromHtml(getString(R.string.safe_driving_opted_out_body_ca))
        loadDrivesOptedImage("CA")
    }

    override fun showAuOptedOutIntroView() {
        optedOutBodyTextView.text = Html.fromHtml(getString(R.string.safe_driving_opted_out_body_au))
        loadDrivesOptedImage("AU")
    }

    private fun loadDrivesOptedImage(countryCode: String) {
        // Nullable so a missing view skips the image load instead of crashing.
        val viewThatDisplaysTheFeature: ImageView? = optedOutImageView

        viewThatDisplaysTheFeature?.let {
            val imageWidth = resources.getDimensionPixelSize(R.dimen.drives_opted_width)
            val imageHeight = resources.getDimensionPixelSize(R.dimen.drives_opted_height)
            // "US" and "CA" get their own images; every other code, "AU" included, uses the else
            // branch.
            val drivesOptedImage = when(countryCode) {
                "US" -> "https://images.fuelapp.example/di/shared/trips/drives-opted-in-usa-v2.png"
                "CA" -> "https://images.fuelapp.example/di/shared/trips/drives-opted-in-can-v2.png"
                else -> "https://images.fuelapp.example/di/shared/trips/drives-opted-in-aus.png"
            }

            // Width and height from dimension resources drive both the resized request and the
            // view size, with a placeholder shown before the cross-fade.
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
