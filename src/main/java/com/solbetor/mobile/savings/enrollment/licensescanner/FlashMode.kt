/*
 * Two flash settings, OFF and ON, with no data attached.
 */
package com.solbetor.mobile.savings.enrollment.licensescanner

enum class FlashMode {
    OFF, ON
}
