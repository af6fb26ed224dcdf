package com.caltano.platform.swiftlyservice.productcatalog.model

import kotlinx.serialization.Serializable

/** A product's Prop 65 warning, as the catalogue sends it (promotions.Prop65 is the app's form). */
@Serializable
data class Prop65(val title: String, val subhead: String, val url: String)
