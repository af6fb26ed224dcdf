/*
 * Describes the two inputs for showing an ad: a request that names the screen, placement, optional
 * category and shared strategy, or an ad that is already loaded. Both carry screen attributes that
 * callers read through the sealed parent.
 */
package com.caltano.platform.presentation.ads

import com.caltano.platform.feature.ads.ui.AdPlacement
import com.caltano.platform.framework.log.ScreenName
import ads2.SwiftlyAd as AdContent
import app.batcher.CountedKey
import app.events.Arguments
import kotlinx.serialization.Serializable
import kmp.ScreenAttributes
import kmp.ScreenAttributesDefaults

@Serializable
public sealed class AdsArguments : Arguments {
    public abstract val screenAttributes: ScreenAttributes<String, String>

    /**
     * Category and shared strategy stay null unless set, and the attributes default to an empty
     * set.
     */
    public data class Request(
        public val adScreenName: ScreenName,
        public val adPlacementId: AdPlacement,
        public val adCategoryId: String? = null,
        public val sharedStrategy: CountedKey? = null,
        override val screenAttributes: ScreenAttributes<String, String> = ScreenAttributesDefaults.empty(),
    ) : AdsArguments()

    /**
     * Has no default for screenAttributes, so callers must always pass them.
     */
    public data class Ad(
        public val adPlacement: AdContent,
        public override val screenAttributes: ScreenAttributes<String, String>,
    ) : AdsArguments()

    public companion object
}
