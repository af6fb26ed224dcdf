/*
 * Names the shopper input fields: personal, contact and address data, opt-in flags, the selected
 * store, a password and a manual loyalty ID.
 */
package com.caltano.platform.domain.auth.model

public enum class InputShopperAttribute {
    GIVEN_NAME,
    SUR_NAME,
    DOB,
    PHONE,
    EMAIL,
    STREET,
    CITY,
    STATE,
    ZIP_CODE,
    OPT_IN_ACCOUNT,
    OPT_IN_EMAIL,
    OPT_IN_PUSH,
    OPT_IN_OVER_21,
    PAYPAL_EMAIL,
    SELECTED_STORE,
    PASSWORD,
    MANUAL_LOYALTY_ID
}
