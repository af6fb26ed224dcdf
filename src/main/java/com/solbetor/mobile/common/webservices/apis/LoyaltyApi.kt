/*
 * Defines the client-side contract for the loyalty endpoints: data classes for JSON request and
 * response bodies, enums for fixed string values, and the Retrofit interface API, where each
 * method maps one HTTP call. LoyaltyApi.api holds a single proxy of API, built by ApiClientFactory
 * from BaseApi.baseUrl(), and every caller shares it. A call returns an RxJava Single, and the
 * request runs only when that Single is subscribed. Request models pass through the converter into
 * JSON. Responses come back either as the matching model or as Response<Void>, where no body is
 * parsed. The shared proxy is the only state kept here.
 */
package com.solbetor.mobile.common.webservices.apis

import com.solbetor.mobile.common.interfaces.ApiModel
import com.solbetor.mobile.common.webservices.ApiClientFactory
import com.solbetor.mobile.common.webservices.BaseApi
import com.google.gson.annotations.SerializedName
import io.reactivex.rxjava3.core.Single
import okhttp3.MultipartBody
import org.threeten.bp.OffsetDateTime
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Acts as a namespace. Its instances add no members of their own; the models and API are nested
 * inside it, and the shared client lives in the companion.
 */
class LoyaltyApi : BaseApi() {

    companion object {
        @JvmStatic
        val api: API = ApiClientFactory.createApi(BaseApi.baseUrl(), apiClass = API::class.java) as LoyaltyApi.API
    }

    /**
     * An item of cloCardsGet. Its String card_id has the same key and type as the path parameter
     * of cloCardsCardIdDelete. Gson fills fields by reflection, so if the key is missing, the
     * non-null cardId can still be null at runtime.
     */
    data class CloLinkedCard(
        @SerializedName("card_id") val cardId: String,
        @SerializedName("last_digits") val lastDigits: String? = null,
        @SerializedName("card_type") val cardType: String? = null,
        @SerializedName("should_relink") val shouldRelink: Boolean? = null
    ): ApiModel

    /**
     * cards is nullable, so a body with an empty array gives an empty list while a body without
     * the key gives null; callers must handle both cases.
     */
    data class CloLinkedCards(
        @SerializedName("cards") val cards: List<LoyaltyApi.CloLinkedCard>? = null
    ): ApiModel

    /**
     * Body of cloCardsPost. Nothing here encrypts the card, so encryptedCard must already hold the
     * encrypted value. Under Gson's default settings, fields left null are omitted from the JSON
     * rather than sent as null.
     */
    data class CloCreationRequest(
        @SerializedName("encrypted_card") val encryptedCard: String? = null,
        @SerializedName("expiration_date") val expirationDate: String? = null
    ): ApiModel

    /**
     * Describes the card created by cloCardsPost. It reports cardId as an Int and adds a String
     * cardGuid, unlike CloLinkedCard, whose cardId is a String.
     */
    data class CloCreationResponse(
        @SerializedName("card_id") val cardId: Int? = null,
        @SerializedName("card_guid") val cardGuid: String? = null
    ): ApiModel

    /**
     * cardId and isPrimary are non-null Kotlin types, so they compile to a primitive int and a
     * primitive boolean. If Gson finds no key for them, they keep 0 and false. For example, a card
     * sent without is_primary reads as not primary. cardId is an Int, matching
     * empyrCardsCardIdDelete.
     */
    data class EmpyrCard(
        @SerializedName("card_id") val cardId: Int,
        @SerializedName("last_digits") val lastDigits: String? = null,
        @SerializedName("is_primary") val isPrimary: Boolean,
        @SerializedName("card_type") val cardType: String? = null,
        @SerializedName("should_relink") val shouldRelink: Boolean? = null
    ): ApiModel

    /**
     * Response of empyrCardsGet. It is nullable in the same way as CloLinkedCards.cards.
     */
    data class EmpyrCards(
        @SerializedName("cards") val cards: List<LoyaltyApi.EmpyrCard>? = null
    ): ApiModel

    /**
     * Shared by EmpyrVenue, ParkWhizBooking and ParkWhizQuote. Every part is optional, so any line
     * can be absent.
     */
    data class Address(
        @SerializedName("line_1") val line1: String? = null,
        @SerializedName("line_2") val line2: String? = null,
        @SerializedName("locality") val locality: String? = null,
        @SerializedName("region") val region: String? = null,
        @SerializedName("postal_code") val postalCode: String? = null,
        @SerializedName("country") val country: String? = null
    ): ApiModel

    /**
     * name and venueId are required. If venue_id is missing, venueId reads as 0 by the same
     * primitive default as EmpyrCard. Coordinates and address may be null.
     */
    data class EmpyrVenue(
        @SerializedName("name") val name: String,
        @SerializedName("venue_id") val venueId: Int,
        @SerializedName("image_url") val imageUrl: String? = null,
        @SerializedName("latitude") val latitude: Double? = null,
        @SerializedName("longitude") val longitude: Double? = null,
        @SerializedName("address") val address: LoyaltyApi.Address? = null
    ): ApiModel

