package com.solbetor.mobile.main.ui.mycar

import com.solbetor.mobile.common.utils.MainTags

/** The My Car tab's pages; a page's tag is the main screen's tag that opens it. */
enum class MyCarTab(val tag: String?) {
    DRIVES(MainTags.DRIVES.tag),
    PARKING(MainTags.PARKING.tag),
    VEHICLES(MainTags.GARAGE.tag)
}
