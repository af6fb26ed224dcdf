package com.solbetor.mobile.common.utils

import android.text.Spanned
import androidx.core.text.HtmlCompat

/** This text's HTML markup, rendered. */
fun String.formatAsHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
