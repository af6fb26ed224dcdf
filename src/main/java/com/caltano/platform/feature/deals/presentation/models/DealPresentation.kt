/*
 * Holds one deal's display text, image URL and related product UPCs as a serializable value; the
 * two warning fields and the UPC list can be left out because they have defaults.
 */
package com.caltano.platform.feature.deals.presentation.models

import com.caltano.platform.objects.KmpList
import kotlinx.serialization.Serializable
import kmp.kmpListOf

/**
 * Every other field, including the nullable footerContent, has no default and must be passed to
 * the constructor.
 */
@Serializable
public data class DealPresentation(
    val id: String,
    val warningTitle: String? = null,
    val warningDescription: String? = null,
    val imageUrl: String,
    val title: String,
    val priceOffer: String,
    val shortDescription: String,
    val trigger: String,
    val footerTitle: String,
    val footerContent: String?,
    val validThroughDate: String,
    val relatedProductUpcs: KmpList<String> = kmpListOf(),
)
