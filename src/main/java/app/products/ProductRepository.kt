/*
 * Fetches product catalog data over HTTP through ProductsApi and converts it into the promotions
 * Product model. Each lookup calls a store-scoped endpoint when a store id is given and a
 * storeless one otherwise. It then decodes the response body as JSON, ignoring unknown keys and
 * accepting lenient syntax. Exceptions thrown while decoding come back as Failure.Unexpected.
 * Decoded catalog products then pass through toProduct, which calls the private converters for
 * pricing, flags, Prop65 data and eligible programs; pricing conversion reads
 * productPricingEnabled from the config provider on every call.
 */
package app.products

import co.touchlab.kermit.Severity
import com.caltano.platform.feature.core.products.model.EligiblePrograms
import com.caltano.platform.feature.core.products.model.PricingError
import com.caltano.platform.feature.core.products.model.PricingTemplate
import com.caltano.platform.swiftlyservice.productcatalog.api.ProductsApi
import com.caltano.platform.swiftlyservice.productcatalog.model.PriceError
import com.caltano.platform.swiftlyservice.productcatalog.model.PriceResult
import com.caltano.platform.swiftlyservice.productcatalog.model.Product
import com.caltano.platform.swiftlyservice.productcatalog.model.Prop65
import com.caltano.platform.swiftlyservice.productcatalog.model.SwiftlyProductFlag
import failure.Failure
import app.products.data.ProductsDataSource
import kotlin.random.Random
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import outcome.Outcome
import app.util2.Logging
import app.config.ConfigProvider
import promotions.PricingData
import promotions.PricingState
import promotions.Prop65 as Prop652
import promotions.ProductFlag
import promotions.Product as Product2
import promotions.PromotionDetails

/**
 * The class is open and toProduct is protected, so a subclass can reuse the catalog-to-app
 * conversion.
 */
