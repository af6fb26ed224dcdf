package com.solbetor.mobile.ads.banners.views

import android.view.View

/** The banner factory's precedence 21, a network that is not in the tree (nothing tells which): as [UnknownBanner]. */
class OtherBanner(view: View?) : UnknownBanner(view)
