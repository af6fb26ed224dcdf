package com.solbetor.mobile.common.utils

/** A piece of a text view's text made clickable by [ClickableSpanController], with its own styling. */
class Link(val text: String) {
    interface LearnMoreListener {
        fun onLinkClicked(linkText: String?)
    }

    /** Callers override one of the two forms: the clicked text's, or the plain one. */
    interface OnClickListener {
        fun onClick() {}

        fun onClick(text: String) = onClick()
    }

    /** Another name for [OnClickListener]. */
    interface LinkClickListener : OnClickListener

    var linkColor: Int? = null
        private set
    var underlined: Boolean? = null
        private set
    var bold = false
        private set
    var listener: LearnMoreListener? = null
        private set
    var clickListener: OnClickListener? = null
        private set

    fun setLinkColor(color: Int) = apply { linkColor = color }

    fun setTextColor(color: Int) = setLinkColor(color)

    fun setUnderlined(underlined: Boolean) = apply { this.underlined = underlined }

    fun setBold(bold: Boolean) = apply { this.bold = bold }

    fun setListener(listener: LearnMoreListener?) = apply { this.listener = listener }

    fun setOnClickListener(listener: OnClickListener?) = apply { clickListener = listener }

    /** Drops the listeners, so the link no longer holds its screen. */
    fun release() {
        listener = null
        clickListener = null
    }
}
