/*
 * Renders an ad badge from the ad's image. renderContent requests the image as a bitmap at the
 * height from the dimension resources, fit-centred within the fixed width and height. The target
 * copies it to a mutable ARGB_8888 bitmap when needed, passes it through BitmapUtils.transform and
 * shows the result. setImageResource runs the same copy-and-transform step on resource images that
 * are bitmap drawables, so both paths display transformed bitmaps.
 */
package com.solbetor.mobile.station.ui.list.rows.station.station

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.utils.BitmapUtils
import com.solbetor.mobile.common.utils.ImageUrlBuilder2
import com.solbetor.mobile.station.StationDimens
import unnamed.BitmapTarget
import unnamed.Transition

class StationListThirdRowAdBadge @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0) : StationListAdRow(context, attrs, defStyle) {

    private var width: Int = 0
    private var height: Int = 0

    private val bitmapTarget = object : BitmapTarget<Bitmap>() {
        override fun onResourceReady(bitmap: Bitmap, glideAnimation: Transition<in Bitmap>?) {
            // the bitmap is modified in place, so it has to be mutable
            val mutableBitmap = if (!bitmap.isMutable) {
                bitmap.copy(Bitmap.Config.ARGB_8888, true)
            } else {
                bitmap
            }

            setImageBitmap(BitmapUtils.transform(mutableBitmap))
        }
    }

    init {
        // The badge starts with no background drawable behind its image.
        setBadgeBackgroundDrawable(null)
        // The size is read from dimension resources once, not from the measured view, so it stays
        // fixed across layouts.
        width = resources.getDimensionPixelSize(StationDimens.thirdRowAdBadgeWidth)
        height = resources.getDimensionPixelSize(StationDimens.thirdRowAdBadgeHeight)
    }

    public override fun renderContent() {
        // With no ad set, nothing is requested and the current image stays.
        val currentAd = ad ?: return
        val resizedUrl = ImageUrlBuilder2.withHeight(currentAd.imageUrl, height)
        val loader = ImageLoaderFactory.with(context.applicationContext)
        loader.asBitmap()
            .load(resizedUrl)
            .fitCenter()
            .override(width, height)
            .into(bitmapTarget)
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        if (drawable is BitmapDrawable) {
            val bitmap = (drawable as BitmapDrawable).bitmap
            val mutableBitmap = if (!bitmap.isMutable) {
                bitmap.copy(Bitmap.Config.ARGB_8888, true)
            } else {
                bitmap
            }
            setImageBitmap(BitmapUtils.transform(mutableBitmap))
        }
    }
}
