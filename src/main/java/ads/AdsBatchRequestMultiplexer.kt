/*
 * Combines single-category ad requests into one multi-category request, then picks each caller's
 * placement back out of the combined result map.
 */
package ads

import ads2.SwiftlyAd as AdPlacement
import app.batcher.BatchMerger
import failure.Failure
import outcome.Outcome

class AdsBatchRequestMultiplexer : BatchMerger<AdsRequestArguments, Outcome<Map<String, AdPlacement>, Failure>, AdRequestArguments, Outcome<AdPlacement, Failure>> {
    // Placements are keyed by "placementId:categoryId"; a missing entry resolves to an empty ad.
    override fun demultiplex(
        data: Outcome<Map<String, AdPlacement>, Failure>,
        arg: AdRequestArguments
    ): Outcome<AdPlacement, Failure> = data.map { it[arg.placementId + ":" + arg.categoryId] ?: AdPlacement.Empty }

    override fun merge(args: List<AdRequestArguments>): AdsRequestArguments {
        // Placement and screen come only from the first argument, so differing values in later
        // arguments are not sent; an empty list makes first() throw.
        val placementId = args.first().placementId
        val screenName = args.first().screenName
        // Category order and duplicates are kept exactly as the arguments list them.
        val categoryIds = args.map { it.categoryId }
        return AdsRequestArguments(placementId = placementId, screenName = screenName, categoryIds = categoryIds)
    }

}