    enum class EmpyrOfferRewardType {
        @SerializedName("percent") PERCENT,
        @SerializedName("fixed") FIXED
    } 

    /**
     * rewardValue is a String whatever the rewardType is, so any arithmetic needs the caller to
     * parse it. The Int offerId is the value that empyrOffersOfferIdActivatePost takes in its
     * path. The venue object is embedded whole in each offer.
     */
    data class EmpyrOffer(
        @SerializedName("offer_id") val offerId: Int,
        @SerializedName("reward_type") val rewardType: LoyaltyApi.EmpyrOfferRewardType,
        @SerializedName("reward_value") val rewardValue: String,
        @SerializedName("requires_activation") val requiresActivation: Boolean,
        @SerializedName("fine_print") val finePrint: String,
        @SerializedName("image_url") val imageUrl: String? = null,
        @SerializedName("excluded_by_schedule") val excludedBySchedule: Boolean,
        @SerializedName("activated") val activated: Boolean,
        @SerializedName("venue") val venue: LoyaltyApi.EmpyrVenue
    ): ApiModel

    /**
     * Page of offers from empyrOffersGet. The page_number and page_size query parameters decide
     * its size; a missing key gives null here.
     */
    data class EmpyrOffers(
        @SerializedName("offers") val offers: List<LoyaltyApi.EmpyrOffer>? = null
    ): ApiModel

    /**
     * Returned by fuelDiscountsOfferIdGet. status is a free String rather than an enum, so unknown
     * values pass through unchanged.
     */
    data class FuelDiscountStatus(
        @SerializedName("status") val status: String,
        @SerializedName("transaction_id") val transactionId: String? = null
    ): ApiModel

    /**
     * The discount amounts arrive as Strings, not numbers, and grades is a plain list of Strings.
     */
    data class FuelDiscount(
        @SerializedName("grades") val grades: List<String>? = null,
        @SerializedName("pwgb_discount") val pwgbDiscount: String? = null,
        @SerializedName("receipt_discount") val receiptDiscount: String? = null
    ): ApiModel

    /**
     * Returned by fuelDiscountsOfferIdClaimGet. The DELETE on the same path removes the claim. The
     * String offerId is the same kind of id that uploadOfferProofOfPurchase takes. discounts is
     * non-null in Kotlin, but a missing key still leaves it null after Gson. The three timestamps
     * are typed as OffsetDateTime, while similar dates elsewhere in this file are plain Strings.
     */
    data class ClaimedFuelDiscountOffer(
        @SerializedName("offer_id") val offerId: String,
        @SerializedName("discounts") val discounts: List<LoyaltyApi.FuelDiscount>,
        @SerializedName("status") val status: String? = null,
        @SerializedName("accepted") val accepted: OffsetDateTime? = null,
        @SerializedName("expires") val expires: OffsetDateTime? = null,
        @SerializedName("upload_receipt_expiry") val uploadReceiptExpiry: OffsetDateTime? = null
    ): ApiModel

    /**
     * Returned by fuelrewardsStatusGet and by both status posts.
     */
    data class FuelRewardsStatus(
        @SerializedName("member_id") val memberId: String? = null
    ): ApiModel

    /**
     * Body of fuelrewardsStatusPost and fuelrewardsUnauthenticatedStatusPost, so the same object
     * serves both the signed-in call and the unauthenticated call.
     */
    data class FuelRewardsStatusPost(
        @SerializedName("excentus_string") val excentusString: String? = null
    ): ApiModel

    /**
     * accessToken is a credential carried as a plain String. The generated data-class toString
     * prints every property, so logging this object prints the token too.
     */
    data class FuelRewardsUrLs(
        @SerializedName("registration_url") val registrationUrl: String? = null,
        @SerializedName("login_url") val loginUrl: String? = null,
        @SerializedName("access_token") val accessToken: String? = null
    ): ApiModel

    /**
     * Used only by GasbackCampaignsCampaignIdLinkGetResponse. It has the same two values as
     * GasbackOfferLinkLinkType but is a separate type, so the two do not convert into each other.
     */
    enum class GasbackCampaignsCampaignIdLinkGetResponseLinkType {
        @SerializedName("button") BUTTON,
        @SerializedName("ecom") ECOM
    } 

    /**
     * Returned by gasbackCampaignsCampaignIdLinkGet. link is the only required field; every other
     * field is optional.
     */
    data class GasbackCampaignsCampaignIdLinkGetResponse(
        @SerializedName("partner_id") val partnerId: String? = null,
        @SerializedName("link") val link: String,
        @SerializedName("link_type") val linkType: LoyaltyApi.GasbackCampaignsCampaignIdLinkGetResponseLinkType? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("subtitle") val subtitle: String? = null
    ): ApiModel

