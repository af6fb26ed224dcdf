package com.selrator.collisionevent.beans.samples

/** A sensor sample kept in the detector's rolling windows, trimmed on its [timestamp]. */
interface Sample {
    val timestamp: Long
}
