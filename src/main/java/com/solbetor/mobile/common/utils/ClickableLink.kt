package com.solbetor.mobile.common.utils

/** A link inside a text view's text, styled and told of clicks (its text), installed by [ClickableSpanController]. */
class ClickableLink(val text: String) {
    fun interface LearnMoreListener {
        fun onLearnMore(link: String)
    }

    private val link = Link(text)

    fun setColor(color: Int) = apply { link.setLinkColor(color) }

    fun setUnderlined(underlined: Boolean) = apply { link.setUnderlined(underlined) }

    fun setBold(bold: Boolean) = apply { link.setBold(bold) }

    fun setLearnMoreListener(listener: LearnMoreListener) = apply {
        link.setListener(object : Link.LearnMoreListener {
            override fun onLinkClicked(linkText: String?) = listener.onLearnMore(linkText ?: text)
        })
    }

    fun toLink() = link
}