    /**
     * Used in the types query of gasbackOffersGet. Retrofit sends each list element as its own
     * types parameter; a null list omits the parameter, and so does an empty one.
     */
    enum class GasbackOffersGetTypes {
        @SerializedName("online") ONLINE,
        /**
         * The JSON value contains a hyphen, while the constant uses an underscore.
         */
        @SerializedName("card-linked") CARD_LINKED,
        @SerializedName("present-code") PRESENT_CODE
    } 

    /**
     * Five reward kinds. Whichever kind applies, GasbackOffer still carries the amount as the
     * String rewardValue.
     */
    enum class GasbackOfferRewardType {
        @SerializedName("percent_commission") PERCENT_COMMISSION,
        @SerializedName("percent") PERCENT,
        @SerializedName("flat") FLAT,
        @SerializedName("variable_percent") VARIABLE_PERCENT,
        @SerializedName("variable_flat") VARIABLE_FLAT
    } 

    /**
     * Embedded in each GasbackOffer. name is required.
     */
    data class GasbackPartner(
        @SerializedName("name") val name: String,
        @SerializedName("image_url") val imageUrl: String? = null
    ): ApiModel

    /**
     * A narrower set than GasbackOfferRewardType: only percent and flat.
     */
    enum class GasbackCategoryRewardType {
        @SerializedName("percent") PERCENT,
        @SerializedName("flat") FLAT
    } 

    /**
     * Per-category reward inside GasbackOffer.categories. Only the category label is required; the
     * reward fields may all be null.
     */
    data class GasbackCategory(
        @SerializedName("category") val category: String,
        @SerializedName("details") val details: String? = null,
        @SerializedName("reward_type") val rewardType: LoyaltyApi.GasbackCategoryRewardType? = null,
        @SerializedName("reward_value") val rewardValue: String? = null,
        @SerializedName("reward_text") val rewardText: String? = null
    ): ApiModel

    /**
     * Duplicates GasbackCampaignsCampaignIdLinkGetResponseLinkType for GasbackOfferLink.
     */
    enum class GasbackOfferLinkLinkType {
        @SerializedName("button") BUTTON,
        @SerializedName("ecom") ECOM
    } 

    /**
     * path and deeplinkUrl are required, and httpUrl and detailUrl are optional. A missing
     * required key still reads as null at runtime, because Gson fills fields by reflection.
     */
    data class GasbackOfferLink(
        @SerializedName("path") val path: String,
        @SerializedName("deeplink_url") val deeplinkUrl: String,
        @SerializedName("http_url") val httpUrl: String? = null,
        @SerializedName("detail_url") val detailUrl: String? = null,
        @SerializedName("link_type") val linkType: LoyaltyApi.GasbackOfferLinkLinkType? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("subtitle") val subtitle: String? = null
    ): ApiModel

    /**
     * Has the same six address keys as Address, plus lat and lng. It is not interchangeable with
     * Address, because the keys differ from EmpyrVenue's latitude and longitude.
     */
    data class GasbackOfferLocation(
        @SerializedName("line_1") val line1: String? = null,
        @SerializedName("line_2") val line2: String? = null,
        @SerializedName("locality") val locality: String? = null,
        @SerializedName("region") val region: String? = null,
        @SerializedName("postal_code") val postalCode: String? = null,
        @SerializedName("country") val country: String? = null,
        @SerializedName("lat") val lat: Double? = null,
        @SerializedName("lng") val lng: Double? = null
    ): ApiModel

    /**
     * A string that matches neither constant becomes a null element in GasbackOffer.displayTags.
     */
    enum class GasbackOfferDisplayTags {
        @SerializedName("personalized") PERSONALIZED,
        @SerializedName("wide") WIDE
    } 

    /**
     * An unrecognised network string deserializes to null in GasbackOfferClaim.cardType.
     */
    enum class GasbackOfferClaimCardType {
        @SerializedName("visa") VISA,
        @SerializedName("mastercard") MASTERCARD,
        @SerializedName("amex") AMEX,
        @SerializedName("discover") DISCOVER
    } 

    /**
     * expiresAt is a raw String, not a parsed time, so any comparison with the current time needs
     * the caller to parse it.
     */
    data class GasbackOfferClaim(
        @SerializedName("expires_at") val expiresAt: String? = null,
        @SerializedName("last_digits") val lastDigits: String? = null,
        @SerializedName("card_type") val cardType: LoyaltyApi.GasbackOfferClaimCardType? = null
    ): ApiModel

