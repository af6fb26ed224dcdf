package com.solbetor.mobile.ads.badgeads

import androidx.lifecycle.ViewModel

/** The badge ad modal's screen-scoped state (its presenter keeps none in it yet). */
class BadgeAdModalViewModel : ViewModel()
