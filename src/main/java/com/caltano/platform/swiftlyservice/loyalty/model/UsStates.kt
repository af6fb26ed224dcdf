package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

/** The US states (and DC) by their postal codes, as rebates name where they are eligible. */
@Serializable
enum class UsStates {
    AL, AK, AZ, AR, CA, CO, CT, DE, DC, FL, GA, HI, ID, IL, IN, IA, KS, KY, LA, ME, MD, MA, MI, MN, MS, MO,
    MT, NE, NV, NH, NJ, NM, NY, NC, ND, OH, OK, OR, PA, RI, SC, SD, TN, TX, UT, VT, VA, WA, WV, WI, WY,
}
