package app.search.history

import analytics.events.Logger
import com.caltano.platform.domain.loyalty.models.coupons.CouponCategory
import com.caltano.platform.domain.loyalty.models.coupons.CouponState
import com.caltano.platform.domain.loyalty.models.coupons.CouponTag
import com.caltano.platform.feature.core.products.model.EligiblePrograms
import com.caltano.platform.feature.core.products.model.FacetType
import com.caltano.platform.feature.core.products.model.PricingError
import com.caltano.platform.feature.core.products.model.PricingTemplate
import com.caltano.platform.objects.KmpList
import com.caltano.platform.swiftlyservice.search.api.SearchRouteApi
import com.caltano.platform.swiftlyservice.search.model.CategorySearchResult
import com.caltano.platform.swiftlyservice.search.model.Coupon
import com.caltano.platform.swiftlyservice.search.model.CouponSearchResult
import com.caltano.platform.swiftlyservice.search.model.CouponTags
import com.caltano.platform.swiftlyservice.search.model.FacetItem
import com.caltano.platform.swiftlyservice.search.model.FacetResult
import com.caltano.platform.swiftlyservice.search.model.PriceError
import com.caltano.platform.swiftlyservice.search.model.PriceResult
import com.caltano.platform.swiftlyservice.search.model.PriceResultErrorType
import com.caltano.platform.swiftlyservice.search.model.PriceTemplate
import com.caltano.platform.swiftlyservice.search.model.PriceText
import com.caltano.platform.swiftlyservice.search.model.ProductItem
import com.caltano.platform.swiftlyservice.search.model.ProductSearchResult
import com.caltano.platform.swiftlyservice.search.model.SearchResult
import com.caltano.platform.swiftlyservice.search.model.SearchResultInfo
import com.caltano.platform.swiftlyservice.search.model.SpellingResult
import com.caltano.platform.swiftlyservice.search.model.SwiftlyProductFlag
import app.config.ConfigProvider
import coupons.Coupon as Coupon2
import failure.Failure
import kmp.ListFactory
import outcome.Outcome
import outcome.tryMap
import promotions.PricingData
import promotions.PricingState
import promotions.Product as Product2
import promotions.ProductFlag
import promotions.ProductSearchResultFacet
import promotions.ProductSearchResultFacetItem
import promotions.ProductSearchResultInfo
import promotions.ProductSearchResultSpellingInfo
import promotions.ProductSearchResults
import promotions.PromotionDetails
import cards.Card
import app.feature.search.ProductSearchRepository
import dates.DateTimeFormatter
import dates.ExpiryDateFormat
import dates.parseLocalDate
import kotlin.random.Random

/**
 * Remote data source for search operations using SearchRouteApi.
 */
