package com.solbetor.mobile.home.ui

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.di.ToastManagerDelegate
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.ErrorReporter
import com.solbetor.mobile.common.utils.ImageUrlBuilder
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.home.ui.model.HomeCardClickHandlerDelegate
import com.solbetor.mobile.home.ui.model.HomeCardModel
import java.util.concurrent.TimeUnit
import unnamed.AnalyticsSource
import unnamed.HtmlUtils
import unnamed.R
import unnamed.SchedulerProvider
import unnamed.ka1
import unnamed.xi0

class GenericHomeScreenCardViewHolder(
    private val view: View,
    private val homeCardClickHandlerDelegate: HomeCardClickHandlerDelegate,
    lifecycleOwner: LifecycleOwner,
    private val displayUtils: DisplayUtils,
    private val toastManagerDelegate: ToastManagerDelegate,
    private val analyticsSource: AnalyticsSource
) : RecyclerView.ViewHolder(view), DefaultLifecycleObserver {

    private val iconView: AppCompatImageView = view.findViewById(R.id.icon)
    private val titleView: AppCompatTextView = view.findViewById(R.id.title)
    private val descriptionView: AppCompatTextView = view.findViewById(R.id.description)
    private val ctaButtonView: AppCompatButton = view.findViewById(R.id.ctaButton)
    private val disposables = ka1()

    init {
        itemView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lifecycleOwner.lifecycle.a(this)
    }

    override fun I(owner: LifecycleOwner) {
        super.I(owner)
        disposables.dispose()
    }

    fun bind(model: HomeCardModel) {
        val data = model.content.card

        // Load the image (if present)
        if (!data.imageUrl.isNullOrEmpty()) {
            // The same pixel width and height build the image URL and are passed to override, so
            // the requested size and the decoded size agree.
            val width = displayUtils.toPixels(data.imageWidth, itemView.context)
            val height = displayUtils.toPixels(data.imageHeight, itemView.context)

            ImageLoaderFactory.get(view.context.applicationContext)
                .asBitmap()
                .load(ImageUrlBuilder.buildUrl(data.imageUrl!!, width, height))
                .override(width, height)
                .placeholder(R.drawable.home_card_image_placeholder)
                .centerCrop()
                .into(iconView)
        } else {
            // Both the pending load and the drawable are cleared, so a recycled holder does not
            // keep showing the previous card's image.
            ImageLoaderFactory.get(view.context.applicationContext).clear(iconView)
            iconView.setImageDrawable(null)
        }

        // Set up all the text
        titleView.text = data.title ?: ""
        try {
            // A null description becomes an empty string. If parsing throws, the error is reported
            // and the view keeps its previous text.
            descriptionView.text = HtmlUtils.fromHtml(data.description ?: "", 0)
        } catch (e: Exception) {
            ErrorReporter.report(Exception("Failed to parse the home screen card body: $e"))
        }
        disposables.e()
        disposables.a(
            RxUtils.clicksOnly(xi0.a(ctaButtonView))
                .B0(300L, TimeUnit.MILLISECONDS)
                .h0(SchedulerProvider.mainThread())
                .s0 {
                    // The lambda captures model from this bind call, so a click reports the card
                    // currently shown.
                    homeCardClickHandlerDelegate.onCtaClicked(model)
                }
        )
        ctaButtonView.text = data.ctaText ?: ""

        // This runs on every bind, including each time a recycled holder is bound again.
        toastManagerDelegate.onCardBound(model.content, analyticsSource)
    }
}
