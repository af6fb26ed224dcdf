/*
 * Holds one input-method descriptor for each of seventeen account fields, each typed by one of
 * seven input-method classes, so a single serialized object carries the whole set.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

/**
 * Serialization uses the property names as keys, and no property is nullable or has a default, so
 * decoding fails unless every key is present.
 */
@Serializable
public data class AccountAttributesMetadata(
    val givenName: AccountAttributeTextInputMethod,
    val surName: AccountAttributeTextInputMethod,
    val dob: AccountAttributeDateInputMethod,
    val phone: AccountAttributePhoneInputMethod,
    val email: AccountAttributeEmailInputMethod,
    val street: AccountAttributeTextInputMethod,
    val city: AccountAttributeTextInputMethod,
    val state: AccountAttributeTextInputMethod,
    val zipCode: AccountAttributeTextInputMethod,
    val optInAccount: AccountAttributeBooleanInputMethod,
    val optInEmail: AccountAttributeBooleanInputMethod,
    val optInPush: AccountAttributeBooleanInputMethod,
    val optInOver21: AccountAttributeBooleanInputMethod,
    val paypalEmail: AccountAttributeEmailInputMethod,
    val selectedStore: AccountAttributeLookupInputMethod,
    val password: AccountAttributePasswordInputMethod,
    val loyaltyId: AccountAttributeTextInputMethod,
)
