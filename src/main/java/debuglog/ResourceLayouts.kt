package debuglog

import gbis.gbandroid.R

/** The debug screen's layouts. */
object ResourceLayouts {
    @JvmField
    val activityDebug = R.layout.pilgrim_activity_debug
}
