package unnamed

import com.solbetor.mobile.common.feature.Experiments
import com.solbetor.mobile.common.feature.entities.PayProgramDetails
import com.solbetor.mobile.common.feature.entities.PayProgramPayload
import com.solbetor.mobile.common.json.GsonInstances

/**
 * The pay programs offered at enrolment (PayProgramDetailsFeature's payload: the terms and the app's and Shop Your Way's
 * card texts, as the feature gate gives them under [FEATURE]). None configured: blank cards, no Shop Your Way.
 */
object EnrollmentConfig {
    const val FEATURE = "pay_program_details"
    private val NONE = PayProgramDetails("", null, "", null)

    val discounts: Discounts
        get() = Discounts(Experiments.getVariant(FEATURE)?.payload?.let { GsonInstances.GENERIC.fromJson(it, PayProgramPayload::class.java) })

    class Discounts(private val payload: PayProgramPayload?) {
        val offersShopYourWay get() = payload?.sywPayProgramDetails != null
        val syw: PayProgramDetails get() = payload?.sywPayProgramDetails ?: NONE
        val solbeTor: PayProgramDetails get() = payload?.gbPayProgramDetails ?: NONE
        val terms: String? get() = payload?.termsAndConditionsURL
    }
}
