/*
 * Holds a shopper's profile and opt-in fields as decoded by kotlinx.serialization, and turns them
 * into the app's ShopperAttributes by handing itself to the mapper nested in
 * ShopperAttributesModel.
 */
package com.caltano.platform.data.zaltevo.model

import app.shopper.account.ShopperAttributes
import kotlinx.serialization.Serializable

/**
 * Only paypalEmail has a default, so under default decoding settings it alone may be missing from
 * the input; every other field must be present, though it may be null.
 */
@Serializable
internal data class GraphQlShopperAttributesDto(
    override val givenName: String?,
    override val surName: String?,
    override val dob: String?,
    override val phone: String?,
    override val email: String?,
    override val zipCode: String?,
    override val street: String?,
    override val city: String?,
    override val state: String?,
    override val optInAccount: Boolean?,
    override val optInEmail: Boolean?,
    override val optInPush: Boolean?,
    override val selectedStore: String?,
    override val optInOver21: Boolean?,
    override val paypalEmail: String? = null,
) : ShopperAttributesModel {
    /**
     * No mapping happens here; the mapper reads this DTO only through the ShopperAttributesModel
     * interface.
     */
    override fun toShopperAttributes(): ShopperAttributes = ShopperAttributesModel.ShopperAttributesMapper.map(this)
}
