package com.selrator.collisionevent.beans.samples

/** A sensor sample kept in the detector's rolling windows, trimmed on its [timestamp] (when it was received, ns). */
interface Sample {
    val timestamp: Long
}