    /**
     * offerId is nullable, but gasbackOffersOfferIdGet takes a non-null String, so an offer
     * without an id cannot be fetched again by id through this API. partner, rewardType,
     * rewardValue, rewardText and link are required. All the list fields are optional.
     */
    data class GasbackOffer(
        @SerializedName("offer_id") val offerId: String? = null,
        @SerializedName("partner") val partner: LoyaltyApi.GasbackPartner,
        @SerializedName("reward_type") val rewardType: LoyaltyApi.GasbackOfferRewardType,
        @SerializedName("reward_value") val rewardValue: String,
        @SerializedName("reward_text") val rewardText: String,
        @SerializedName("instructions") val instructions: String? = null,
        @SerializedName("details") val details: String? = null,
        @SerializedName("fine_print") val finePrint: String? = null,
        @SerializedName("categories") val categories: List<LoyaltyApi.GasbackCategory>? = null,
        @SerializedName("image_url") val imageUrl: String? = null,
        @SerializedName("reward_delay") val rewardDelay: String? = null,
        @SerializedName("response_delay") val responseDelay: String? = null,
        @SerializedName("link") val link: LoyaltyApi.GasbackOfferLink,
        @SerializedName("locations") val locations: List<LoyaltyApi.GasbackOfferLocation>? = null,
        @SerializedName("display_tags") val displayTags: List<LoyaltyApi.GasbackOfferDisplayTags>? = null,
        @SerializedName("tags") val tags: List<String>? = null,
        @SerializedName("claims") val claims: List<LoyaltyApi.GasbackOfferClaim>? = null
    ): ApiModel

    /**
     * count is a primitive Int, so it reads as 0 when the key is missing.
     */
    data class GasbackNearbyFilter(
        @SerializedName("tag") val tag: String,
        @SerializedName("count") val count: Int
    ): ApiModel

    /**
     * Both fields are optional. tag is the machine value and displayValue is the label shown to
     * the user.
     */
    data class GasbackDisplayTag(
        @SerializedName("display_value") val displayValue: String? = null,
        @SerializedName("tag") val tag: String? = null
    ): ApiModel

    /**
     * Response part that goes with the returnTagMap flag of gasbackOffersGet. When it is absent,
     * GasbackOffers.tagMap is null.
     */
    data class GasbackTagMap(
        @SerializedName("nearby_filters") val nearbyFilters: List<LoyaltyApi.GasbackNearbyFilter>? = null,
        @SerializedName("filters") val filters: List<LoyaltyApi.GasbackDisplayTag>? = null
    ): ApiModel

    /**
     * Marks which of the two offer lists a carousel entry points into.
     */
    enum class GasbackCarouselEntryOfferType {
        @SerializedName("online") ONLINE,
        @SerializedName("nearby") NEARBY
    } 

    /**
     * All fields are optional. link here is a plain String, unlike the structured GasbackOfferLink
     * inside GasbackOffer.
     */
    data class GasbackCarouselEntry(
        @SerializedName("title") val title: String? = null,
        @SerializedName("subtitle") val subtitle: String? = null,
        @SerializedName("text_color") val textColor: String? = null,
        @SerializedName("image_url") val imageUrl: String? = null,
        @SerializedName("logo_image_url") val logoImageUrl: String? = null,
        @SerializedName("offer_id") val offerId: String? = null,
        @SerializedName("offer_type") val offerType: LoyaltyApi.GasbackCarouselEntryOfferType? = null,
        @SerializedName("display_tag") val displayTag: String? = null,
        @SerializedName("tag") val tag: String? = null,
        @SerializedName("link") val link: String? = null
    ): ApiModel

    /**
     * Response of gasbackOffersGet. offers is non-null, unlike most list responses in this file.
     * next and previous are plain Strings, and gasbackOffersGet accepts a String cursor.
     */
    data class GasbackOffers(
        @SerializedName("next") val next: String? = null,
        @SerializedName("previous") val previous: String? = null,
        @SerializedName("offers") val offers: List<LoyaltyApi.GasbackOffer>,
        @SerializedName("tag_map") val tagMap: LoyaltyApi.GasbackTagMap? = null,
        @SerializedName("carousel") val carousel: List<LoyaltyApi.GasbackCarouselEntry>? = null
    ): ApiModel

    /**
     * Full set of transaction states as read back by gasbackPartnerTransactionIdGet.
     */
    enum class GasBackTransactionStatus {
        @SerializedName("created") CREATED,
        @SerializedName("voided") VOIDED,
        @SerializedName("locked") LOCKED,
        @SerializedName("settled") SETTLED
    } 

    /**
     * Returned by gasbackPartnerTransactionIdGet. amount and transactionDate are Strings, and
     * status is null when the key is missing or its value is unknown.
     */
    data class GasBackTransaction(
        @SerializedName("transaction_id") val transactionId: String? = null,
        @SerializedName("transaction_date") val transactionDate: String? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("amount") val amount: String? = null,
        @SerializedName("status") val status: LoyaltyApi.GasBackTransactionStatus? = null
    ): ApiModel

    /**
     * Tells whether NewGasBackTransaction.accountIdentifier holds an email or an account id.
     */
    enum class NewGasBackTransactionAccountIdentifierType {
        @SerializedName("email") EMAIL,
        @SerializedName("account_id") ACCOUNT_ID
    } 

    /**
     * Narrower than GasBackTransactionStatus: a new transaction can only be sent as created or
     * locked, never as voided or settled.
     */
    enum class NewGasBackTransactionStatus {
        @SerializedName("created") CREATED,
        @SerializedName("locked") LOCKED
    } 

