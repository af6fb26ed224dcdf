package com.solbetor.mobile.main.ui.wingas

import com.solbetor.mobile.common.utils.MainTags

/** The Win tab's pages, each known by the main screen's tag that opens it. */
enum class WinGasTab(val tag: String) {
    PRIZE_DRAW(MainTags.PRIZE_DRAW.tag),
    CHALLENGES(MainTags.CHALLENGES.tag),
    POINTS(MainTags.POINTS.tag)
}