class SearchRemoteDataSource(
    private val searchApi: SearchRouteApi,
    private val dateTimeFormatter: DateTimeFormatter,
    private val configurationProvider: ConfigProvider,
    val logger: Logger
) : ProductSearchRepository {
    /**
     * Only categoryId goes into the logged parameters, so storeId, limit and facets are not
     * recorded. The response event sits before tryMap, so it is logged even when extractContent
     * then fails.
     */
    override suspend fun searchProducts(
        categoryId: String,
        limit: Int?,
        facets: List<String>?,
        storeId: String?
    ): Outcome<Card, Failure> {
        val eventName = networkEventName("searchProductsByCategory")
        // One id per call, reused in the response event so the request and response entries can be
        // matched.
        val requestId = generateRequestId()
        val params = mapOf("categoryId" to categoryId)
        logger.logNetworkRequest(eventName, requestId, params)
        // A null limit becomes 100, facets pass through as the filter, and flags is null when
        // nextgen search is off.
        return searchApi.queryProductsByCategory(
            category = categoryId,
            store = storeId,
            limit = limit ?: 100,

            flags = getExperimentFlags(),
            filter = facets
        )
            .doOnSuccess { logger.logNetworkResponse(eventName, requestId, params) }
            .tryMap { it.extractContent<SearchResult>() }
            .map { it.toDomain() }
    }

    /** The search screen's query over all collections (products and coupons), logged as the category search is. */
    override suspend fun searchAll(query: String, facets: List<String>?, storeId: String?): Outcome<Card, Failure> {
        val eventName = networkEventName("searchAll")
        val requestId = generateRequestId()
        val params = mapOf("query" to query)
        logger.logNetworkRequest(eventName, requestId, params)
        return searchApi.queryAll(query = query, store = storeId, flags = getExperimentFlags(), filter = facets)
            .doOnSuccess { logger.logNetworkResponse(eventName, requestId, params) }
            .tryMap { it.extractContent<SearchResult>() }
            .map { it.toDomain() }
    }

    /**
     * The ids are joined into one comma-separated category value, e.g. ["12", "34"] becomes
     * "12,34". The result is keyed by the response's category map, and each key is passed on as
     * the coupons' category id. This call is not logged.
     */
    override suspend fun fetchProductsByIds(
        ids: List<String>,
        limit: Int?,
        facets: List<String>?,
        storeId: String?
    ): Outcome<Map<String, Card>, Failure> =
        searchApi.queryProductsByCategoryGrouped(
            category = ids.joinToString(","),
            store = storeId,
            limit = limit ?: 100,

            flags = getExperimentFlags(),
            filter = facets
        )
        .tryMap { it.extractContent<CategorySearchResult>() }
        .map { summary ->
            summary.categories.mapValues { (id, searchResult) -> searchResult.toDomain(id) }
        }

    /**
     * Prefixes the action name, e.g. "searchAll" becomes "Network:searchAll".
     */
    private fun networkEventName(name: String): String = "Network:$name"

    /**
     * Yields 0 to 999999 inclusive, as the upper bound is exclusive. Ids are random, not unique,
     * so two calls may share one.
     */
    private fun generateRequestId(): String = Random.nextInt(0, 1000000).toString()

    /**
     * The config is read on each call, so a change takes effect on the next query. When disabled
     * this returns null, not an empty list.
     */
    private fun getExperimentFlags(): List<String>? {
        return if (configurationProvider.searchConfig.nextGenSearchEnabled) {
            listOf("enable-nextgen")
        } else null
    }

    /**
     * Either part stays null when the response lacks it. categoryId only reaches the coupons.
     */
    private fun SearchResult.toDomain(categoryId: String? = null): Card {
        return Card(
            searchResults = this.products?.toProductSearchResult(),
            coupons = this.coupons?.toCouponItems(categoryId)
        )
    }

    /**
     * Facets are wrapped in a KmpList. Spelling is mapped only when the response has a suggestion.
     */
    private fun ProductSearchResult.toProductSearchResult(): ProductSearchResults {
        return ProductSearchResults(
            products = items.map { it.toProductItem() },
            info = info.toPageInfo(),
            facets = ListFactory.fromList(facets.map { it.toFacet() }),
            spelling = spelling?.toSpellingSuggestion()
        )
    }

    private fun SpellingResult.toSpellingSuggestion(): ProductSearchResultSpellingInfo =
        ProductSearchResultSpellingInfo(
            originalTerm = original,
            correctedTerm = corrected
        )

    /**
     * A null hasCoupon counts as false. Flag, eligibility and aisle stay null when absent.
     */
    private fun ProductItem.toProductItem(): Product2 {
        // Missing name and image become empty strings. A search result is never sponsored and
        // carries no Prop 65 warning.
        return Product2(
            id = id,
            brand = brand,
            name = name ?: "",
            primaryImage = primaryImage?.url ?: "",
            pricing = price.toPricing(),
            flag = flag?.toProductFlag(),
            prop65 = null,
            description = description,
            eligibilityCriteria = eligibleFor?.toEligiblePrograms(),
            isSponsored = false,
            hasCoupons = hasCoupon ?: false,
            aisle = aisleText?.aisle
        )
    }

    /**
     * Keeps only names that exactly match the HSA, FSA or SNAP titles, in input order. Other names
     * are dropped and repeated names are added again. For example, ["SNAP", "OTHER", "HSA"] gives
     * [SNAP, HSA].
     */
    private fun List<String>.toEligiblePrograms(): List<EligiblePrograms> {
        val list = mutableListOf<EligiblePrograms>()
        this.map { programName ->
            when (programName) {
                EligiblePrograms.HSA.title -> list.add(EligiblePrograms.HSA)
                EligiblePrograms.FSA.title -> list.add(EligiblePrograms.FSA)
                EligiblePrograms.SNAP.title -> list.add(EligiblePrograms.SNAP)
            }
        }
        return list
    }

    private fun SwiftlyProductFlag.toProductFlag() =
        ProductFlag(name = name, displayText = displayText)

    /**
     * The pricing switch is checked first, so when it is off even a valid price shows as
     * DisabledPricing. Otherwise an error wins over price text when both are present.
     */
    private fun PriceResult.toPricing(): PricingState {
        // If pricing is being disabled, return explicit state to render no pricing info.
        if (!configurationProvider.productsConfig.productPricingEnabled) {
            return PricingState.Error(PricingError.DisabledPricing)
        }
        // Copied into locals so the when branches can smart-cast them to non-null.
        val error = err
        val okText = ok
        return when {
            error != null -> PricingState.Error(error.toPricingError())
            okText != null -> PricingState.Data(okText.toPriceDetails())
            else -> PricingState.Error(PricingError.Unavailable)
        }
    }

    private fun PriceText.toPriceDetails(): PricingData {
        return PricingData(
            price = regPriceText,
            promotion = promoArea?.let { promo ->
                PromotionDetails(
                    promo = promo.promoText,
                    qualificationInfo = promo.qualificationText,
                    validityInfo = promo.validityText,
                    stackedPromoText = promo.stackedPromoText,
                )
            },
            template = when (template) {
                // A missing template is treated the same as an explicit Unavailable.
                PriceTemplate.Unavailable, null -> PricingTemplate.Unavailable
                PriceTemplate.RegPrice -> PricingTemplate.RegPrice
                PriceTemplate.OnPromo -> PricingTemplate.OnPromo
                PriceTemplate.NewPrice -> PricingTemplate.NewPrice
                PriceTemplate.StackedNewPrice -> PricingTemplate.StackedNewPrice
            },
        )
    }

    /**
     * Any error type other than the two store cases maps to the generic Unavailable.
     */
    private fun PriceError.toPricingError(): PricingError {
        return when (type) {
            PriceResultErrorType.StoreNotSelected -> PricingError.StoreNotSelected
            PriceResultErrorType.UnavailableAtStore -> PricingError.UnavailableAtStore
            else -> PricingError.Unavailable
        }
    }

    private fun FacetResult.toFacet(): ProductSearchResultFacet {
        // A null item list becomes an empty KmpList rather than null.
        val items: KmpList<ProductSearchResultFacetItem> = this.items?.let {
            ListFactory.fromList(it.map { item -> item.toFacetItem() })
        } ?: ListFactory.of()

        // A missing type defaults to the remote ValueFilter and is then mapped like any other
        // type. A missing filter name becomes an empty string.
        return ProductSearchResultFacet(
            title = displayName,
            type = (type ?: com.caltano.platform.swiftlyservice.search.model.FacetType.ValueFilter).toFacetType(),
            filterName = filter ?: "",
            items = items
        )
    }

    private fun FacetItem.toFacetItem(): ProductSearchResultFacetItem {
        return ProductSearchResultFacetItem(
            name = name,
            count = count
        )
    }

    private fun com.caltano.platform.swiftlyservice.search.model.FacetType.toFacetType():
        FacetType {
        return when (this) {
            com.caltano.platform.swiftlyservice.search.model.FacetType.ValueFilter -> FacetType.VALUE_FILTER
            com.caltano.platform.swiftlyservice.search.model.FacetType.Flag -> FacetType.FLAG
        }
    }

    /**
     * The remote count becomes size, and nextToken is passed through unchanged for paging.
     */
    private fun SearchResultInfo.toPageInfo(): ProductSearchResultInfo =
        ProductSearchResultInfo(
            size = count,
            nextToken = nextToken
        )

    /**
     * The same categoryId is stamped on every coupon in the result.
     */
    private fun CouponSearchResult.toCouponItems(categoryId: String?): List<Coupon2> {
        return couponDto.coupons.map { coupon ->
            coupon.toCouponItem(categoryId)
        }
    }

    /**
     * Null text fields become empty strings. The category carries only the given id, with an empty
     * name and image. A search result never sets redeemedDate.
     */
    private fun Coupon.toCouponItem(categoryId: String?): Coupon2 {
        val offer = this.offer
        return Coupon2(
            id = id ?: "",
            image = imageDetailsUrl ?: "",
            thumbnail = imageThumbnailUrl ?: "",
            state = state.toCouponState(),
            tag = tag?.toCouponTag(),
            category = CouponCategory(
                id = categoryId ?: "",
                name = "",
                imageUrl = ""
            ),
            brand = offer?.brandName ?: "",
            value = value ?: "",
            description = offer?.description ?: "",
            summary = offer?.summary ?: "",
            expirationDate = offer?.expireDateString.formatExpireDate(
                dateTimeFormatter,
                configurationProvider.loyaltyConfig.couponsConfiguration.couponsExpiryDateFormat
            ),
            redeemedDate = null,
            displayValue = displayValue ?: "",
            clippingId = clippingId ?: "",
            termsAndConditions = offer?.termsAndConditions ?: ""
        )
    }

    /**
     * The remote END_SOON tag is shown as EXPIRING. The other tags keep their names.
     */
    private fun CouponTags.toCouponTag(): CouponTag {
        return when (this) {
            CouponTags.NEW -> CouponTag.NEW
            CouponTags.END_SOON -> CouponTag.EXPIRING
            CouponTags.FEATURED -> CouponTag.FEATURED
        }
    }

    /**
     * A coupon with no state is treated as UNCLAIMED.
     */
    private fun com.caltano.platform.swiftlyservice.search.model.CouponState?.toCouponState(): CouponState {
        return when (this) {
            com.caltano.platform.swiftlyservice.search.model.CouponState.CLAIMED -> CouponState.CLAIMED
            com.caltano.platform.swiftlyservice.search.model.CouponState.EXPIRED -> CouponState.EXPIRED
            com.caltano.platform.swiftlyservice.search.model.CouponState.REDEEMED -> CouponState.REDEEMED
            com.caltano.platform.swiftlyservice.search.model.CouponState.UNCLAIMED -> CouponState.UNCLAIMED
            null -> CouponState.UNCLAIMED
        }
    }

    /**
     * Returns an empty string when the input is null or parseLocalDate gives null. The formatter
     * is called only with a parsed date, using the configured expiry format.
     */
    private fun String?.formatExpireDate(
        formatter: DateTimeFormatter,
        format: ExpiryDateFormat
    ): String = this?.let {
        it.parseLocalDate()?.let { dueDate ->
            formatter.format(dueDate, format)
        }.orEmpty()
    }.orEmpty()

    companion object
}
