package com.solbetor.mobile.common.entities

import com.google.android.gms.ads.AdSize

/**
 * An ad slot of a screen: the screen's ad origin (5 = station details), the ad unit asked for (the config's ad
 * placement's, none without one) and the banner size (written from the banner's calls).
 */
data class Ad(val origin: Int, val adUnitId: String? = null, val adSize: AdSize = AdSize.BANNER)
