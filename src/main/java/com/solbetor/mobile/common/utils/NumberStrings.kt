package com.solbetor.mobile.common.utils

/** The number in the text, as StringUtils.toNumberString reads it. */
fun String.toNumberString() = StringUtils.toNumberString(this)
