package com.caltano.platform.framework.config

/** How many receipt captures a scan may take. */
enum class MaxScanNumber(val value: Int) {
    Ten(10),
}
