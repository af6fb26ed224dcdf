package com.solbetor.mobile.common.entities.garage

import com.google.gson.annotations.SerializedName

/**
 * Point of interest is details about the Station used by the app
 *
 * @property id Primary ID
 */
data class PointOfInterest(
    /**
     * Type - required
     */
    @SerializedName("item_type")
    var itemType: List<PointOfInterestType>,

    /**
     * Name - required
     */
    @SerializedName("name")
    var name: String,

    /**
     * Alias - optional
     */
    @SerializedName("alias")
    var alias: String? = null,

    /**
     * Brand Id - required
     */
    @SerializedName("brand_id")
    var brandId: Int,

    /**
     * Address - required
     */
    @SerializedName("address")
    var address: Address,

    /**
     * Latitude - required
     */
    @SerializedName("latitude")
    var latitude: Double,

    /**
     * Longitude - required
     */
    @SerializedName("longitude")
    var longitude: Double,

    /**
     * Phone number - optional
     */
    @SerializedName("phone")
    var phone: String? = null,

    /**
     * Open status of the PointOfInterest - optional
     */
    @SerializedName("open_status")
    var openStatus: PointOfInterestOpenStatus? = null,

    /**
     * Status - optional
     */
    @SerializedName("status")
    var status: PointOfInterestStatus? = null,

    /**
     * Timezone - optional
     */
    @SerializedName("timezone")
    var timezone: String? = null,

    /**
     * Star rating - optional
     */
    @SerializedName("star_rating")
    var starRating: Float? = null,

    /**
     * Ratings count - optional
     */
    @SerializedName("ratings_count")
    var ratingsCount: Int? = null,

    /**
     * Emergency status - optional
     */
    @SerializedName("emergency_status")
    var emergencyStatus: EmergencyStatus? = null,

    /**
     * List of Branding info - optional
     */
    @SerializedName("brandings")
    var brandings: List<PoiBranding>? = null,

    /**
     * Pay status - optional
     */
    @SerializedName("pay_status")
    var payStatus: PayStatus? = null,

    /**
     * Sort priority details - optional
     */
    @SerializedName("sort_priority")
    var sortPriority: SortPriorityEnum? = null,

    /**
     * Primary ID
     */
    @SerializedName("id")
    var id: Int
)
