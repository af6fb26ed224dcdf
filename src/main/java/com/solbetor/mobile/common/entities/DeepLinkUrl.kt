package com.solbetor.mobile.common.entities

import android.net.Uri

/** A link as the root toast reads it: its query's parameters by name. */
class DeepLinkUrl private constructor(private val uri: Uri) {
    fun queryParameter(name: String): String? = uri.getQueryParameter(name)

    companion object {
        /** The link, or none when it has no query to read (not hierarchical, e.g. "mailto:"). */
        @JvmStatic
        fun parse(url: String?): DeepLinkUrl? = url?.let(Uri::parse)?.takeIf { it.isHierarchical }?.let(::DeepLinkUrl)
    }
}
