/*
 * Loads a feature's image into an image view through the image loader and a custom target.
 * loadFeature builds the image URL from the feature, this view's layout params and the country,
 * then requests a circle-cropped bitmap. The target shows a default drawable when loading starts,
 * the error drawable on failure and the decoded bitmap when ready. A null feature hides the view
 * and is reported instead of loaded.
 */
package com.solbetor.mobile.station.ui.details.station.amenities

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.responses.v2.WsFeature
import com.solbetor.mobile.common.utils.ErrorReporter
import com.solbetor.mobile.common.utils.ImageUrlBuilder
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.DrawableRes
import com.solbetor.mobile.station.StationDimens
import unnamed.ImageTarget
import unnamed.ImageTransition

class FeatureIcon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    /**
     * Holds the last non-null feature passed to loadFeature, and a null call leaves it unchanged.
     */
    var feature: WsFeature? = null

    private val imageTarget = object : ImageTarget<Bitmap>() {
        override fun onLoadStarted(placeholder: Drawable?) {
            super.onLoadStarted(placeholder)
            // Shows the default feature icon while loading, not the placeholder drawable passed
            // in.
            setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    DrawableRes.featureIconDefault
                )
            )
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            setImageDrawable(errorDrawable)
        }

        override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap>?) {
            // Wrapping the bitmap with resources scales it for the screen density.
            val drawable = BitmapDrawable(resources, resource)
            setImageDrawable(drawable)
        }
    }

    fun loadFeature(wsFeature: WsFeature?, country: String) {
        if (wsFeature == null) {
            ViewUtils.hide(this)
            // Returns right after reporting, so no request is made and the view stays hidden.
            ErrorReporter.report(NullPointerException("WsFeature is null"))
            return
        }

        feature = wsFeature

        val cornerRadius =
            resources.getDimension(StationDimens.featureIconCornerRadius).toInt()
        // layoutParams must be non-null here, which holds for views inflated from XML inside a
        // parent.
        val url = ImageUrlBuilder.getFeatureImageUrl(
            wsFeature,
            layoutParams.height,
            layoutParams.width,
            country
        )

        // Loads with the context from ServiceLocator, not this view's own context.
        ImageLoaderFactory.with(ServiceLocator.getInstance().getContext())
            .asBitmap()
            .load(url)
            .placeholder(
                DrawableRes.featureIconPlaceholder
            )
            .circleCrop()
            .override(cornerRadius, cornerRadius)
            .into(imageTarget)
    }
}
