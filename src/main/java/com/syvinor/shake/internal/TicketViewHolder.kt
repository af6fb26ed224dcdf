/*
 * Shows one ticket row from a TitledListItem: title, a fixed pending-upload subtitle, time and a
 * screenshot thumbnail. The labels, the placeholder drawable and the rounded background are
 * prepared once per holder, in declaration order, so init can use them. bind then fills the texts
 * and loads the screenshot with Coil. The component must be assigned before bind, because reading
 * an unset lateinit property throws.
 */
package com.syvinor.shake.internal

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.ColorUtils
import com.syvinor.shake.internal.utils.FileUtils

internal class TicketViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    private val titleView: TextView = itemView.findViewById(R.id.shake_sdk_ticket_title)
    private val subtitleView: TextView = itemView.findViewById(R.id.shake_sdk_ticket_subtitle)
    private val timeView: TextView = itemView.findViewById(R.id.shake_sdk_ticket_time)
    private val screenshotView: ImageView =
        itemView.findViewById(R.id.shake_sdk_ticket_screenshot)

    private val nowLabel = itemView.context.getString(R.string.shake_sdk_interval_now)
    private val pendingUploadLabel =
        itemView.context.getString(R.string.shake_sdk_home_pending_upload)
    private val noDescriptionLabel =
        itemView.context.getString(R.string.shake_sdk_home_no_description)

    private val placeholderDrawable: Drawable? =
        ContextCompat.getDrawable(
            itemView.context,
            R.drawable.shake_sdk_ic_placeholder_empty_screenshot
        )

    /**
     * The corner radius comes from the theme and is 0 when there is no theme. Paired with
     * clipToOutline, this background's outline clips the image to the same rounded shape.
     */
    private fun createScreenshotBackground(): Drawable {
        val drawable = GradientDrawable()
        drawable.cornerRadius = theme?.borderRadius ?: 0f
        return drawable
    }

    lateinit var component: TitledListItem

    init {
        // Screenshot background
        screenshotView.background = createScreenshotBackground()
        screenshotView.clipToOutline = true

        // Empty screenshot placeholder
        val placeholderColor =
            ColorUtils.resolveColor(theme?.secondaryTextColor ?: 0)
        placeholderDrawable?.setTint(placeholderColor)
    }

    override fun bind() {
        // An empty title, such as a null ticket title mapped to an empty string, shows the
        // no-description label instead.
        titleView.text = if (component.title.isEmpty()) {
            noDescriptionLabel
        } else {
            component.title
        }
        subtitleView.text = pendingUploadLabel

        // Only the exact string "Now" is swapped for the localized label; every other time text is
        // shown unchanged.
        timeView.text = if (component.time == "Now") {
            nowLabel
        } else {
            component.time
        }

        // The subtitle holds the screenshot value, so it is turned into a bitmap and given to Coil
        // as the data.
        val fileScreenshot = FileUtils.loadBitmap(component.subtitle)
        val imageLoader = coil.Coil.imageLoader(screenshotView.context)
        val request = coil.request.ImageRequest
            .Builder(screenshotView.context)
            .data(fileScreenshot)
            .target(screenshotView)
            .apply {
                // The same tinted placeholder is shown while loading, when loading fails and when
                // the data is null.
                placeholder(placeholderDrawable)
                error(placeholderDrawable)
                fallback(placeholderDrawable)
                listener(object : coil.request.ImageRequest.Listener {
                    override fun onCancel(request: coil.request.ImageRequest) {}

                    override fun onError(request: coil.request.ImageRequest, result: coil.request.ErrorResult) {
                        // On error and at the start of a load, CENTER shows the placeholder icon
                        // at its own size. On success, CENTER_CROP makes the screenshot fill the
                        // rounded frame.
                        screenshotView.scaleType = ImageView.ScaleType.CENTER
                    }

                    override fun onStart(request: coil.request.ImageRequest) {
                        screenshotView.scaleType = ImageView.ScaleType.CENTER
                    }

                    override fun onSuccess(request: coil.request.ImageRequest, result: coil.request.SuccessResult) {
                        screenshotView.scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                })
            }
            .build()

        // The request loads asynchronously, and its result is written into screenshotView when it
        // completes.
        imageLoader.enqueue(request)
    }
}
