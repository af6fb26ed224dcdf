/*
 * Shows one or two logos side by side in a horizontal row, with a divider drawn between visible
 * children. The layout, injection and divider setup happen once in the constructor, and the public
 * setters then show a logo, load it from a URL or take a ready drawable, and re-apply spacing.
 * Spacing depends on both logos: the primary only gets a right margin while the secondary is
 * visible and has a drawable, so the setters read the other logo's state each time they run.
 */
package com.solbetor.mobile.station.ui.ratings.prompted

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.solbetor.mobile.common.di.GlideApp
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.utils.StringUtils
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.station.R
import com.solbetor.ui.StationUiUtils
import javax.inject.Inject
import unnamed.ViewInjector

/**
 * Shows a station's primary logo and, for stations with two brands, a secondary logo
 *   next to it, separated by a divider.
 */

class PromptedRatingDualBrandImageViews
/**
 * JvmOverloads emits the one-, two- and three-argument constructors, so the view can be built from
 * code or inflated from XML with or without a style attribute.
 */
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // The init block runs inside construction, so the child views and stationUIUtils are ready
    // before any public setter can be called.
    init {
        initView(context)
    }

    @Inject
    lateinit var stationUIUtils: StationUiUtils

    // Only the primary logo's margins are reset, because the secondary is either hidden or about
    // to get its own margins from applyLogoMargins.
    private fun clearLogoMargins() {
        val paddingParams = this.findViewById<ImageView>(R.id.primaryLogo)
            .layoutParams as LinearLayout.LayoutParams
        paddingParams.setMargins(0, 0, 0, 0)
        this.findViewById<ImageView>(R.id.primaryLogo).layoutParams = paddingParams
    }
    private fun initView(context: Context) {
        val inflater = LayoutInflater.from(context)

        // Attaching to this makes the inflated children direct children of the LinearLayout, so
        // the middle divider falls between the two logos.
        inflater.inflate(R.layout.item_dual_brand_image_view, this, true)

        ViewInjector.inject(this)
        val res = resources
        // Converts 8dp to pixels, for example 16px on a density-2.0 screen, then truncated to an
        // Int for dividerPadding.
        val dividerPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, res.displayMetrics)
        orientation = HORIZONTAL

        showDividers = SHOW_DIVIDER_MIDDLE
        this.dividerPadding = dividerPadding.toInt()
        dividerDrawable = ContextCompat.getDrawable(context,R.drawable.item_dual_brand_image_view_divider)



    }

    // Pushes the logos apart by logo_width on each side of the divider, so the gap between them is
    // twice logo_width.
    private fun applyLogoMargins(){

        val logoWidth = resources.getDimensionPixelSize(R.dimen.logo_width)

        // Set up margins for the primary logo
        val paddingParams = this.findViewById<ImageView>(R.id.primaryLogo)
            .layoutParams as LinearLayout.LayoutParams
        paddingParams.setMargins(0,0, logoWidth,0)
        this.findViewById<ImageView>(R.id.primaryLogo).layoutParams = paddingParams

        // Set up margins for the secondary logo
        val secondaryLogoPadding = this.findViewById<ImageView>(R.id.secondaryLogo)
            .layoutParams as LinearLayout.LayoutParams
        secondaryLogoPadding.setMargins(logoWidth, 0, 0,0)
        this.findViewById<ImageView>(R.id.secondaryLogo).layoutParams = secondaryLogoPadding
    }

    // Clearing the view's pending Glide request first stops an older, slower load from overwriting
    // the logo that is set now.
    private fun loadLogo(url: String, imageView: ImageView, logoSize: Int) {
        Glide.with(imageView).clear(imageView)
        imageView.tag = null
        // An empty URL skips the network entirely and shows the default logo at once.
        if (StringUtils.isEmpty(url)) {
            Glide.with(imageView).clear(imageView)
            imageView.setImageDrawable(null)
            imageView.setImageDrawable(stationUIUtils.getDefaultLogo())
        } else {
            // The request is built on the context from ServiceLocator rather than the view,
            // decoded as a bitmap, resized to logoSize by logoSize, shows the default logo while
            // loading and R.drawable.logo if loading fails.
            GlideApp.with(ServiceLocator.component().context)
                .asBitmap()
                .load(url)
                .override(logoSize, logoSize)
                .error(R.drawable.logo)
                .placeholder(stationUIUtils.getDefaultLogo())
                .dontAnimate()
                .into(imageView)
        }
    }

    // Hides the secondary logo and drops the primary's right margin so the primary no longer sits
    // offset from a missing neighbour.
    fun hideSecondaryLogo() {
        (this.findViewById(R.id.secondaryLogo) as ImageView).hide()
        clearLogoMargins()
    }

    fun setPrimaryLogoUrl(url: String, logoSize: Int) {
        (this.findViewById<ImageView>(R.id.primaryLogo) as ImageView).show()
        loadLogo(url, this.findViewById(R.id.primaryLogo) as ImageView, logoSize)
        // If there's no secondary logo..
        if ( findViewById<ImageView>(R.id.secondaryLogo).drawable == null || findViewById<ImageView>(R.id.secondaryLogo).visibility != VISIBLE){
            clearLogoMargins()
        } else{
            applyLogoMargins()
        }
    }

    fun setSecondaryLogoUrl(url: String, logoSize: Int) {
        (this.findViewById<ImageView>(R.id.secondaryLogo) as ImageView).show()
        loadLogo(url, this.findViewById(R.id.secondaryLogo) as ImageView, logoSize)
        // Margins are applied here no matter the primary's state, so calling the two URL setters
        // in either order ends with both logos spaced.
        applyLogoMargins()
    }

    fun setPrimaryLogo(logo: Drawable){
        (this.findViewById<ImageView>(R.id.primaryLogo) as ImageView).show()

        this.findViewById<ImageView>(R.id.primaryLogo)
            .setImageDrawable(logo)
        // Same spacing rule as setPrimaryLogoUrl, for a drawable that is already loaded.
        if (this.findViewById<ImageView>(R.id.secondaryLogo).drawable == null || this.findViewById<ImageView>(R.id.secondaryLogo).visibility != VISIBLE){
            clearLogoMargins()
        } else{
            applyLogoMargins()
        }

    }

    fun setSecondaryLogo(logo: Drawable){
        (this.findViewById<ImageView>(R.id.secondaryLogo) as ImageView).show()

        this.findViewById<ImageView>(R.id.secondaryLogo)
            .setImageDrawable(logo)
        applyLogoMargins()
    }




}
