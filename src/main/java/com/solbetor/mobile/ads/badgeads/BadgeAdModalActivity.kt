/*
 * Shows a badge ad modal and acts as the view half of a view–presenter pair. createIntent packs
 * the ad model into intent extras. The injected BadgeAdModalPresenter decides which parts to show
 * or hide, and this activity only renders them and carries out navigation. Clicks on the close
 * button, the call-to-action button and the ad image go to the presenter, which calls back into
 * openCtaUrl, trackImpressions or finish.
 */
package com.solbetor.mobile.ads.badgeads

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar

import com.solbetor.mobile.ads.tracking.GbAdTracker
import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.entities.BadgeAdModalModel
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.BrowserUtils
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.setOnClickListenerDebounced
import com.solbetor.mobile.common.di.ImpressionType
import com.google.android.material.appbar.AppBarLayout

import javax.inject.Inject

import unnamed.R

class BadgeAdModalActivity : BaseActivity(), BadgeAdModalView {

    companion object {
        /**
         * Extra keys used by createIntent, one per BadgeAdModalModel field; renaming a key changes
         * where that value is stored, so any code reading these extras must use the same key.
         */
        private const val MODAL_TITLE = "MODAL_TITLE"
        private const val MODAL_DESCRIPTION = "MODAL_DESCRIPTION"
        private const val LOGO_URL = "LOGO_URL"
        private const val AD_URL = "AD_URL"
        private const val CTA_TEXT = "CTA_TEXT"
        private const val CTA_URL = "CTA_URL"
        private const val IMPRESSION_URLS = "IMPRESSION_URLS"
        private const val CTA_TRACKING_URL = "CTA_TRACKING_URL"
        private const val AD_ID = "AD_ID"
        private const val AD_POSITION = "AD_POSITION"
        private const val STATION_ID = "STATION_ID"
        private const val SOURCE = "SOURCE"

        /**
         * Builds the intent that opens this modal; the model's fields are copied into separate
         * extras one at a time, rather than passing the model object itself.
         */
        fun createIntent(context: Context, badgeAdModalModel: BadgeAdModalModel) = Intent(
            context, BadgeAdModalActivity::class.java
        ).apply {
            putExtra(MODAL_TITLE, badgeAdModalModel.modalTitle)
            putExtra(MODAL_DESCRIPTION, badgeAdModalModel.modalDescription)
            putExtra(LOGO_URL, badgeAdModalModel.logoUrl)
            putExtra(AD_URL, badgeAdModalModel.detailsImageUrl)
            putExtra(CTA_TEXT, badgeAdModalModel.ctaText)
            putExtra(CTA_URL, badgeAdModalModel.ctaTargetUrl)
            // A null impression list is stored as an empty ArrayList, so this extra is present
            // even when the model has no URLs; the ArrayList wrapper gives putExtra a serializable
            // list type.
            putExtra(IMPRESSION_URLS, ArrayList(badgeAdModalModel.impressionTrackingUrls.orEmpty()))
            putExtra(CTA_TRACKING_URL, badgeAdModalModel.ctaClickTrackingUrl)
            putExtra(AD_ID, badgeAdModalModel.adId)
            putExtra(AD_POSITION, badgeAdModalModel.adPosition)
            putExtra(STATION_ID, badgeAdModalModel.stationId)
            putExtra(SOURCE, badgeAdModalModel.source)
        }
    }

    /**
     * Both injected fields are lateinit, so reading either before injection throws
     * UninitializedPropertyAccessException; onInitializeViews reads presenter.
     */
    @Inject
    lateinit var deepLinkDelegate: DeepLinkDelegate

    @Inject
    lateinit var presenter: BadgeAdModalPresenter

    override val screenName: String
        get() = "Badge_Ad_Modal"

    override val analyticsContext: String
        get() = "Badge_Ad_Modal"

    override fun getLayoutId(): Int = R.layout.badge_ad_modal

    /**
     * The modal layout supplies neither an app bar nor a toolbar, so both hooks return null.
     */
    override fun getAppBarLayout(): AppBarLayout? = null

    override fun getToolbar(): Toolbar? = null

    /**
     * Routes the three clickable views to presenter methods through setOnClickListenerDebounced;
     * the CTA button and the ad image reach the same presenter handling.
     */
    override fun onInitializeViews() {
        super.onInitializeViews()
        findViewById<AppCompatImageView>(R.id.closeButton).setOnClickListenerDebounced(null, presenter::onCloseButtonClicked)
        findViewById<AppCompatTextView>(R.id.callToActionButton).setOnClickListenerDebounced(null, presenter::onCallToActionButtonClicked)
        findViewById<AppCompatImageView>(R.id.adImage).setOnClickListenerDebounced(null, presenter::onAdImageClicked)
    }

    override fun showTitle(modalTitle: String) {
        findViewById<TextView>(R.id.titleView).text = modalTitle
    }

    override fun hideTitle() {
        findViewById<AppCompatTextView>(R.id.titleView).hide()
    }

    override fun showDescription(modalDescription: String) {
        findViewById<TextView>(R.id.descriptionView).text = modalDescription
    }

    override fun hideDescription() {
        findViewById<AppCompatTextView>(R.id.descriptionView).hide()
    }

    /**
     * Loads the logo asynchronously through the image loader, using the application context, and
     * crops it to a circle.
     */
    override fun showLogo(logoUrl: String) {
        ImageLoaderFactory.with(applicationContext)
            .load(logoUrl)
            .circleCrop()
            .into(findViewById<AppCompatImageView>(R.id.logo))
    }

    override fun hideLogo() {
        findViewById<AppCompatImageView>(R.id.logo).hide()
    }

    /**
     * The ad image uses the same circle crop as the logo.
     */
    override fun showAdImage(adUrl: String) {
        ImageLoaderFactory.with(applicationContext)
            .load(adUrl)
            .circleCrop()
            .into(findViewById<AppCompatImageView>(R.id.adImage))
    }

    override fun hideAdImage() {
        findViewById<AppCompatImageView>(R.id.adImage).hide()
    }

    override fun showCallToAction(ctaText: String) {
        findViewById<TextView>(R.id.callToActionButton).text = ctaText
    }

    override fun hideCallToAction() {
        findViewById<AppCompatTextView>(R.id.callToActionButton).hide()
    }

    /**
     * A deep link is turned into an in-app intent and started, and nothing happens if the delegate
     * returns no intent. Any other URL goes to the browser helper.
     */
    override fun openCtaUrl(ctaUrl: String) {
        if (deepLinkDelegate.isDeepLink(this, ctaUrl)) {
            deepLinkDelegate.getDeepLinkIntent(this, ctaUrl)?.let {
                startActivity(it)
            }
        } else {
            // Links without a scheme are opened as https
            val address = Uri.parse(ctaUrl)
            BrowserUtils.openUrl(
                this,
                (
                    if (address.scheme == null) {
                        Uri.Builder().scheme("https").authority(ctaUrl).build()
                    } else {
                        address
                    }
                    ).toString()
            )
        }
    }

    /**
     * Hands the ad id, the impression URLs and the position to the shared tracker instance, tagged
     * as a banner impression.
     */
    override fun trackImpressions(adId: Int, impressionUrls: ArrayList<String>, adPosition: Int) {
        GbAdTracker.INSTANCE.addAd(
            adId,
            impressionUrls,
            adPosition,
            ImpressionType.BANNER_IMPRESSION
        )
    }
}
