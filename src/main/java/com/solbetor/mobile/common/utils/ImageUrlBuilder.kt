package com.solbetor.mobile.common.utils

import com.solbetor.mobile.common.entities.BrandLogo
import com.solbetor.mobile.common.entities.responses.v2.WsFeature

/**
 * The image service's URLs: brand logos by id and version, feature icons by image name, each at the size asked for.
 * [imageHost] is the config's image host (ending in '/').
 */
object ImageUrlBuilder {
    @JvmStatic var imageHost = ""

    /** account: a card's image at the size it shows (the compact card). */
    @JvmStatic
    fun build(url: String?, width: Int, height: Int) = ImageUrlBuilderDelegate().buildUrl(url.orEmpty(), width.toString(), height.toString())

    @JvmStatic
    fun getBrandLogoUrl(logo: BrandLogo) = buildUrl(logo)

    /** The venue map's name for it. */
    @JvmStatic
    fun getBrandImageUrl(logo: BrandLogo) = buildUrl(logo)

    @JvmStatic
    fun buildUrl(logo: BrandLogo) = "${imageHost}1/${logo.id}/android/${logo.width}x${logo.height}/logo.png?v=${logo.version}"

    @JvmStatic
    fun getFeatureImageUrl(feature: WsFeature, width: Int, height: Int, countryCode: String?) =
        "${imageHost}features/${feature.imageName}/${width}x$height.png" + (countryCode?.let { "?country=$it" } ?: "")
}
