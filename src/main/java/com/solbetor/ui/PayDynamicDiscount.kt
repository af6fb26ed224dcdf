package com.solbetor.ui

import com.solbetor.mobile.common.entities.responses.v2.WsStation

/** The station takes pay in the app and carries an offer: its price drops (dynamically) for pay members. */
val WsStation?.isPayDynamicDiscountEnabled: Boolean
    get() = this?.pay?.isMobileEnabled == true && !offerList.isNullOrEmpty()
