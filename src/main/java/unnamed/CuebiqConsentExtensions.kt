package unnamed

import com.solbetor.mobile.common.entities.CuebiqConsent

/** Only an accepted consent counts; denied and no action yet do not. */
fun CuebiqConsent?.hasConsent() = this == CuebiqConsent.ACCEPTED
