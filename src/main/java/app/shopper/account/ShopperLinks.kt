/*
 * Holds seven optional strings, one per shopper account action such as register, sign-in or phone
 * verification; each defaults to null.
 */
package app.shopper.account

data class ShopperLinks(
    val register: String? = null,
    val signIn: String? = null,
    val update: String? = null,
    val delete: String? = null,
    val startPhoneVerification: String? = null,
    val finishPhoneVerification: String? = null,
    val metadata: String? = null
)