    /**
     * Body of gasbackPartnerTransactionIdPost. The partner transaction id travels in the path, not
     * in this body.
     */
    data class NewGasBackTransaction(
        @SerializedName("account_identifier") val accountIdentifier: String? = null,
        @SerializedName("account_identifier_type") val accountIdentifierType: LoyaltyApi.NewGasBackTransactionAccountIdentifierType? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("amount") val amount: String? = null,
        @SerializedName("status") val status: LoyaltyApi.NewGasBackTransactionStatus? = null
    ): ApiModel

    /**
     * A PATCH can only move a transaction to voided or locked; this type cannot express created or
     * settled.
     */
    enum class GasBackTransactionUpdateStatus {
        @SerializedName("voided") VOIDED,
        @SerializedName("locked") LOCKED
    } 

    /**
     * Body of gasbackPartnerTransactionIdPatch. Under Gson's default settings, a null status is
     * left out of the JSON, which gives an empty object.
     */
    data class GasBackTransactionUpdate(
        @SerializedName("status") val status: LoyaltyApi.GasBackTransactionUpdateStatus? = null
    ): ApiModel

    /**
     * Item of ParkWhizBooking.galleryImages. It holds two sizes of the same image as optional
     * URLs.
     */
    data class ParkWhizGalleryImage(
        @SerializedName("thumbnail_url") val thumbnailUrl: String? = null,
        @SerializedName("gallery_url") val galleryUrl: String? = null
    ): ApiModel

    /**
     * Appears only inside ParkWhizBookingPaymentInfo in a booking response. ParkWhizNewBooking has
     * no type field.
     */
    enum class ParkWhizBookingPaymentInfoType {
        @SerializedName("pay_with_solbetor") PAY_WITH_SOLBETOR,
        @SerializedName("credit_card") CREDIT_CARD,
        @SerializedName("apple_pay") APPLE_PAY,
        @SerializedName("google_pay") GOOGLE_PAY
    } 

    /**
     * total is a String amount, and type is null when the value is unrecognised.
     */
    data class ParkWhizBookingPaymentInfo(
        @SerializedName("type") val type: LoyaltyApi.ParkWhizBookingPaymentInfoType? = null,
        @SerializedName("total") val total: String? = null
    ): ApiModel

    /**
     * One entry in ParkWhizBooking.validationSteps. It pairs text with an optional icon.
     */
    data class ParkWhizBookingValidationSteps(
        @SerializedName("text") val text: String? = null,
        @SerializedName("icon_url") val iconUrl: String? = null
    ): ApiModel

    /**
     * Returned by the booking GET and by parkwhizBookingsPost. startTime, endTime and address are
     * required objects, and validationSteps is a required list. latitude and longitude are
     * primitive doubles, so a missing key reads as 0.0.
     */
    data class ParkWhizBooking(
        @SerializedName("booking_id") val bookingId: String,
        @SerializedName("start_time") val startTime: OffsetDateTime,
        @SerializedName("end_time") val endTime: OffsetDateTime,
        @SerializedName("cancelled_at") val cancelledAt: OffsetDateTime? = null,
        @SerializedName("scan_code") val scanCode: String? = null,
        @SerializedName("address") val address: LoyaltyApi.Address,
        @SerializedName("location_name") val locationName: String? = null,
        @SerializedName("latitude") val latitude: Double,
        @SerializedName("longitude") val longitude: Double,
        @SerializedName("book_again_url") val bookAgainUrl: String? = null,
        @SerializedName("thumbnail_url") val thumbnailUrl: String? = null,
        @SerializedName("gallery_images") val galleryImages: List<LoyaltyApi.ParkWhizGalleryImage>? = null,
        @SerializedName("payment_info") val paymentInfo: LoyaltyApi.ParkWhizBookingPaymentInfo? = null,
        @SerializedName("how_to_find") val howToFind: String? = null,
        @SerializedName("validation_steps") val validationSteps: List<LoyaltyApi.ParkWhizBookingValidationSteps>
    ): ApiModel

    /**
     * Value of the type query in parkwhizBookingsGet. Passing null omits the parameter.
     */
    enum class ParkwhizBookingsGetType {
        @SerializedName("upcoming") UPCOMING,
        @SerializedName("previous") PREVIOUS,
        @SerializedName("all") ALL
    } 

    /**
     * Both fields are required. totalRecords is a primitive Int and reads as 0 if absent.
     */
    data class ParkWhizBookings(
        @SerializedName("total_records") val totalRecords: Int,
        @SerializedName("bookings") val bookings: List<LoyaltyApi.ParkWhizBooking>
    ): ApiModel

    /**
     * quoteId and finalPrice are required. A ParkWhizQuote whose quoteId is null therefore cannot
     * be turned into a booking without another value. Payment is given as a method id, a nonce or
     * the payWithSolbetor flag. addOnIds is a single string, not a list.
     */
    data class ParkWhizNewBooking(
        @SerializedName("payment_method_id") val paymentMethodId: String? = null,
        @SerializedName("payment_method_nonce") val paymentMethodNonce: String? = null,
        @SerializedName("pay_with_solbetor") val payWithSolbetor: Boolean? = null,
        @SerializedName("quote_id") val quoteId: String,
        @SerializedName("final_price") val finalPrice: String,
        @SerializedName("add_on_ids") val addOnIds: String? = null,
        @SerializedName("license_plate") val licensePlate: String? = null
    ): ApiModel

