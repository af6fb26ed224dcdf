/*
 * Pairs a barcode with a Product, which defaults to null when missing.
 */
package com.caltano.platform.swiftlyservice.productcatalog.model

import kotlinx.serialization.Serializable

@Serializable
data class BarcodeMatch(
    val barcode: String,
    val product: Product? = null,
)
