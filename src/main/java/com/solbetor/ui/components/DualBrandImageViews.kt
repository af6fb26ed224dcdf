package com.solbetor.ui.components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.solbetor.mobile.common.utils.StringUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.ui.R
import com.solbetor.ui.StationUiUtils

import javax.inject.Inject

import unnamed.ViewBinder

/**
 * Holds the primaryLogo and secondaryLogo children from a merge layout. The secondary is aligned
 * to the primary's top, and the spacing between them comes from the three margin fields.
 */
class DualBrandImageViews : RelativeLayout {
    /**
     * loadLogoImage reads this on both the url and empty-url paths, so it must be set before
     * setPrimaryLogoUrl or setSecondaryLogoUrl is called.
     */
    @Inject
    lateinit var stationUIUtils: StationUiUtils

    /**
     * User configurable spacing between the primary and secondary brand logo views.
     */
    private var primaryLogoBottomMargin = resources.getDimensionPixelSize(R.dimen.primary_logo_bottom_margin)
    /**
     * The primary and secondary defaults come from dimens. The left offset starts at 0 until
     * updateLogoMargins is called.
     */
    private var secondaryLogoTopMargin = resources.getDimensionPixelSize(R.dimen.secondary_logo_top_margin)
    private var secondaryLogoLeftMargin = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Every constructor ends here, so the children exist before any public method looks them up by
     * id.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout(context)
    }

    /**
     * Used when no secondary logo applies. Assigning layoutParams back makes the zeroed margins
     * take effect.
     */
    private fun resetPrimaryLogoMargins() {
        (findViewById<View>(R.id.primaryLogo) as ImageView).let { primaryImageRef ->
            (primaryImageRef.layoutParams as LayoutParams).let {
                it.setMargins(0, 0, 0, 0)
                primaryImageRef.layoutParams = it
            }
        }
    }

    private fun inflateLayout(context: Context) {
        // A merge layout needs attachToRoot true. Its children become direct children of this
        // RelativeLayout, which RelativeLayout rules depend on.
        LayoutInflater.from(context).inflate(R.layout.layout_dual_brand_image_merge, this, true)
        // Runs after inflation so the inflated children exist when bound.
        ViewBinder.bind(this)
    }

    /**
     * Apply the margins generated from the variables passed from the caller. This is done after a
     * primary or secondary logo is set/loaded.
     */
    private fun applyLogoMargins() = updateLogoMargins(primaryLogoBottomMargin,
            secondaryLogoTopMargin,
            secondaryLogoLeftMargin)

    /**
     * An empty url shows the default station logo without a request. Otherwise the bitmap is
     * decoded at logoSize by logoSize, for example 48 gives 48x48 whatever the view's size.
     */
    private fun loadLogoImage(url: String, imageView: ImageView, logoSize: Int) {
        // Cancels any earlier request on this view, so a slow earlier load cannot overwrite the
        // new logo.
        with(Glide.with(imageView.context.applicationContext)) {
            clear(imageView)
        }

        imageView.tag = null
        if (!StringUtils.isEmpty(url)) {
            val requestBuilder = Glide.with(context.applicationContext).asBitmap().load(url)
            val loadRequestWithSizes = requestBuilder.override(logoSize, logoSize)
            val loadRequestWithError = loadRequestWithSizes.error(R.drawable.np_gas_buddy_station_placeholder)
            loadRequestWithError.placeholder(stationUIUtils.getDefaultStationLogo()).dontAnimate().into(imageView)
        } else {
            with(Glide.with(imageView.context.applicationContext)) {
                clear(imageView)
            }

            // ImageView ignores setImageDrawable with the drawable it already holds. Clearing
            // first forces the default logo to be applied again.
            imageView.setImageDrawable(null)
            imageView.setImageDrawable(stationUIUtils.getDefaultStationLogo())
        }
    }

    fun hideSecondaryLogo() {
        findViewById<View>(R.id.secondaryLogo).also { secondaryImageView ->
            ViewUtils.hide(secondaryImageView)
        }.also {
            // Zeroes the primary margins once the secondary is hidden. The secondary's drawable is
            // kept.
            resetPrimaryLogoMargins()
        }
    }

    /**
     * Perform update to layout params that set spacing for primary and secondary image views. This
     * is invoked when primary or secondary images have been set.
     *
     * @param primaryLogoBottomMargin   primary logo offset from secondary logo vertically
     * @param secondaryLogoTopMargin    secondary logo margin offset from the top of the primary logo
     * @param secondaryLogoLeftMargin   left of primary logo margin offset
     */
    fun updateLogoMargins(primaryLogoBottomMargin: Int, secondaryLogoTopMargin: Int, secondaryLogoLeftMargin: Int) {
        // Stored so that applyLogoMargins can reapply the same values after each later logo load.
        this.primaryLogoBottomMargin = primaryLogoBottomMargin
        this.secondaryLogoLeftMargin = secondaryLogoLeftMargin
        this.secondaryLogoTopMargin = secondaryLogoTopMargin

        (findViewById<View>(R.id.primaryLogo) as ImageView).run {
            (layoutParams as LayoutParams).let {
                it.setMargins(0, 0, 0, primaryLogoBottomMargin)
                layoutParams = it
            }
        }

        findViewById<View>(R.id.secondaryLogo).also { image ->
            (image.layoutParams as LayoutParams).let { layoutParams ->
                layoutParams.setMargins(secondaryLogoLeftMargin,
                        secondaryLogoTopMargin,
                        0,
                        0)
                // The secondary's top margin is measured from the primary's top, not the parent's.
                // Example: (8, 4, 12) places it 4px below and 12px right of the primary's
                // top-left. The rule is re-added on every call because the size setters replace
                // the params and drop earlier rules.
                layoutParams.addRule(ALIGN_TOP, R.id.primaryLogo)
                image.layoutParams = layoutParams
            }
        }
    }

    /**
     * Loads the primary logo image from the given url into an ImageView.
     *
     * @param url          Primary logo url
     * @param logoSize     The size of the logo
     */
    fun setPrimaryLogoUrl(url: String, logoSize: Int) {
        (findViewById<View>(R.id.primaryLogo) as ImageView).also { primaryImageView ->
            ViewUtils.show(primaryImageView)
            loadLogoImage(url, primaryImageView, logoSize)
        }.also {
            // Spacing is kept only while the secondary is shown and holds a drawable.
            if ((findViewById<View>(R.id.secondaryLogo) as ImageView).let { it.drawable != null && it.visibility == VISIBLE }) {
                applyLogoMargins()
            } else {
                resetPrimaryLogoMargins()
            }
        }
    }

    /**
     * Loads the secondary logo, if available, from the given url into an ImageView.
     *
     * @param url          Secondary logo url
     * @param logoSize     The size of the logo
     */
    fun setSecondaryLogoUrl(url: String, logoSize: Int) {
        findViewById<View>(R.id.secondaryLogo).also { secondaryImageView ->
            ViewUtils.show(secondaryImageView)
        }.also { secondaryImageView ->
            loadLogoImage(url, secondaryImageView as ImageView, logoSize)
        }.also {
            // Margins are applied even when an empty url leaves the default logo showing.
            applyLogoMargins()
        }
    }

    /**
     * Sets the specified Drawable as the content of the primary ImageView
     *
     * @param logo the Drawable to set as content
     */
    fun setPrimaryLogo(logo: Drawable) {
        (findViewById<View>(R.id.primaryLogo) as ImageView).also { primaryImageView ->
            ViewUtils.show(primaryImageView)
            primaryImageView.setImageDrawable(logo)
        }.also {
            // Same decision as setPrimaryLogoUrl. Spacing is only kept while the secondary is shown
            // and holds a drawable.
            if ((findViewById<View>(R.id.secondaryLogo) as ImageView).let { it.drawable != null && it.visibility == VISIBLE }) {
                applyLogoMargins()
            } else {
                resetPrimaryLogoMargins()
            }
        }
    }

    /**
     * Sets the size of the primary logo image
     *
     * @param primaryLogoImageSize the size to compute for primary image
     */
    fun setPrimaryLogoSize(primaryLogoImageSize: Int) {
        (findViewById<View>(R.id.primaryLogo) as ImageView).also { primaryImageView ->
            RelativeLayout.LayoutParams(primaryLogoImageSize, primaryLogoImageSize).also { layoutParams ->
                primaryImageView.layoutParams = layoutParams
            }
        }
    }

    /**
     * Sets the specified Drawable as the content of the secondary ImageView
     *
     * @param logo the Drawable to set as content
     */
    fun setSecondaryLogo(logo: Drawable) {
        (findViewById<View>(R.id.secondaryLogo) as ImageView).also { secondaryImageView ->
            ViewUtils.show(secondaryImageView)
            secondaryImageView.setImageDrawable(logo)
        }.also {
            applyLogoMargins()
        }
    }

    /**
     * Sets the size of the secondary logo image
     *
     * @param secondaryLogoImageSize the size to compute for secondary image
     */
    fun setSecondaryLogoSize(secondaryLogoImageSize: Int) {
        (findViewById<View>(R.id.secondaryLogo) as ImageView).also { secondaryImageView ->
            secondaryImageView.layoutParams = RelativeLayout.LayoutParams(secondaryLogoImageSize, secondaryLogoImageSize)
        }
    }
}
