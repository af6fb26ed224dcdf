/*
 * Station list row for one venue, filled in by a QSRListRowPresenter. bindVenue hands the venue
 * and position to the presenter, which calls back through the QSRRowView setters to show the name,
 * address, distance, brand logo and an optional small promotion image. Images load through
 * ImageLoaderFactory on the application context. Each load first clears any earlier Glide request
 * on the same ImageView, so a reused row does not keep a previous venue's image. Attaching to a
 * window notifies the presenter, clicks go to the presenter, and ad view registration and
 * impression tracking go to AdTrackingHelper.
 */
package com.solbetor.mobile.station.ui.list.rows.station.qsr

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.f
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.entities.BrandLogo
import com.solbetor.mobile.common.entities.Venue
import com.solbetor.mobile.common.entities.responses.v3.WsMoatImpressionTracking
import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo
import com.solbetor.mobile.common.interfaces.StationListListener
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.AdTrackingHelper
import com.solbetor.mobile.common.utils.ImageUrlBuilder
import com.solbetor.mobile.common.utils.StringUtils
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.station.R
import javax.inject.Inject
import unnamed.ImageTarget
import unnamed.ViewInjector

class QSRListRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle), QSRRowView {

    private val addressText: TextView
    private val distanceText: TextView
    private val nameText: TypeFaceTextView
    private val logoImage: ImageView
    private val smallPromotionImage: ImageView
    private val shadowImage: ImageView
    /**
     * Pixel size read from qsr_logo_size; it is used as both width and height for brand logo URLs
     * and logo loads.
     */
    private val logoSize: Int

    @Inject
    lateinit var presenter: QSRListRowPresenter

    init {
        // Inflates into this layout, then injects; the presenter is read only later, in attach,
        // bind and listener calls.
        LayoutInflater.from(context).inflate(R.layout.row_qsr_list, this, true)
        ViewInjector.inject(this)

        addressText = findViewById(R.id.station_list_qsr_row_address)
        distanceText = findViewById(R.id.station_list_qsr_row_distance)
        nameText = findViewById(R.id.station_list_qsr_row_name)
        logoImage = findViewById(R.id.station_list_qsr_row_logo)
        smallPromotionImage = findViewById(R.id.smallPromotionImage)
        shadowImage = findViewById(R.id.list_item_shadow)

        logoSize = resources.getDimensionPixelSize(R.dimen.qsr_logo_size)
        // Each row gets a freshly generated view id.
        setBackgroundResource(R.drawable.background_station_list_row)
        id = View.generateViewId()
    }

    /**
     * Clears any earlier request and the tag on logoImage before choosing what to show. A null or
     * empty url shows the placeholder drawable directly. Any other url is requested as a bitmap at
     * logoSize square, fit centred, with the placeholder shown while loading and on error.
     */
    private fun loadLogo(url: String?) {
        Glide.with(context.applicationContext).clear(logoImage)
        logoImage.tag = null
        if (StringUtils.isEmpty(url)) {
            logoImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.stationlist_placeholder_logo))
        } else {
            val logoSize = resources.getDimensionPixelSize(R.dimen.qsr_logo_size)
            ImageLoaderFactory.with(context.applicationContext)
                    .asBitmap().load(url).override(logoSize, logoSize)
                    .placeholder(R.drawable.stationlist_placeholder_logo).error(ContextCompat.getDrawable(context, R.drawable.stationlist_placeholder_logo))
                    .fitCenter()
                    .into(logoImage)
        }
    }

    private fun loadSmallPromotionImage(url: String?) {
        Glide.with(context.applicationContext).clear(smallPromotionImage)
        smallPromotionImage.tag = null
        // A null, empty or whitespace-only url hides the image. Otherwise the image is shown and
        // loaded, and the override that receives a GlideException hides it again, so a failed load
        // leaves no empty slot. Both overrides return false.
        if (url.isNullOrBlank()) {
            smallPromotionImage.hide()
        } else {
            smallPromotionImage.show()
            ImageLoaderFactory.with(context.applicationContext)
                    .asBitmap().load(url).listener(object : f<Bitmap> {
                        override fun a(exception: GlideException?, model: Any?, target: ImageTarget<Bitmap>?, isFirstResource: Boolean): Boolean {
                            smallPromotionImage.hide()
                            return false
                        }

                        override fun b(bitmap: Bitmap?, model: Any?, target: ImageTarget<Bitmap>?, source: DataSource?, isFirstResource: Boolean): Boolean {
                            return false
                        }
                    }).fitCenter()
                    .into(smallPromotionImage)
        }
    }

    /**
     * Passing null takes the placeholder branch of loadLogo instead of leaving the view blank.
     */
    override fun clearLogo() {
        loadLogo(null)
    }

    /**
     * Sets the builder's width and height to logoSize before building, so the URL asks for a
     * square image that matches the view; for example, 48 px each if the dimension resolves to 48.
     */
    override fun loadBrandLogo(builder: BrandLogo.Builder) {
        val url = ImageUrlBuilder.getUrl(builder.width(logoSize).height(logoSize).build())
        loadLogo(url)
    }

    override fun hideDistance() {
        distanceText.hide()
    }

    /**
     * Only registers this view with AdTrackingHelper under the given id; no navigation happens in
     * this row.
     */
    override fun openStation(id: Int) {
        AdTrackingHelper.registerView(id, this)
    }

    override fun formatAddress(venueInfo: WsVenueInfo): String {
        return venueInfo.getFullAddress(context)
    }

    fun setShadowVisible(enabled: Boolean) {
        // GONE rather than INVISIBLE, so a hidden shadow takes up no layout space.
        if (enabled)
            shadowImage.visibility = View.VISIBLE
        else
            shadowImage.visibility = View.GONE
    }

    override fun onRecycled() {

    }

    override fun loadLogoUrl(url: String?) {
        loadLogo(url)
    }

    override fun hideSmallPromotion() {
        smallPromotionImage.hide()
    }

    override fun onAttachedToWindow() {
        // The presenter is notified after the superclass attach; onRecycled and onDetached are
        // empty in this row.
        super.onAttachedToWindow()
        presenter.onAttached()
    }

    override fun setAddressAndCity(addressAndCity: String) {
        addressText.text = addressAndCity
    }

    override fun setDistance(distanceString: String) {
        distanceText.text = distanceString
        // Showing the text undoes an earlier hideDistance, so a reused row that hid the distance
        // shows it again once a distance is set.
        distanceText.show()
    }

    fun setStationListListener(listener: StationListListener) {
        presenter.setStationListListener(listener)
    }

    override fun setVenueName(name: String) {
        nameText.text = name
    }

    fun bindVenue(venue: Venue, position: Int) {
        // Binds the presenter first, then sets the row click listener, which replaces any listener
        // set by an earlier bind.
        presenter.bind(venue, position)
        setOnClickListener { presenter.onRowClicked() }
    }

    override fun showSmallPromotion(smallPromotionImageUrl: String) {
        loadSmallPromotionImage(smallPromotionImageUrl)
    }

    override fun trackMoatImpression(moatImpressionTracking: WsMoatImpressionTracking, campaignId: Int, campaignName: String, name: String, stationId: Int) {
        // Passes every argument through unchanged, with this row as the tracked view.
        AdTrackingHelper.trackImpression(this.context, this, moatImpressionTracking, campaignId, campaignName, name, stationId)
    }

    override fun onDetached() {

    }

}
