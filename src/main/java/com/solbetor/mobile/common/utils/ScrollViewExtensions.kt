package com.solbetor.mobile.common.utils

import android.widget.ScrollView

/** Scrolls smoothly to the end of the content (account). */
fun ScrollView.smoothScrollToBottom() = smoothScrollTo(0, (getChildAt(childCount - 1)?.bottom ?: 0) + paddingBottom - height)
