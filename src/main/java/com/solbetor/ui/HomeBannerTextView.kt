/*
 * A bold, padded banner label with an end icon that styles itself when constructed, then takes its
 * text, click target and optional tint from setBanner. setBanner routes a tap to the caller's
 * listener with the banner's url. It applies a parsed colour string as the background tint, and
 * otherwise falls back to the default tint resource. The click binding is registered with
 * viewUnBinder, which onDetachedFromWindow unbinds.
 */
package com.solbetor.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.ViewUtils
import unnamed.DisposableBag

class HomeBannerTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Created on first use; setBanner hands it to ViewUtils.setClickListener and
     * onDetachedFromWindow calls unbind on it.
     */
    private val viewUnBinder by lazy { DisposableBag() }

    init {
        // Full parent width, height wrapped to the text and padding.
        val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        ViewUtils.setHorizontalPadding(this, DisplayUtils.dpToPx(16))
        ViewUtils.setVerticalPadding(this, DisplayUtils.dpToPx(12))
        layoutParams = params
        textSize = 15.0f
        typeface = Typeface.DEFAULT_BOLD
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_home_banner_end), null)

        ViewUtils.setTextColorRes(this, context, R.color.home_banner_text)
        ViewUtils.setBackgroundRes(this, context, R.drawable.bg_home_banner)
        // The default tint is applied here so a banner that never receives setBanner still has
        // one; setBanner reapplies the same resource when it falls back.
        ViewUtils.setBackgroundTintRes(this, context, R.color.home_banner_background)
    }

    fun setBanner(copy: String, url: String, clickListener: (String) -> Unit, backgroundColor: String?) {
        text = copy
        // The url is captured per call, so calling setBanner again binds a new click with the
        // newer url.
        ViewUtils.setClickListener(this, viewUnBinder) {
            clickListener(url)
        }
        // Null, empty and unparseable strings all reset to the default tint, so a reused view does
        // not keep an earlier banner's colour. For example, "#FF0000" parses and is used, while
        // "reddish" makes Color.parseColor throw IllegalArgumentException, which is caught below.
        if (backgroundColor.isNullOrEmpty()) {
            ViewUtils.setBackgroundTintRes(this, context, R.color.home_banner_background)
        } else {
            try {
                backgroundTintList = ColorStateList.valueOf(Color.parseColor(backgroundColor))
            } catch (ex: Exception) {
                ViewUtils.setBackgroundTintRes(this, context, R.color.home_banner_background)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewUnBinder.unbind()
    }
}
