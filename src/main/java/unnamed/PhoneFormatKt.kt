/*
 * Swaps asterisks for bullets and regroups the number as AB(CDE) FGH rest. An input of fewer than
 * eight characters makes substring throw.
 */
package unnamed

import com.stripe.android.model.ConsumerSession

fun ConsumerSession.formatRedactedPhone(): String {
    val formatted = redactedPhoneNumber.replace("*", "•")
    return "${formatted.substring(0, 2)}(${formatted.substring(2, 5)})${formatted.substring(5)}"
        .let { "${it.substring(0, 7)} ${it.substring(7, 10)} ${it.substring(10)}" }
}
