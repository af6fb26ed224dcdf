package unnamed

import com.solbetor.mobile.common.entities.CuebiqConsent

/** What a stored location-sharing (Cuebiq) consent means. */
object ConsentMapper {
    /** Not answered yet: the user has to be asked. */
    @JvmStatic fun requiresConsent(consent: CuebiqConsent?) = consent == null || consent == CuebiqConsent.NO_ACTION

    @JvmStatic fun isOptedIn(consent: CuebiqConsent) = consent == CuebiqConsent.ACCEPTED
}
