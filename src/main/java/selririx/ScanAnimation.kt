/*
 * Carries the URL of a scan animation.
 */
package selririx

data class ScanAnimation(
    val animationUrl: String,
)