    /**
     * paymentMethodId has the same key and type as ParkWhizNewBooking.paymentMethodId and the path
     * of parkwhizPaymentMethodsPaymentMethodIdDelete. type is a free String. The expiry month and
     * year are optional Ints.
     */
    data class ParkWhizPaymentMethod(
        @SerializedName("payment_method_id") val paymentMethodId: String,
        @SerializedName("type") val type: String,
        @SerializedName("last4") val last4: String? = null,
        @SerializedName("card_type") val cardType: String? = null,
        @SerializedName("expiration_month") val expirationMonth: Int? = null,
        @SerializedName("expiration_year") val expirationYear: Int? = null
    ): ApiModel

    /**
     * Response of parkwhizPaymentMethodsGet. The list is required.
     */
    data class ParkWhizPaymentMethods(
        @SerializedName("payment_methods") val paymentMethods: List<LoyaltyApi.ParkWhizPaymentMethod>
    ): ApiModel

    /**
     * Names an amenity. amenityId is the String that ParkWhizQuote.amenityIds and
     * ParkWhizFilterSection.amenityIds list.
     */
    data class ParkWhizAmenity(
        @SerializedName("name") val name: String,
        @SerializedName("amenity_id") val amenityId: String
    ): ApiModel

    /**
     * Groups amenity ids under a section name. Matching a section to quotes is done by comparing
     * these Strings with ParkWhizQuote.amenityIds.
     */
    data class ParkWhizFilterSection(
        @SerializedName("name") val name: String,
        @SerializedName("amenity_ids") val amenityIds: List<String>
    ): ApiModel

    /**
     * locationId, latitude and longitude are required; the two coordinates are primitive doubles.
     * displayPrice and originalPrice are Strings.
     */
    data class ParkWhizQuote(
        @SerializedName("address") val address: LoyaltyApi.Address? = null,
        @SerializedName("location_name") val locationName: String? = null,
        @SerializedName("location_id") val locationId: String,
        @SerializedName("quote_id") val quoteId: String? = null,
        @SerializedName("display_price") val displayPrice: String? = null,
        @SerializedName("original_price") val originalPrice: String? = null,
        @SerializedName("latitude") val latitude: Double,
        @SerializedName("longitude") val longitude: Double,
        @SerializedName("amenity_ids") val amenityIds: List<String>? = null,
        @SerializedName("book_url") val bookUrl: String? = null,
        @SerializedName("thumbnail_url") val thumbnailUrl: String? = null
    ): ApiModel

    /**
     * Response of parkwhizQuotesGet. quotes is required, while amenities and filterSections are
     * optional lookups for the ids inside each quote.
     */
    data class ParkWhizQuotes(
        @SerializedName("amenities") val amenities: List<LoyaltyApi.ParkWhizAmenity>? = null,
        @SerializedName("filter_sections") val filterSections: List<LoyaltyApi.ParkWhizFilterSection>? = null,
        @SerializedName("quotes") val quotes: List<LoyaltyApi.ParkWhizQuote>
    ): ApiModel

    /**
     * Response of shopYourWayStatusGet. All three values are Strings, including the date.
     */
    data class SywStatusResponse(
        @SerializedName("balance") val balance: String? = null,
        @SerializedName("expiring_balance") val expiringBalance: String? = null,
        @SerializedName("expiration_date") val expirationDate: String? = null
    ): ApiModel

    interface API {

        /**
        * Unlink a Click to Load Visa card
        * @param cardId Click to Load Card server ID
        */
            @Headers("Content-Type:application/json")
            @DELETE("/loyalty/clo/cards/{card_id}")
            fun cloCardsCardIdDelete(@Path("card_id")cardId: String): Single<Response<Void>>

        /**
        * Get the user's Click to Load Visa card information
        */
            @Headers("Content-Type:application/json")
            @GET("/loyalty/clo/cards")
            fun cloCardsGet(): Single<LoyaltyApi.CloLinkedCards>

        /**
        * Link a Click to Load Visa card
        */
            @Headers("Content-Type:application/json")
            @POST("/loyalty/clo/cards")
            fun cloCardsPost(@Body card: LoyaltyApi.CloCreationRequest): Single<LoyaltyApi.CloCreationResponse>

        /**
        * Unlink a Empyr card
        * @param cardId Empyr Card ID
        */
            @Headers("Content-Type:application/json")
            @DELETE("/loyalty/empyr/cards/{card_id}")
            fun empyrCardsCardIdDelete(@Path("card_id")cardId: Int): Single<Response<Void>>

        /**
        * Get the user's Empyr card information
        */
            @Headers("Content-Type:application/json")
            @GET("/loyalty/empyr/cards")
            fun empyrCardsGet(@Query("use_cache")useCache: Boolean? = null): Single<LoyaltyApi.EmpyrCards>

