/*
 * Names the three primer layouts the location primer screen can render.
 */
package com.solbetor.mobile.onboarding.locationprimer

enum class ContentType() {
    CuebiqLocationPrimer,
    NoCuebiqLocatoinPrimer,
    CuebiqRepromptLocationPrimer
}
