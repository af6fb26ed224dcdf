/*
 * Shows an error panel with an image, a title, a description and an action button, inflated from a
 * merge layout into this LinearLayout. Each setter takes an Android resource id, finds its child
 * view by id on every call and applies the resolved color, string, drawable or dimension. The two
 * text-size setters turn a dimension resource into pixels and then into sp through DisplayUtils.
 * The title setter uses the injected field, so it needs injection to have run first; the
 * description setter gets DisplayUtils from ServiceLocator instead.
 */
package com.solbetor.ui.errorcontainer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.bindClickActionWithOptionalUnbinder
import com.solbetor.ui.R
import unnamed.DisposableBag
import unnamed.ViewBinder
import javax.inject.Inject

class ErrorContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Only setTitleTextSize reads this; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var displayUtils: DisplayUtils

    init {
        // With attachToRoot true, the merge layout's children become direct children of this view,
        // so every findViewById in the setters depends on this running first.
        LayoutInflater.from(context).inflate(R.layout.merge_error_container, this, true)
        ViewBinder.bind(this)
    }

    /**
     * All int parameters in these setters are resource ids, never raw colors or sizes.
     */
    fun setButtonBackgroundColor(color: Int) {
        findViewById<StyledAppCompatButton>(R.id.errorButton).setBackgroundColor(
            ContextCompat.getColor(context, color)
        )
    }

    fun setButtonText(buttonText: Int) {
        findViewById<StyledAppCompatButton>(R.id.errorButton).setText(buttonText)
    }

    fun setButtonTextColor(color: Int) {
        findViewById<StyledAppCompatButton>(R.id.errorButton).setTextColor(
            ContextCompat.getColor(context, color)
        )
    }

    fun setDescription(description: Int) {
        findViewById<TextView>(R.id.errorContainerDescription).setText(description)
    }

    fun setDescriptionColor(color: Int) {
        findViewById<TextView>(R.id.errorContainerDescription).setTextColor(ContextCompat.getColor(context, color))
    }

    /**
     * TextView.textSize is in sp while getDimensionPixelSize gives pixels, so the value is
     * converted back to sp; this setter works even if displayUtils was never injected.
     */
    fun setDescriptionTextSize(textSize: Int) {
        findViewById<TextView>(R.id.errorContainerDescription).textSize = ServiceLocator.component().displayUtils().pixelsToSp(
            context.resources.getDimensionPixelSize(textSize).toFloat(), context
        )
    }

    fun setDrawable(drawable: Int) {
        findViewById<ImageView>(R.id.errorImage).setImageDrawable(
            ContextCompat.getDrawable(
                context,
                drawable
            )
        )
    }

    fun setTitle(title: Int) {
        findViewById<TextView>(R.id.errorContainerTitle).setText(title)
    }

    fun setTitleColor(color: Int) {
        findViewById<TextView>(R.id.errorContainerTitle).setTextColor(ContextCompat.getColor(context, color))
    }

    /**
     * Unlike setDescriptionTextSize, this path needs the injected displayUtils field.
     */
    fun setTitleTextSize(textSize: Int) {
        findViewById<TextView>(R.id.errorContainerTitle).textSize = displayUtils.pixelsToSp(context.resources.getDimensionPixelSize(
            textSize).toFloat(), context)
    }

    /**
     * viewUnbinder is passed through unchanged, and null is accepted.
     */
    fun bindActionButton(
            viewUnbinder: DisposableBag?,
            actionButtonClicked: () -> Unit
    ) {
        this@ErrorContainerView.findViewById<StyledAppCompatButton>(R.id.errorButton).bindClickActionWithOptionalUnbinder(viewUnbinder, actionButtonClicked)
    }
}