open class ProductRepository(
    private val productsApi: ProductsApi,
    private val configurationProvider: ConfigProvider,
): ProductsDataSource {

    override suspend fun scanBarcode(
        barcode: String,
        storeId: String?,
    ): Outcome<Product2, Failure> {
        // A null or blank storeId, such as "" or "  ", selects the storeless endpoint; any other
        // value calls the store variant.
        val response = if (storeId.isNullOrBlank()) {
            productsApi.scanBarcode(barcode,)
        } else {
            productsApi.scanBarcodeWithStore(barcode, storeId)
        }
        // Exceptions thrown while the body is decoded are caught here and returned as
        // Failure.Unexpected instead of propagating to the caller.
        val parsed: Outcome<Product, Failure> = try {
            response.map { body ->
                val requestId = Random.nextInt()
                // The random id pairs the start and done log lines of one parse so that
                // interleaved requests can be told apart; a repeated id only affects the logs.
                logTiming("HTTP parsing started $requestId")
                // A new Json instance is built per call. ignoreUnknownKeys lets the response carry
                // fields the Product model lacks, and isLenient accepts relaxed syntax such as
                // unquoted strings.
                Json { ignoreUnknownKeys = true; isLenient = true }.decodeFromString<Product>(body.body)
                    .also { logTiming("HTTP parsing done $requestId") }
            }
        } catch (e: Exception) {
            Outcome.Failure(Failure.Unexpected(e))
        }
        // Conversion to the app model runs outside the try block, so an exception from toProduct
        // is not turned into a Failure and reaches the caller.
        return parsed.map { it.toProduct() }
    }

    override suspend fun getProduct(
        upc: String,
        storeId: String?,
    ): Outcome<Product2, Failure> {
        // The flow matches scanBarcode, but this method uses the product lookup endpoints keyed by
        // UPC.
        val response = if (storeId.isNullOrBlank()) {
            productsApi.getProduct(upc)
        } else {
            productsApi.getProductWithStore(upc, storeId)
        }
        val parsed: Outcome<Product, Failure> = try {
            response.map { body ->
                val requestId = Random.nextInt()
                logTiming("HTTP parsing started $requestId")
                Json { ignoreUnknownKeys = true; isLenient = true }.decodeFromString<Product>(body.body)
                    .also { logTiming("HTTP parsing done $requestId") }
            }
        } catch (e: Exception) {
            Outcome.Failure(Failure.Unexpected(e))
        }
        return parsed.map { it.toProduct() }
    }

    override suspend fun getProductsByCoupon(
        couponId: String,
        storeId: String?,
    ): Outcome<List<Product2>, Failure> {
        val response = if (storeId.isNullOrBlank()) {
            productsApi.getProductsByCoupon(couponId)
        } else {
            productsApi.getProductsByCouponInStore(couponId, storeId)
        }
        val parsed: Outcome<List<Product>, Failure> = try {
            response.map { body ->
                val requestId = Random.nextInt()
                logTiming("HTTP parsing started $requestId")
                // The body is decoded as a JSON array, so an empty array yields an empty list
                // rather than a failure.
                Json { ignoreUnknownKeys = true; isLenient = true }.decodeFromString<List<Product>>(body.body)
                    .also { logTiming("HTTP parsing done $requestId") }
            }
        } catch (e: Exception) {
            Outcome.Failure(Failure.Unexpected(e))
        }
        return parsed.map { productDTOs -> productDTOs.map { it.toProduct() } }
    }

    override suspend fun getProducts(
        upcs: List<String>,
        storeId: String?,
    ): Outcome<List<Product2>, Failure> {
        // The UPCs are joined into one comma-separated value, so ["111", "222"] becomes "111,222"
        // and an empty list sends an empty string.
        val upcStr = upcs.joinToString(",")
        val response = if (storeId.isNullOrBlank()) {
            productsApi.getProducts(upcStr)
        } else {
            // The argument order differs from the storeless call because storeId comes first here.
            productsApi.getProductsWithStore(storeId, upcStr)
        }
        val parsed: Outcome<List<Product>, Failure> = try {
            response.map { body ->
                val requestId = Random.nextInt()
                logTiming("HTTP parsing started $requestId")
                Json { ignoreUnknownKeys = true; isLenient = true }.decodeFromString<List<Product>>(body.body)
                    .also { logTiming("HTTP parsing done $requestId") }
            }
        } catch (e: Exception) {
            Outcome.Failure(Failure.Unexpected(e))
        }
        return parsed.map { productDTOs -> productDTOs.map { it.toProduct() } }
    }

    override suspend fun getOnSaleProducts(
        inStock: Boolean,
        storeId: String,
    ): Outcome<List<Product2>, Failure> {
        // inStock is passed as the personalized parameter, and storeId is non-null, so this method
        // has no storeless branch.
        val response = productsApi.getOnSaleProducts(
            storeId = storeId,
            personalized = inStock,
        )
        val parsed: Outcome<List<Product>, Failure> = try {
            response.map { body ->
                val requestId = Random.nextInt()
                logTiming("HTTP parsing started $requestId")
                Json { ignoreUnknownKeys = true; isLenient = true }.decodeFromString<List<Product>>(body.body)
                    .also { logTiming("HTTP parsing done $requestId") }
            }
        } catch (e: Exception) {
            Outcome.Failure(Failure.Unexpected(e))
        }
        return parsed.map { productDTOs -> productDTOs.map { it.toProduct() } }
    }

    // Verbose log under the "Timing" tag, written only when the logger lets verbose messages through.
    private fun logTiming(message: String) {
        val logger = Logging.logger
        if (logger.config.minSeverity <= Severity.Verbose) {
            logger.processLog(Severity.Verbose, "Timing", null, message)
        }
    }

    private fun toPricingError(e: PriceError): PricingError {
        // Only StoreNotSelected and UnavailableAtStore keep a specific error; every other error
        // type collapses to Unavailable.
        return when (e.type) {
            com.caltano.platform.swiftlyservice.productcatalog.model.PriceErrorType.StoreNotSelected -> PricingError.StoreNotSelected
            com.caltano.platform.swiftlyservice.productcatalog.model.PriceErrorType.UnavailableAtStore -> PricingError.UnavailableAtStore
            else -> PricingError.Unavailable
        }
    }

    /**
     * Each string is matched exactly against the titles of HSA, FSA and SNAP. Unmatched strings
     * are dropped and duplicates are kept, so SNAP's title twice plus one unknown string yields
     * [SNAP, SNAP], and an empty input gives an empty list.
     */
    private fun toEligiblePrograms(programs: List<String>): List<EligiblePrograms> {
        val out = mutableListOf<EligiblePrograms>()
        programs.forEach { e ->
            when (e) {
                EligiblePrograms.HSA.title -> out.add(EligiblePrograms.HSA)
                EligiblePrograms.FSA.title -> out.add(EligiblePrograms.FSA)
                EligiblePrograms.SNAP.title -> out.add(EligiblePrograms.SNAP)
            }
        }
        return out
    }

    private fun toPriceResult(result: PriceResult): PricingState {
        // When pricing is disabled, every product gets DisabledPricing whatever price data the
        // server sent.
        return when (configurationProvider.productsConfig.productPricingEnabled) {
            true -> {
                val err = result.err
                val ok = result.ok
                // err is checked before ok, so a result carrying both counts as an error, and a
                // result with neither becomes Unavailable.
                when {
                    err != null -> PricingState.Error(error = toPricingError(err))
                    ok != null -> PricingState.Data(toPriceText(ok))
                    else -> PricingState.Error(PricingError.Unavailable)
                }
            }
            false -> PricingState.Error(PricingError.DisabledPricing)
        }
    }

    private fun toPriceText(text: com.caltano.platform.swiftlyservice.productcatalog.model.PriceText): PricingData {
        val regPriceText = text.regPriceText
        val promoArea = text.promoArea
        // Promotion details exist only when promoArea is present, and its texts are copied field
        // for field.
        val promo = if (promoArea != null) {
            PromotionDetails(
                promo = promoArea.promoText,
                qualificationInfo = promoArea.qualificationText,
                validityInfo = promoArea.validityText,
                stackedPromoText = promoArea.stackedPromoText,
            )
        } else {
            null
        }
        // A missing template maps to Unavailable, the same as an explicit Unavailable, so the
        // result never has a null template.
        val template = when(text.template) {
            com.caltano.platform.swiftlyservice.productcatalog.model.Template.NewPrice -> PricingTemplate.NewPrice
            com.caltano.platform.swiftlyservice.productcatalog.model.Template.OnPromo -> PricingTemplate.OnPromo
            com.caltano.platform.swiftlyservice.productcatalog.model.Template.RegPrice -> PricingTemplate.RegPrice
            com.caltano.platform.swiftlyservice.productcatalog.model.Template.StackedNewPrice -> PricingTemplate.StackedNewPrice
            com.caltano.platform.swiftlyservice.productcatalog.model.Template.Unavailable -> PricingTemplate.Unavailable
            null -> PricingTemplate.Unavailable
        }
        return PricingData(
            price = regPriceText,
            promotion = promo,
            template = template,
        )
    }

    private fun toProductFlag(flag: SwiftlyProductFlag): ProductFlag {
        return ProductFlag(
            name = flag.name,
            displayText = flag.displayText,
        )
    }

    private fun toProp65(prop: Prop65): Prop652 {
        return Prop652(
            title = prop.title,
            subhead = prop.subhead,
            url = prop.url,
        )
    }

    /**
     * An absent name, image URL or description becomes an empty string, while flag, prop65,
     * eligibilityCriteria and aisle stay null when absent. The two bare false arguments are
     * positional and fill the two Product2 parameters that follow eligibilityCriteria.
     */
    protected fun Product.toProduct(): Product2 {
        return Product2(
            id = id,
            brand = brand,
            name = name ?: "",
            primaryImage = primaryImage?.url ?: "",
            pricing = toPriceResult(price),
            flag = flag?.let { toProductFlag(it) },
            prop65 = prop65?.let { toProp65(it) },
            description = description ?: "",
            eligibilityCriteria = eligibleFor?.let { toEligiblePrograms(it) },
            false,
            false,
            aisle = aisle?.aisle,
        )
    }
}