        /**
        * Get the user's MyOffers
        * @param latitude User's latitude coordinate.
        * @param longitude User's longitude coordinate.
        * @param pageNumber Page number of the results requested.
        * @param pageSize Number of results to return per page.
        * @param search Search terms to filter offers by
        * @param locationSearch Search terms to filter offers by location
        */
            @Headers("Content-Type:application/json")
            @GET("/loyalty/empyr/offers")
            fun empyrOffersGet(@Query("latitude")latitude: Double? = null, @Query("longitude")longitude: Double? = null, @Query("page_number")pageNumber: Int? = null, @Query("page_size")pageSize: Int? = null, @Query("search")search: String? = null, @Query("locationSearch")locationSearch: String? = null): Single<LoyaltyApi.EmpyrOffers>

        /**
        * Activate an offer for the current user
        * @param offerId Empyr Offer ID
        */
            @Headers("Content-Type:application/json")
            @POST("/loyalty/empyr/offers/{offer_id}/activate")
            fun empyrOffersOfferIdActivatePost(@Path("offer_id")offerId: Int): Single<Response<Void>>

        /**
        * Remove your fuel discount offer.
        */
            @Headers("Content-Type:application/json")
            @DELETE("/loyalty/fuel-discounts/{offer_id}/claim")
            fun fuelDiscountsOfferIdClaimDelete(@Path("offer_id")offerId: String): Single<Response<Void>>

        /**
        * Claim your fuel discount offer.
        * @param poiId POI ID
        * @param resultId Universal ID used for tracking
        */
            @Headers("Content-Type:application/json")
            @GET("/loyalty/fuel-discounts/{offer_id}/claim")
            fun fuelDiscountsOfferIdClaimGet(@Path("offer_id")offerId: String, @Query("poi_id")poiId: Double? = null, @Query("fuel_type")fuelType: String? = null, @Query("result_id")resultId: String? = null): Single<LoyaltyApi.ClaimedFuelDiscountOffer>

        /**
        * Get a fuel discount offer status.
        */
            @Headers("Content-Type:application/json")
            @GET("/loyalty/fuel-discounts/{offer_id}")
            fun fuelDiscountsOfferIdGet(@Path("offer_id")offerId: String): Single<LoyaltyApi.FuelDiscountStatus>

            @Headers("Content-Type:application/json")
            @PUT("/loyalty/fuel-discounts")
            fun fuelDiscountsPut(): Single<Response<Void>>

        /**
        * Get the current FuelRewards Id.
        */
            @Headers("Content-Type:application/json")
            @GET("/loyalty/fuelrewards/status")
            fun fuelrewardsStatusGet(): Single<LoyaltyApi.FuelRewardsStatus>

        /**
        * Set the current FuelRewards ExCentus string.
        */
            @Headers("Content-Type:application/json")
            @POST("/loyalty/fuelrewards/status")
            fun fuelrewardsStatusPost(@Body status: LoyaltyApi.FuelRewardsStatusPost): Single<LoyaltyApi.FuelRewardsStatus>

        /**
        * Set the current FuelRewards ExCentus string without attaching it to the user.
        */
            @Headers("Content-Type:application/json")
            @POST("/loyalty/fuelrewards/unauthenticated-status")
            fun fuelrewardsUnauthenticatedStatusPost(@Body status: LoyaltyApi.FuelRewardsStatusPost): Single<LoyaltyApi.FuelRewardsStatus>

        /**
        * Get fuel rewards registration and login urls.
        */
            @Headers("Content-Type:application/json")
            @GET("/loyalty/fuelrewards/urls")
            fun fuelrewardsUrlsGet(): Single<LoyaltyApi.FuelRewardsUrLs>

        /**
        * Get a campaign link
        */
            @Headers("Content-Type:application/json")
            @GET("/loyalty/gasback/campaigns/{campaign_id}/link")
            fun gasbackCampaignsCampaignIdLinkGet(@Path("campaign_id")campaignId: String, @Query("redirect")redirect: String? = null, @Query("instance_id")instanceId: String? = null, @Query("query")query: String? = null): Single<LoyaltyApi.GasbackCampaignsCampaignIdLinkGetResponse>

        /**
        * Get all Offers.
        * @param tags Filter by tags
        * @param search Search offers
        * @param limit Return this many offers.
        * @param cursor The cursor string used to get the next set of Offers
        * @param location Latitude and longitude separated by commas.
        * @param returnTagMap If true, include categorized tags.
        * @param returnCarousel If true, include carousel entries in response.
        * @param bbox Bounding box corners separated by commas.
        * @param types Limit offers to given types.
        */
            @Headers("Content-Type:application/json")
            @GET("/loyalty/gasback/offers")
            fun gasbackOffersGet(@Query("tags")tags: List<String>? = null, @Query("search")search: String? = null, @Query("limit")limit: Int? = null, @Query("cursor")cursor: String? = null, @Query("location")location: String? = null, @Query("return_tag_map")returnTagMap: Boolean? = null, @Query("return_carousel")returnCarousel: Boolean? = null, @Query("bbox")bbox: String? = null, @Query("types")types: List<@JvmSuppressWildcards GasbackOffersGetTypes>? = null): Single<LoyaltyApi.GasbackOffers>

