/*
 * Renders one ticket row: title, capitalized subtitle, time, an unread marker and a screenshot
 * loaded with Coil. The theme sets corner radius and placeholder tint once, at construction. bind
 * reads everything else from component, which must be assigned before bind runs. A click passes
 * the ticket id to the component's callback.
 */
package com.syvinor.shake.internal

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import coil.load
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.capitalize
import com.syvinor.shake.internal.utils.setOnSafeClickListener
import com.syvinor.shake.internal.utils.ColorUtils

internal class TicketViewHolder2(itemView: View) : ThemedViewHolder(itemView) {

    private val titleView = itemView.findViewById<TextView>(R.id.shake_sdk_ticket_title)
    private val subtitleView =
        itemView.findViewById<TextView>(R.id.shake_sdk_ticket_subtitle)
    private val timeView = itemView.findViewById<TextView>(R.id.shake_sdk_ticket_time)
    private val screenshotView =
        itemView.findViewById<ImageView>(R.id.shake_sdk_ticket_screenshot)
    private val unreadIndicator =
        itemView.findViewById<ImageView>(R.id.shake_sdk_unread_message_indicator)

    private val nowLabel: String = itemView.context.getString(R.string.shake_sdk_interval_now)
    private val noDescriptionLabel: String =
        itemView.context.getString(R.string.shake_sdk_home_no_description)
    private val placeholderDrawable = ContextCompat.getDrawable(
        itemView.context,
        R.drawable.shake_sdk_ic_placeholder_empty_screenshot
    )

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so bind
     * depends on it being set.
     */
    lateinit var component: PickerItem2

    init {
        screenshotView.background = createBackground()
        // Clipping to the outline makes the rounded background corners also cut the loaded image.
        screenshotView.clipToOutline = true

        // Without a theme, the tint starts from 0 before ColorUtils adjusts its alpha.
        placeholderDrawable?.setTint(ColorUtils.withAlpha(theme?.secondaryTextColor ?: 0))
    }

    override fun bind() {
        itemView.setOnClickListener(::onClick)

        val titleText = if (component.title.isEmpty()) noDescriptionLabel else component.title
        titleView.text = titleText

        val subtitleText = component.subtitle.capitalize()
        subtitleView.text = subtitleText

        // Only the exact text "Now" is swapped for the localized label; any other time is shown as
        // given.
        val timeText = if (component.time == "Now") nowLabel else component.time
        timeView.text = timeText

        // Inverted: the marker shows only when enabled is false.
        unreadIndicator.visibility = if (component.enabled) View.INVISIBLE else View.VISIBLE

        // One placeholder covers loading, failure and a null hint and is shown centered; only a
        // successful image is center-cropped to fill the view.
        screenshotView.load(component.hint) {
            placeholder(placeholderDrawable)
            error(placeholderDrawable)
            fallback(placeholderDrawable)
            listener(object : ImageRequest.Listener {
                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                    screenshotView.scaleType = ImageView.ScaleType.CENTER_CROP
                }

                override fun onError(request: ImageRequest, result: ErrorResult) {
                    screenshotView.scaleType = ImageView.ScaleType.CENTER
                }

                override fun onStart(request: ImageRequest) {
                    screenshotView.scaleType = ImageView.ScaleType.CENTER
                }
            })
        }
    }

    private fun onClick(view: View) {
        component.onPressed.invoke(component.ticketId)
    }

    private fun createBackground(): Drawable {

        return GradientDrawable().apply {
            cornerRadius = theme?.borderRadius ?: 0f
        }
    }
}
