/*
 * Collects Link objects, then build copies the text view's current text, marks each link's text
 * with a clickable span, and writes the result back with LinkMovementMethod so taps reach the
 * spans. Set the text before calling build, install or apply; links added afterwards need another
 * build.
 */
package com.solbetor.mobile.common.utils

import android.graphics.Typeface
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/** Turns the [Link]s' texts inside a text view's text into clickable spans; a link's own underline wins. */
class ClickableSpanController private constructor(private val textView: TextView) {
    private val links = ArrayList<Link>()
    private var underlined = false

    fun addLink(link: Link) = apply { links.add(link) }

    fun addLink(link: ClickableLink) = addLink(link.toLink())

    fun install() = build()

    fun apply() = build()

    fun setUnderlined(underlined: Boolean) = apply { this.underlined = underlined }

    fun build() {
        // Spans already on the text are copied too, so earlier styling survives.
        val text = SpannableString(textView.text)
        for (link in links) {
            // Only the first occurrence is marked: in "Terms and Terms", a "Terms" link covers
            // 0..5. Text that is not found is skipped.
            val start = text.indexOf(link.text)
            if (start < 0) continue
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Both listeners fire, each only when set.
                    link.listener?.onLinkClicked(link.text)
                    link.clickListener?.onClick(link.text)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    link.linkColor?.let { ds.color = it }
                    // The link's own underline setting wins; when it is null, the controller-wide
                    // flag applies, which is false unless setUnderlined changes it.
                    ds.isUnderlineText = link.underlined ?: underlined
                    if (link.bold) ds.typeface = Typeface.DEFAULT_BOLD
                }
            }, start, start + link.text.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = text
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    companion object {
        @JvmStatic
        fun forTextView(textView: TextView) = ClickableSpanController(textView)

        @JvmStatic
        fun create(textView: TextView) = forTextView(textView)

        @JvmStatic
        fun of(textView: TextView) = forTextView(textView)
    }
}