        /**
        * Get an Offer.
        */
            @Headers("Content-Type:application/json")
            @GET("/loyalty/gasback/offers/{offer_id}")
            fun gasbackOffersOfferIdGet(@Path("offer_id")offerId: String): Single<LoyaltyApi.GasbackOffer>

        /**
        * Get a gasback transaction.
        */
            @Headers("Content-Type:application/json")
            @GET("/loyalty/gasback/{partner_transaction_id}")
            fun gasbackPartnerTransactionIdGet(@Path("partner_transaction_id")partnerTransactionId: String): Single<LoyaltyApi.GasBackTransaction>

        /**
        * Update a gasback transaction status.
        */
            @Headers("Content-Type:application/json")
            @PATCH("/loyalty/gasback/{partner_transaction_id}")
            fun gasbackPartnerTransactionIdPatch(@Path("partner_transaction_id")partnerTransactionId: String, @Body details: LoyaltyApi.GasBackTransactionUpdate): Single<Response<Void>>

        /**
        * Create a gasback transaction.
        */
            @Headers("Content-Type:application/json")
            @POST("/loyalty/gasback/{partner_transaction_id}")
            fun gasbackPartnerTransactionIdPost(@Path("partner_transaction_id")partnerTransactionId: String, @Body details: LoyaltyApi.NewGasBackTransaction): Single<Response<Void>>

        /**
        * Cancels a parking booking.
        */
            @Headers("Content-Type:application/json")
            @DELETE("/loyalty/parkwhiz/bookings/{booking_id}")
            fun parkwhizBookingsBookingIdDelete(@Path("booking_id")bookingId: String): Single<Response<Void>>

        /**
        * Returns a parking booking.
        */
            @Headers("Content-Type:application/json")
            @GET("/loyalty/parkwhiz/bookings/{booking_id}")
            fun parkwhizBookingsBookingIdGet(@Path("booking_id")bookingId: String): Single<LoyaltyApi.ParkWhizBooking>

        /**
        * Returns a list of a user's bookings
        * @param type The type of orders to fetch.
        * @param perPage The maximum number of results to return per page.
        * @param page The current page of search results.
        */
            @Headers("Content-Type:application/json")
            @GET("/loyalty/parkwhiz/bookings")
            fun parkwhizBookingsGet(@Query("type")type: ParkwhizBookingsGetType? = null, @Query("per_page")perPage: Int? = null, @Query("page")page: Int? = null): Single<LoyaltyApi.ParkWhizBookings>

        /**
        * Create a booking.
        */
            @Headers("Content-Type:application/json")
            @POST("/loyalty/parkwhiz/bookings")
            fun parkwhizBookingsPost(@Body request: LoyaltyApi.ParkWhizNewBooking): Single<LoyaltyApi.ParkWhizBooking>

        /**
        * Returns the list of a user's stored payment methods.
        */
            @Headers("Content-Type:application/json")
            @GET("/loyalty/parkwhiz/payment_methods")
            fun parkwhizPaymentMethodsGet(): Single<LoyaltyApi.ParkWhizPaymentMethods>

        /**
        * Deletes the specified payment method.
        */
            @Headers("Content-Type:application/json")
            @DELETE("/loyalty/parkwhiz/payment_methods/{payment_method_id}")
            fun parkwhizPaymentMethodsPaymentMethodIdDelete(@Path("payment_method_id")paymentMethodId: String): Single<Response<Void>>

        /**
        * Returns a list of parking quotes around a location
        * @param latitude User's latitude coordinates
        * @param longitude User's longitude coordinates
        * @param startTime Timestamp of start of parking session request
        * @param endTime Timestamp of end of parking session request
        */
            @Headers("Content-Type:application/json")
            @GET("/loyalty/parkwhiz/quotes")
            fun parkwhizQuotesGet(@Query("latitude")latitude: Double? = null, @Query("longitude")longitude: Double? = null, @Query("distance")distance: Double? = null, @Query("start_time")startTime: OffsetDateTime? = null, @Query("end_time")endTime: OffsetDateTime? = null): Single<LoyaltyApi.ParkWhizQuotes>

        /**
        * Get Shop Your Way rewards status.
        */
            @Headers("Content-Type:application/json")
            @GET("/loyalty/shop-your-way/status")
            fun shopYourWayStatusGet(): Single<LoyaltyApi.SywStatusResponse>

        /**
        * Upload receipt file for offer id
        */
            @Multipart
            @PUT("/loyalty/fuel-discounts/{offer_id}/receipt")
            fun uploadOfferProofOfPurchase(@Path("offer_id")offerId: String, @Part receipt: MultipartBody.Part): Single<Response<Void>>

    }
}
