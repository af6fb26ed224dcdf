/*
 * A vertical layout that shows how-to-find text above a row of image thumbnails. It implements
 * HowToFindContract, so the injected presenter decides whether to hide the section, what text to
 * set and which thumbnail URLs to add. Each thumbnail is an ImageView loaded from its URL, and a
 * tap on it calls presenter.selectThumbnail with that URL. cleanUp clears the click subscriptions
 * gathered in the bag.
 */
package com.solbetor.mobile.parking.components.howtofind

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.utils.bindClick
import com.solbetor.mobile.common.utils.gone
import javax.inject.Inject
import unnamed.DimenIds
import unnamed.DisposableBag
import unnamed.DrawableIds
import unnamed.LayoutIds2
import unnamed.ViewBinder
import unnamed.ViewIds2

class HowToFindView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), HowToFindContract {

    interface HowToFindListener {
        fun showThumbnails(thumbnails: List<String>, selectedIndex: Int)
    }

    /**
     * Read only inside thumbnail click handlers, so it just needs to be set before the first tap.
     */
    @Inject
    internal lateinit var presenter: HowToFindPresenter

    private val disposables = DisposableBag()

    init {
        LayoutInflater.from(context).inflate(LayoutIds2.how_to_find, this, true)
        ViewBinder.bind(this)
        orientation = LinearLayout.VERTICAL
    }

    override fun hide() {
        gone()
    }

    override fun addThumbnail(thumbnailUrl: String) {
        // The width only sizes the decoded bitmap; the view itself uses WRAP_CONTENT width and the
        // fixed height.
        val width = resources.getDimension(DimenIds.thumbnailWidth).toInt()
        val height = resources.getDimension(DimenIds.thumbnailHeight).toInt()
        val params =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
        // A right margin alone spaces adjacent thumbnails.
        params.setMargins(0, 0, resources.getDimension(DimenIds.thumbnailMargin).toInt(), 0)
        val imageView = ImageView(context)
        imageView.layoutParams = params
        // The click captures this URL, so the presenter can find its position among the gallery
        // images.
        imageView.bindClick(disposables) {
            presenter.selectThumbnail(thumbnailUrl)
        }
        // Loading uses the application context; the placeholder shows while loading and on
        // failure, and dontAnimate skips transitions.
        ImageLoaderFactory.with(context.applicationContext).asBitmap()
            .load(thumbnailUrl)
            .override(width, height)
            .placeholder(DrawableIds.placeholder)
            .error(DrawableIds.placeholder)
            .dontAnimate()
            .into(imageView)
        // Appended at the end, so thumbnails appear in the order addThumbnail is called.
        findViewById<LinearLayout>(ViewIds2.thumbnails).addView(imageView)
    }

    override fun cleanUp() {
        disposables.clear()
    }

    override fun setHowToFindText(howToFindText: String) {
        findViewById<TextView>(ViewIds2.howToFindTextView).text = howToFindText
    }
}
