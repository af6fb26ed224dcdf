/*
 * Reuses the review row view to show a reply. It hides the user photo, divider, faces row and
 * thumbs-up count, and shows a brand or app logo in their place. The init block injects the
 * station delegates, and bindBrandImage depends on them, so bindReply only works after
 * construction. bindReply fills in the text fields first and loads the image last.
 */
package com.solbetor.mobile.station.ui.reviews

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.entities.Brand
import com.solbetor.mobile.common.entities.BrandLogo
import com.solbetor.mobile.common.ui.CircularImageView
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.DateParser
import com.solbetor.mobile.common.utils.ImageUrlBuilder
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.R
import javax.inject.Inject
import unnamed.ReviewReply
import unnamed.ViewBinder

class ReplyItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ReviewItem(context, attrs, defStyleAttr) {

    @Inject
    lateinit var stationUtilsDelegate: StationUtilsDelegate

    @Inject
    lateinit var stationListQueryServiceDelegate: StationListQueryServiceDelegate

    /**
     * Relies on ReviewItem having already set up the views that findViewById reads here.
     */
    init {
        val itemFacesContainer = findViewById<LinearLayout>(R.id.itemFacesContainer)
        // Replies have no faces row, so it is hidden for the life of the view.
        itemFacesContainer.visibility = GONE
        // Fills the injected delegates
        ViewBinder.inject(this)
    }

    /**
     * Loads the logo of the station-collection brand whose gasBrandId equals reply.brandId as a
     * circular bitmap of logoSize by logoSize. A brandId of zero or below skips the search:
     * brandId 0 goes straight to the app logo.
     */
    private fun bindBrandImage(reply: ReviewReply) {
        val logoSize = context.resources.getDimensionPixelSize(R.dimen.station_list_item_icon_size)
        if (reply.brandId > 0) {
            // A linear scan where the first matching brand loads and returns, so any later brand
            // with the same id is ignored.
            for (brand: Brand in stationUtilsDelegate.getBrandsForStations(stationListQueryServiceDelegate.stationCollection)) {
                if (brand.gasBrandId == reply.brandId) {
                    ImageLoaderFactory.get(context.applicationContext)
                        .asBitmap()
                        .load(ImageUrlBuilder.buildUrl(BrandLogo.Builder().id(brand.gasBrandId).version(brand.gasBrandVersion).width(logoSize).height(logoSize).build()))
                        .override(logoSize, logoSize)
                        .placeholder(R.drawable.ic_default_gas_brand)
                        .error(R.drawable.ic_default_gas_brand)
                        .circleCrop()
                        .into(findViewById<ImageView>(R.id.review_item_user_icon))
                    return
                }
            }
            // Reached only when no brand in the collection matched.
            bindDefaultImage()
        } else {
            bindDefaultImage()
        }
    }

    /**
     * Loads the bundled app logo with the same size and circular crop as the brand path, into the
     * same icon view.
     */
    private fun bindDefaultImage() {
        val logoSize = context.resources.getDimensionPixelSize(R.dimen.station_list_item_icon_size)
        ImageLoaderFactory.get(context.applicationContext)
            .asBitmap()
            .load(R.drawable.ic_solbetor_logo)
            .override(logoSize, logoSize)
            .error(R.drawable.ic_solbetor_logo)
            .circleCrop()
            .into(findViewById<ImageView>(R.id.review_item_user_icon))
    }

    fun bindReply(reply: ReviewReply) {
        ViewUtils.hide(findViewById<CircularImageView>(R.id.review_item_user_photo))
        ViewUtils.show(findViewById<ImageView>(R.id.review_item_user_icon))

        val divider = findViewById<ImageView>(R.id.reviews_dotted_divider)
        divider.visibility = GONE

        val userNameTextView = findViewById<TypeFaceTextView>(R.id.review_item_user_name)
        // The name goes through review_detail_reply_user_name_format instead of being shown raw.
        userNameTextView.text = resources.getString(
            R.string.review_detail_reply_user_name_format,
            reply.userName
        )

        val dateTextView = findViewById<TextView>(R.id.review_item_date)
        dateTextView.text = (DateParser.formatDate(reply.date))

        val thumbsUp = findViewById<TextView>(R.id.review_thumbs_up_count)
        thumbsUp.visibility = GONE

        val replyTextView = findViewById<TextView>(R.id.review_item_text)
        replyTextView.text = reply.text

        // Shown for every reply, whatever its content.
        ViewUtils.makeVisible(findViewById<LinearLayout>(R.id.review_more_container))

        // Called last, after the icon view has been made visible, so the image loads into a shown
        // view.
        bindBrandImage(reply)
    }
}
