package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable

/** Width to height ratio of an ad's image. */
@Serializable
enum class AdAspectRatio {
    TwoToOne,
}
